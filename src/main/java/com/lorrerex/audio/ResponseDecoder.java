package com.lorrerex.audio;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the reader's replies. unpack checks a frame from SignalDecoder and gives its bytes: the
 * format id (a FrameSpec code) and the payload. A reply of the format id alone is a status:
 * 0xE0 the swipe could not be read, 0xE1 the reader timed out.
 * Payloads: device info 0x00 = product id, firmware version (ASCII); battery 0x09 = volts
 * (ASCII); KSN 0x02 = 10-byte KSN; encrypted data 0x1A = KSN, 16-byte working key, data;
 * ack 0xF1 = command code, result (1 = done), PIN pad enabled flag; PIN key 0x98 = key code;
 * EPB 0x99 = KSN, 8-byte EPB; exchange data 0x22 = command set, data; APDU 0x1B/0x21 = response;
 * a card (a FORMAT_ID code) = track 2 (ASCII).
 */
final class ResponseDecoder {
    static final int STATUS_SWIPE_FAIL = 0xE0;
    static final int STATUS_TIMEOUT = 0xE1;
    // PAN, '=', expiry YYMM, service code, discretionary data
    private static final Pattern TRACK2 = Pattern.compile("(\\d{12,19})=(\\d{4})(\\d{3})?\\d*");

    private static int type(byte[] d) {
        return d[0] & 0xFF;
    }

    private static String hex(byte[] d, int from, int to) {
        return HexUtil.toHex(Arrays.copyOfRange(d, from, to));
    }

    private static String text(byte[] d, int from) {
        return new String(d, from, d.length - from, StandardCharsets.US_ASCII).replace("\u0000", "").trim();
    }

    /** The frame's bytes after the count, or null when the count or the checksum is wrong. */
    static byte[] unpack(byte[] frame) {
        if (frame == null || frame.length < 3)
            return null;
        int n = ((frame[0] & 0xFF) << 8) | (frame[1] & 0xFF);
        if (frame.length != n + 3)
            return null;
        int check = 0;
        for (int i = 2; i < n + 2; i++)
            check ^= frame[i];
        return (byte) check == frame[n + 2] ? Arrays.copyOfRange(frame, 2, n + 2) : null;
    }

    static DecodeError getDecodeError(byte[] decoded) {
        if (decoded == null || decoded.length == 0)
            return DecodeError.DECODE_COMM_ERROR;
        return type(decoded) == STATUS_SWIPE_FAIL ? DecodeError.DECODE_SWIPE_FAIL : DecodeError.DECODE_UNKNOWN_ERROR;
    }

    static boolean isTimeoutResponse(byte[] decoded) {
        return type(decoded) == STATUS_TIMEOUT;
    }

    static HashMap<String, String> parseDeviceInfo(byte[] decoded) {
        if (type(decoded) != FrameSpec.COMMAND_GET_DEVICE_INFO.getCode())
            return null;
        HashMap<String, String> info = new HashMap<>();
        info.put("productID", String.valueOf(decoded[1] & 0xFF));
        info.put("firmwareVersion", text(decoded, 2));
        return info;
    }

    static double parseBatteryVoltage(byte[] decoded) {
        if (type(decoded) != FrameSpec.COMMAND_GET_BATTERY_VOLTAGE.getCode())
            return -1.0D;
        try {
            return Double.parseDouble(text(decoded, 1));
        } catch (NumberFormatException e) {
            return -1.0D;
        }
    }

    static String parseKsn(byte[] decoded) {
        int t = type(decoded);
        boolean hasKsn = t == FrameSpec.COMMAND_GET_KSN.getCode() || t == FrameSpec.COMMAND_ENCRYPT_EXTERNAL_DATA.getCode();
        return hasKsn && decoded.length >= 11 ? hex(decoded, 1, 11) : null;
    }

    static String parseEncWorkingKey(byte[] decoded) {
        return type(decoded) == FrameSpec.COMMAND_ENCRYPT_EXTERNAL_DATA.getCode() && decoded.length >= 27 ? hex(decoded, 11, 27) : null;
    }

    static String parseEncData(byte[] decoded) {
        return type(decoded) == FrameSpec.COMMAND_ENCRYPT_EXTERNAL_DATA.getCode() && decoded.length >= 27 ? hex(decoded, 27, decoded.length) : null;
    }

    static boolean hasCommandResult(byte[] decoded) {
        return type(decoded) == FrameSpec.COMMAND_ACK.getCode() && decoded.length >= 3;
    }

    static int getCommandResult(byte[] decoded) {
        return decoded[2] & 0xFF;
    }

    /** An ack of the PIN entry command, which also tells whether the PIN pad is on. */
    static boolean hasPinResult(byte[] decoded) {
        return hasCommandResult(decoded) && (decoded[1] & 0xFF) == CommandCode.PIN_ENTRY_BY_COMMAND.getCode() && decoded.length >= 4;
    }

    static int getPinEnabledFlag(byte[] decoded) {
        return decoded.length >= 4 ? decoded[3] & 0xFF : 0;
    }

    static boolean isPinResponse(byte[] decoded) {
        return type(decoded) == FrameSpec.COMMAND_GET_PIN.getCode();
    }

    static int getPinResult(byte[] decoded) {
        return decoded[1] & 0xFF;
    }

    static boolean isEpbResponse(byte[] decoded) {
        return type(decoded) == FrameSpec.COMMAND_GET_EPB.getCode();
    }

    static void parseEpb(byte[] decoded, HashMap<String, String> fields) {
        if (decoded.length >= 19) {
            fields.put("epbksn", hex(decoded, 1, 11));
            fields.put("epb", hex(decoded, 11, 19));
        }
    }

    static boolean isEpbValid(HashMap<String, String> fields) {
        return fields.containsKey("epb");
    }

    static boolean isExchangeDataResponse(byte[] decoded) {
        return type(decoded) == FrameSpec.COMMAND_EXCHANGE_DATA.getCode();
    }

    static HashMap<String, Object> parseExchangeData(byte[] decoded) {
        HashMap<String, Object> result = new HashMap<>();
        result.put("cmdSetID", Integer.valueOf(decoded[1] & 0xFF));
        result.put("data", hex(decoded, 2, decoded.length));
        return result;
    }

    static boolean isApduResponse(byte[] decoded) {
        int t = type(decoded);
        return t == FrameSpec.COMMAND_EXCHANGE_APDU.getCode() || t == FrameSpec.COMMAND_BATCH_EXCHANGE_APDU.getCode();
    }

    static String parseApduResponse(byte[] decoded) {
        return hex(decoded, 1, decoded.length);
    }

    static void parseCardData(byte[] decoded, HashMap<String, String> fields) {
        fields.put("formatID", hex(decoded, 0, 1));
        fields.put("track2", text(decoded, 1));
    }

    static boolean isCardDataValid(byte[] decoded, HashMap<String, String> fields) {
        int t = type(decoded);
        boolean isCard = t >= FrameSpec.FORMAT_ID_34.getCode() && t <= FrameSpec.FORMAT_ID_61.getCode();
        return isCard && TRACK2.matcher(fields.get("track2")).matches();
    }

    private static String serviceCode(byte[] decoded) {
        Matcher m = TRACK2.matcher(text(decoded, 1));
        return m.matches() ? m.group(3) : null;
    }

    static boolean hasPinRequirement(byte[] decoded) {
        return serviceCode(decoded) != null;
    }

    /** The third digit of the service code: 0, 3 and 5 ask for a PIN, 6 and 7 where a PIN pad is. */
    static boolean isPinRequired(byte[] decoded) {
        return "03567".indexOf(serviceCode(decoded).charAt(2)) >= 0;
    }

    /** Adds the masked PAN, the expiry date and the service code read from track 2. */
    static void finalizeFields(HashMap<String, String> fields) {
        String track2 = fields.get("track2");
        Matcher m = TRACK2.matcher(track2 == null ? "" : track2);
        if (m.matches()) {
            String pan = m.group(1);
            StringBuilder masked = new StringBuilder(pan.substring(0, 6));
            for (int i = 10; i < pan.length(); i++)
                masked.append('*');
            fields.put("maskedPAN", masked.append(pan.substring(pan.length() - 4)).toString());
            fields.put("expiryDate", m.group(2));
            if (m.group(3) != null)
                fields.put("serviceCode", m.group(3));
        }
    }
}
