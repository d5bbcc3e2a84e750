/*
 * Holds one compile-time constant flag, ENABLED, fixed at true.
 */
package com.cp.app;

public final class AppFlags {
    public static final boolean ENABLED = true;
}
