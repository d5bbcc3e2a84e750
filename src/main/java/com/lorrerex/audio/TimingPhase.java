package com.lorrerex.audio;

/**
 * Phase of the right channel against the left in a played tone.
 */
enum TimingPhase {
    IN_PHASE
}
