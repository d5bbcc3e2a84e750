/*
 * Plain mutable holder for one int and one short.
 */
package com.velvalia.textinput;

class IntShortPair {
	int intValue;
	short shortValue;
}
