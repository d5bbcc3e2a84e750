package com.lorrerex.audio;

/**
 * Turns frames and tones into what AudioTrack plays: 8-bit unsigned stereo PCM at 44100 Hz.
 * A frame goes out F2F-coded (every bit cell starts with a level change, a 1 has a second one in
 * its middle): leadBits zero bits, the sync byte 0xD5, the byte count (2 bytes, high first), the
 * bytes whitened by a 16-bit scrambler started from the two seeds, an XOR checksum of the plain
 * bytes, and 8 zero bits, most significant bit first.
 */
final class PacketCipher {
    static final int RATE = 44100;
    static final int SYNC = 0xD5;
    private static final int LEVEL = 100;

    static byte[] encodeFrame(char[] frame, double bitRate, boolean inverted, int leadBits, int seedOne, int seedTwo) {
        int n = frame.length;
        int[] bytes = new int[n + 4];
        bytes[0] = SYNC;
        bytes[1] = (n >> 8) & 0xFF;
        bytes[2] = n & 0xFF;
        int[] keys = keyStream(seedOne, seedTwo, n);
        int check = 0;
        for (int i = 0; i < n; i++) {
            int b = frame[i] & 0xFF;
            check ^= b;
            bytes[3 + i] = b ^ keys[i];
        }
        bytes[n + 3] = check;
        int bits = leadBits + bytes.length * 8 + 8;
        double cell = RATE / bitRate;
        byte[] out = new byte[2 * ((int) Math.ceil(bits * cell) + 1)];
        int level = inverted ? -LEVEL : LEVEL;
        int pos = 0;
        for (int i = 0; i < bits; i++) {
            int j = i - leadBits;
            int bit = j >= 0 && j < bytes.length * 8 ? (bytes[j / 8] >> (7 - j % 8)) & 1 : 0;
            level = -level;
            pos = fill(out, pos, (int) Math.round((i + 0.5) * cell), level);
            if (bit == 1)
                level = -level;
            pos = fill(out, pos, (int) Math.round((i + 1) * cell), level);
        }
        fill(out, pos, out.length / 2, 0);
        return out;
    }

    /** The scrambler's first n key bytes, started from the two seeds. */
    static int[] keyStream(int seedOne, int seedTwo, int n) {
        int[] keys = new int[n];
        int lfsr = ((seedOne & 0xFF) << 8) | (seedTwo & 0xFF);
        for (int i = 0; i < n; i++) {
            for (int k = 0; k < 8; k++) {
                int bit = lfsr & 1;
                lfsr >>>= 1;
                if (bit != 0)
                    lfsr ^= 0xB400;
                keys[i] = (keys[i] << 1) | bit;
            }
        }
        return keys;
    }

    /**
     * A square tone of the given length at code kHz: 1 kHz is the lead tone that wakes the
     * reader, the others are the simple commands.
     */
    static byte[] encodeTone(double seconds, TimingPhase phase, int code) {
        int samples = (int) (seconds * RATE);
        byte[] out = new byte[2 * samples];
        double halfPeriod = RATE / (2000.0 * code);
        for (int i = 0; i < samples; i++) {
            int level = ((int) (i / halfPeriod)) % 2 == 0 ? LEVEL : -LEVEL;
            out[2 * i] = out[2 * i + 1] = (byte) (128 + level);
        }
        return out;
    }

    // writes level to both channels of the samples from pos up to end, returns end
    private static int fill(byte[] out, int pos, int end, int level) {
        for (; pos < end && 2 * pos + 1 < out.length; pos++)
            out[2 * pos] = out[2 * pos + 1] = (byte) (128 + level);
        return pos;
    }
}
