package com.lorrerex.audio;

/**
 * A key pressed on the reader's PIN pad.
 */
public enum PinKey {
    KEY_UNKNOWN,
    KEY_PIN,
    KEY_BACK,
    KEY_CANCEL,
    KEY_ENTER,
    KEY_CLEAR,
    KEY_ENTER_WITHOUT_PIN
}
