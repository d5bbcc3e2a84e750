package com.lorrerex.audio;

import java.util.Arrays;

/**
 * Decodes the reader's reply from recorded 16-bit samples, one sample per feed. The reply is
 * F2F-coded at bitRate (a level change starts every bit cell; a 1 has a second one in its
 * middle): zero bits, the sync byte 0xD5, the byte count (2 bytes, high first), the bytes (the
 * first is the format id) and an XOR checksum, most significant bit first. getFrame gives what
 * follows the sync byte; ResponseDecoder.unpack checks it. Only plain sessions run
 * (AudioConfig.isEncrypted() is false), so the keys and the key id are not needed to decode.
 */
final class SignalDecoder {
    // eight zero bits, then the sync byte
    private static final int SYNC_WORD = 0x00D5;
    // quieter samples are silence
    private static final int MIN_LEVEL = 600;
    private final double cell;
    private PacketType packetType = PacketType.IDLE;
    private int level;
    private int sinceFlip;
    private int peak;
    private boolean halfPending;
    private int shift = 0xFFFF;
    private int bitCount;
    private int current;
    private final byte[] buffer = new byte[2048];
    private int count;
    private int expected;
    private byte[] frame = new byte[0];

    SignalDecoder(KeyConfig keys, int bitRate, int sampleRate, ExchangeKeys exchangeKeys, Object unused, int keyId) {
        cell = (double) sampleRate / bitRate;
    }

    /** Returns true when this sample completes a frame. */
    boolean feed(short sample) {
        int magnitude = Math.abs(sample);
        peak = Math.max(magnitude, peak - (peak >> 10));
        int threshold = Math.max(MIN_LEVEL, peak / 4);
        int newLevel = sample > threshold ? 1 : sample < -threshold ? -1 : level;
        sinceFlip++;
        if (newLevel != level) {
            level = newLevel;
            double cells = sinceFlip / cell;
            sinceFlip = 0;
            if (cells < 0.3 || cells >= 1.5) {
                reset();
            } else if (cells < 0.75) {
                halfPending = !halfPending;
                if (!halfPending)
                    return bit(1);
            } else if (halfPending) {
                reset();
            } else {
                return bit(0);
            }
        } else if (sinceFlip > 2 * cell) {
            // the signal stopped
            reset();
        }
        return false;
    }

    private void reset() {
        halfPending = false;
        shift = 0xFFFF;
        packetType = PacketType.IDLE;
    }

    private boolean bit(int b) {
        if (packetType == PacketType.IDLE) {
            shift = ((shift << 1) | b) & 0xFFFF;
            if (shift == SYNC_WORD) {
                packetType = PacketType.DATA;
                count = 0;
                bitCount = 0;
                current = 0;
            }
            return false;
        }
        current = (current << 1) | b;
        if (++bitCount < 8)
            return false;
        buffer[count++] = (byte) current;
        bitCount = 0;
        current = 0;
        if (count == 2) {
            expected = 3 + (((buffer[0] & 0xFF) << 8) | (buffer[1] & 0xFF));
            if (expected > buffer.length)
                reset();
        } else if (count == expected) {
            frame = Arrays.copyOf(buffer, count);
            reset();
            return true;
        }
        return false;
    }

    byte[] getFrame() {
        return frame;
    }

    PacketType getPacketType() {
        return packetType;
    }

    boolean hasFormatId() {
        return packetType == PacketType.DATA && count >= 3;
    }

    byte getFormatId() {
        return buffer[2];
    }
}
