package com.lorrerex.audio;

/**
 * Reply keys of an encrypted session. Plain sessions, the only ones AudioConfig runs, have none.
 */
final class KeyConfig {
}
