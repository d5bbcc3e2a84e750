package com.lorrerex.audio;

/**
 * Why a reply could not be used: the swipe was unreadable, the signal was damaged, or the reply
 * made no sense.
 */
public enum DecodeError {
    DECODE_SUCCESS,
    DECODE_SWIPE_FAIL,
    DECODE_COMM_ERROR,
    DECODE_UNKNOWN_ERROR
}
