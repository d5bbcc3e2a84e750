package com.lorrerex.audio;

/**
 * The controller's state: idle, about to send a command, or a session running.
 */
public enum ReaderState {
    STATE_IDLE,
    STATE_WAITING_FOR_DEVICE,
    STATE_RECORDING
}
