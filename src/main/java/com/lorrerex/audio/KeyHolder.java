package com.lorrerex.audio;

/**
 * A key position on the PIN pad: the digits, C (clear) and E (enter).
 */
public enum KeyHolder {
    LOCATION_0,
    LOCATION_1,
    LOCATION_2,
    LOCATION_3,
    LOCATION_4,
    LOCATION_5,
    LOCATION_6,
    LOCATION_7,
    LOCATION_8,
    LOCATION_9,
    LOCATION_C,
    LOCATION_E
}
