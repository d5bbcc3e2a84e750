package com.lorrerex.audio;

/**
 * What the signal decoder is receiving: nothing (hunting for a frame) or a frame's bytes.
 */
enum PacketType {
    IDLE,
    DATA
}
