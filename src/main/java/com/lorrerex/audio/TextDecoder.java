package com.lorrerex.audio;

import java.nio.charset.StandardCharsets;

/**
 * Working keys are handed in as hex text; this gives that text's bytes, without spaces around it.
 */
final class TextDecoder {
    static byte[] decode(String text) {
        return text.trim().getBytes(StandardCharsets.US_ASCII);
    }
}
