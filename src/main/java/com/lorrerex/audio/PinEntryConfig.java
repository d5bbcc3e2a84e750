package com.lorrerex.audio;

/**
 * How the reader takes a PIN; the ordinal is the byte sent with the PIN entry command.
 */
public enum PinEntryConfig {
    DEFAULT
}
