package com.lorrerex.audio;

/**
 * Settings of the audio link. Sessions are plain (not encrypted), so they carry no keys; the two
 * seeds start the scrambler that whitens each frame sent to the reader.
 */
final class AudioConfig {
    /** One lead tone before every frame of a batch, not only the first. */
    static boolean markEveryBatchCommand = false;
    /** Discard a second of recording before a command is played. */
    static boolean flushBeforePlay = false;
    /** Send frames without a lead tone. */
    static boolean noLeadTone = false;
    /** Exchanges get the full 0.2 s lead tone instead of 0.05 s. */
    static boolean longExchangeDelay = false;
    /** Lead tones 1.5 times longer, for slow readers. */
    static boolean slowPlayback = false;
    /** Lead tones 2.5 times longer again. */
    static boolean extraSlowPlayback = false;

    static int getDeviceKeyId() {
        return 0;
    }

    static KeyConfig getKeyConfig(boolean encrypted) {
        return null;
    }

    static ExchangeKeys getExchangeKeys() {
        return null;
    }

    static boolean isEncrypted() {
        return false;
    }

    /** The reader is powered from the audio signal, so the music stream plays at its maximum. */
    static int getRecordVolume(int maxVolume) {
        return maxVolume;
    }

    static int getSeedOne() {
        return 0x5A;
    }

    static int getSeedTwo() {
        return 0xC3;
    }
}
