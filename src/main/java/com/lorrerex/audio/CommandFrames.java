package com.lorrerex.audio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class CommandFrames {
    private static final byte[] EMPTY_BYTES = new byte[0];
    private static int[] locationMap;
    private static final int seedOne;
    private static final int seedTwo;
    static {
        int seedA = AudioConfig.getSeedOne();
        seedOne = seedA;
        int seedB = AudioConfig.getSeedTwo();
        seedTwo = seedB;
    }

    private static byte[] buildPinFrame(CommandCode cmd, int encryption, String amount, int pinMode, int pinMaxLen, String[] pinLabels, String[] pinValues) {
        byte[] result;
        if (pinMode > 0 && (pinLabels == null || pinValues == null || pinLabels.length != pinMode || pinValues.length != pinMode || pinLabels.length != pinValues.length)) {
            result = EMPTY_BYTES;
        } else {
            int frameLength = (pinMaxLen + 1 + 8) * pinMode + 6;
            if (cmd == CommandCode.ENABLE_SWIPE_WITH_WK_AND_AMOUNT) {
                frameLength += 4;
            }
            char[] dataType = new char[frameLength];
            dataType[0] = (char) cmd.getCode();
            dataType[1] = (char) (dataType.length - 2);
            dataType[2] = (char) encryption;
            dataType[3] = 0;
            int currentPosition = 4;
            if (cmd == CommandCode.ENABLE_SWIPE_WITH_WK_AND_AMOUNT) {
                try {
                    // Amount as eight BCD digits; leading zero digits are sent as 0xF.
                    String nstr = new DecimalFormat("000000.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(amount));
                    String nstr2 = nstr.replace(".", "");
                    boolean isZoneCode = true;
                    for (int i = 0; i < 8; i += 2) {
                        int bcdH = Integer.parseInt(nstr2.substring(i, i + 1));
                        int bcdL = Integer.parseInt(nstr2.substring(i + 1, i + 2));
                        if (isZoneCode) {
                            isZoneCode = bcdH == 0;
                            if (bcdH == 0) {
                                bcdH = 255;
                            }
                        }
                        if (isZoneCode) {
                            isZoneCode = bcdL == 0;
                            if (bcdL == 0) {
                                bcdL = 255;
                            }
                        }
                        dataType[currentPosition] = (char) ((bcdH << 4) & 240 | bcdL & 15);
                        currentPosition++;
                    }
                } catch (NumberFormatException e) {
                    return EMPTY_BYTES;
                }
            }
            dataType[currentPosition] = (char) pinMaxLen;
            dataType[currentPosition + 1] = (char) pinMode;
            currentPosition += 2;
            for (int entry = 0; entry < pinMode; entry++) {
                dataType[currentPosition] = (char) entry;
                currentPosition++;
                if (pinLabels[entry] != null && pinLabels[entry].length() > 0) {
                    char[] data = hexToChars(pinLabels[entry]);
                    System.arraycopy(data, 0, dataType, currentPosition, data.length);
                    currentPosition += data.length;
                }
                if (pinValues[entry] != null && pinValues[entry].length() > 0) {
                    char[] data2 = hexToChars(pinValues[entry]);
                    System.arraycopy(data2, 0, dataType, currentPosition, data2.length);
                    currentPosition += data2.length;
                }
            }
            result = PacketCipher.encodeFrame(dataType, 4000.0d, false, 16, seedOne, seedTwo);
        }
        return result;
    }

    private static char[] hexToChars(String data) {
        int intTrimmed = data.trim().length();
        if (intTrimmed % 2 != 0) intTrimmed -= 1;
        char[] data2 = new char[intTrimmed / 2];
        for (int i = 0; i < intTrimmed; i += 2) {
            data2[i / 2] = (char) ((Character.digit(data.charAt(i), 16) << 4) + Character.digit(data.charAt(i + 1), 16));
        }
        return data2;
    }

    static byte[] buildSimpleCommand(CommandCode cmd, boolean zone) {
        byte[] result;
        double mainFreq = 0.2d;
        double mainFreq2 = 0.2d;
        TimingPhase timingPhase = TimingPhase.IN_PHASE;
        byte[] audio = EMPTY_BYTES;
        if (cmd == CommandCode.GET_KSN) {
            int i = zone ? 3 : 2;
            byte[] audio2 = PacketCipher.encodeTone(mainFreq, timingPhase, i);
            audio = audio2;
        } else if (cmd == CommandCode.ENABLE_SWIPE) {
            int i2 = zone ? 9 : 5;
            audio = PacketCipher.encodeTone(mainFreq2, timingPhase, i2);
        } else if (cmd != CommandCode.PIN_ENTRY) {
            result = EMPTY_BYTES;
            return result;
        } else {
            int i3 = zone ? 8 : 7;
            audio = PacketCipher.encodeTone(mainFreq2, timingPhase, i3);
        }
        result = wrapCommand(cmd, audio);
        return result;
    }

    static byte[] buildInfoCommand(CommandCode cmd, boolean encryption) {
        int type = encryption ? 1 : 0;
        byte[] frame;
        if (cmd != CommandCode.GET_DEVICE_INFO && cmd != CommandCode.GET_BATTERY_VOLTAGE && cmd != CommandCode.GET_KSN_BY_COMMAND) {
            if (cmd == CommandCode.ENABLE_SWIPE_BY_COMMAND) {
                frame = encodePairs(type, 0, null, null);
            } else {
                return EMPTY_BYTES;
            }
        } else {
            frame = PacketCipher.encodeFrame(new char[]{(char) cmd.getCode(), '\u0002', (char) type, '\u0000'}, 4000.0d, false, 16, seedOne, seedTwo);
        }
        return wrapCommand(cmd, frame);
    }

    static byte[] buildExchangeData(CommandCode cmdCode, boolean format, int sequence, String tlv, int tlvLen) {
        byte[] audioData = EMPTY_BYTES;
        byte[] result;

        if (tlv == null || tlv.length() == 0) {
            result = audioData;
        } else {
            int formatCode = format ? 1 : 0;
            int totalLen;
            if (cmdCode == CommandCode.EXCHANGE_DATA) {
                totalLen = tlvLen + 8;
                char[] payload = new char[totalLen];
                payload[0] = (char) cmdCode.getCode();
                payload[1] = 255;
                payload[2] = (char) formatCode;
                payload[3] = 0;
                payload[4] = (char) ((tlvLen + 2 >> 8) & 255);
                payload[5] = (char) ((tlvLen + 2) & 255);

                payload[6] = (char) ((sequence >> 8) & 255);
                payload[7] = (char) (sequence & 255);

                if (tlv != null && tlv.length() > 0) {
                    char[] rawPayload = hexToChars(tlv);
                    System.arraycopy(rawPayload, 0, payload, 8, rawPayload.length);
                }

                byte[] encryptedPayload = PacketCipher.encodeFrame(payload, 4000.0d, false, 16, seedOne, seedTwo);
                audioData = wrapCommand(cmdCode, encryptedPayload);
                result = audioData;
            } else {
                result = audioData;
            }
        }
        return result;
    }

    static byte[] buildApduCommand(CommandCode cmdCode, boolean format, String tlv, int tlvLen) {
        byte[] packet = EMPTY_BYTES;
        byte[] result;

        if (tlv == null || tlv.length() == 0) {
            result = packet;
        } else {
            int formatCode = format ? 1 : 0;
            if (cmdCode == CommandCode.EXCHANGE_APDU ||
                    cmdCode == CommandCode.SET_KEY ||
                    cmdCode == CommandCode.SET_ALLINPAY_MASTER_KEY ||
                    cmdCode == CommandCode.ENABLE_SWIPE_WITH_RANDOM_NUMBER ||
                    cmdCode == CommandCode.ENCRYPT_EXTERNAL_DATA) {

                byte[] encrypted = buildExchangeFrame(cmdCode, formatCode, tlv, tlvLen, "", "");

                result = wrapCommand(cmdCode, encrypted);
            } else {
                result = packet;
            }
        }
        return result;
    }

    static byte[] buildPinKeyLocation(CommandCode cmd, boolean format, KeyHolder location) {
        byte[] audioData;
        int formatCode;
        char[] tmp;
        if (cmd != CommandCode.SEND_PIN_KEY_LOCATION) {
            audioData = EMPTY_BYTES;
        } else {
            if (format) {
                formatCode = 1;
            } else {
                formatCode = 0;
            }
            tmp = new char[5];
            tmp[0] = (char) cmd.getCode();
            tmp[1] = 3;
            tmp[2] = (char) formatCode;
            tmp[3] = 0;
            // Device code of the key location; unmapped locations stay 0.
            switch (getLocationOrdinals()[location.ordinal()]) {
                case 1:
                    tmp[4] = '\u0001';
                    break;
                case 2:
                    tmp[4] = '\u0004';
                    break;
                case 3:
                    tmp[4] = '\b';
                    break;
                case 4:
                    tmp[4] = '\u0002';
                    break;
                case 5:
                    tmp[4] = '\u0005';
                    break;
                case 6:
                    tmp[4] = '\t';
                    break;
                case 7:
                    tmp[4] = '\u0003';
                    break;
                case 8:
                    tmp[4] = '\u0006';
                    break;
                case 9:
                    tmp[4] = '\n';
                    break;
                case 10:
                    tmp[4] = '\u000b';
                    break;
                case 11:
                    tmp[4] = '\u0007';
                    break;
                case 12:
                    tmp[4] = '\f';
                    break;
            }
            audioData = PacketCipher.encodeFrame(tmp, 4000.0d, false, 16, seedOne, seedTwo);
        }
        return audioData;
    }

    static byte[] buildPinEntryByCommand(CommandCode cmd, boolean format, PinEntryConfig entryType) {
        int formatCode = 0;
        if (format) {
            formatCode = 1;
        }
        byte[] audioData = EMPTY_BYTES;
        if (cmd == CommandCode.PIN_ENTRY_BY_COMMAND) {
            char[] tmp;
            if (entryType == null) {
                tmp = new char[4];
                tmp[0] = (char) cmd.getCode();
                tmp[1] = 2;
                tmp[2] = (char) formatCode;
                tmp[3] = 0;
            } else {
                tmp = new char[5];
                tmp[0] = (char) cmd.getCode();
                tmp[1] = 3;
                tmp[2] = (char) formatCode;
                tmp[3] = 0;
                tmp[4] = (char) entryType.ordinal();
            }
            audioData = PacketCipher.encodeFrame(tmp, 4000.0d, false, 16, seedOne, seedTwo);
            audioData = wrapCommand(cmd, audioData);
            return audioData;
        }
        return audioData;
    }

    private static byte[] buildExchangeFrame(CommandCode cmd, int formatCode, String tlv, int tlvLen, String padding, String macData) {
        int translength = tlvLen + 4;
        if (cmd == CommandCode.EXCHANGE_APDU) {
            translength += 2;
        } else if (cmd == CommandCode.BATCH_EXCHANGE_APDU) {
            translength += 10;
        }
        // Long frames and APDU exchanges carry 255 in the length byte and a 16-bit length after the header.
        int lengthField = tlvLen <= 255 && cmd != CommandCode.EXCHANGE_APDU && cmd != CommandCode.BATCH_EXCHANGE_APDU ? translength - 2 : 255;
        char[] data = new char[translength];
        data[0] = (char) cmd.getCode();
        data[1] = (char) lengthField;
        data[2] = (char) formatCode;
        data[3] = 0;
        int i;
        if (cmd == CommandCode.EXCHANGE_APDU) {
            data[4] = (char) ((tlvLen >> 8) & 255);
            data[5] = (char) (tlvLen & 255);
            i = 6;
        } else if (cmd == CommandCode.BATCH_EXCHANGE_APDU) {
            data[4] = (char) (((tlvLen + 8) >> 8) & 255);
            data[5] = (char) ((tlvLen + 8) & 255);
            if (padding.length() != 2) {
                data[6] = 0;
            } else {
                data[6] = (char) ((Integer.parseInt(padding.substring(0, 1), 16) << 4) & 240 | (Integer.parseInt(padding.substring(1, 2), 16) & 15));
            }
            i = 7;
            int i2 = 0;
            while (i2 < macData.length()) {
                data[i] = (char) ((Integer.parseInt(macData.substring(i2, i2 + 1), 16) << 4) & 240 | (Integer.parseInt(macData.substring(i2 + 1, i2 + 2), 16) & 15));
                i2 += 2;
                i++;
            }
        } else {
            i = 4;
        }
        if (tlv != null && tlv.length() > 0) {
            char[] rawPayload = hexToChars(tlv);
            System.arraycopy(rawPayload, 0, data, i, rawPayload.length);
        }
        return PacketCipher.encodeFrame(data, 4000.0d, false, 16, seedOne, seedTwo);
    }

    static byte[] buildWkCommand(CommandCode cmd, boolean format, String amount, int pinMode, int pinMaxLen, String[] pinLabels, String[] pinValues) {
        int formatCode;
        if (format) {
            formatCode = 1;
        } else {
            formatCode = 0;
        }
        byte[] audioData = EMPTY_BYTES;
        if (cmd == CommandCode.ENABLE_SWIPE_WITH_WK) {
            audioData = encodePairs(formatCode, pinMode, pinLabels, pinValues);
        } else if (cmd == CommandCode.ENABLE_SWIPE_WITH_PIN_BY_COMMAND) {
            audioData = buildPinFrame(cmd, formatCode, "", pinMode, pinMaxLen, pinLabels, pinValues);
        } else if (cmd == CommandCode.ENABLE_SWIPE_WITH_WK_AND_AMOUNT) {
            audioData = buildPinFrame(cmd, formatCode, amount, pinMode, pinMaxLen, pinLabels, pinValues);
        } else {
            return audioData;
        }
        return wrapCommand(cmd, audioData);
    }

    static byte[] buildBatchCommand(CommandCode cmd, boolean format, boolean interrupted, String padding, String macData, String tlv, int tlvLen) {
        byte[] audioData;
        int formatCode;
        if (padding == null || padding.length() == 0 || macData == null || macData.length() == 0 || tlv == null || tlv.length() == 0) {
            audioData = EMPTY_BYTES;
        } else if (cmd != CommandCode.BATCH_EXCHANGE_APDU) {
            audioData = EMPTY_BYTES;
        } else {
            if (format) {
                formatCode = 1;
            } else {
                formatCode = 0;
            }
            audioData = buildExchangeFrame(cmd, formatCode, tlv, tlvLen, padding, macData);
            if (interrupted) {
                audioData = wrapCommand(cmd, audioData);
            }
        }
        return audioData;
    }

    // Prefixes the frame with a lead tone unless lead tones are disabled.
    private static byte[] wrapCommand(CommandCode cmd, byte[] data) {
        byte[] result;
        if (AudioConfig.noLeadTone) {
            result = data;
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                double delay = 0.2d;
                TimingPhase timingPhase = TimingPhase.IN_PHASE;
                if ((cmd == CommandCode.EXCHANGE_DATA || cmd == CommandCode.EXCHANGE_APDU || cmd == CommandCode.BATCH_EXCHANGE_APDU) && !AudioConfig.longExchangeDelay && !AudioConfig.slowPlayback) {
                    delay = 0.05d;
                }
                if (AudioConfig.slowPlayback) {
                    delay *= 1.5d;
                }
                int regionFlag = 1;
                byte[] audio = PacketCipher.encodeTone(AudioConfig.extraSlowPlayback ? delay * 2.5d : delay, timingPhase, regionFlag);
                baos.write(audio);
                baos.write(data);
            } catch (IOException e) {
                return EMPTY_BYTES;
            }
            result = baos.toByteArray();
        }
        return result;
    }

    private static int[] getLocationOrdinals() {
        int[] ordinals = locationMap;
        if (locationMap != null) {
            return ordinals;
        }
        ordinals = new int[KeyHolder.values().length];
        try {
            ordinals[KeyHolder.LOCATION_0.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }

        try {
            ordinals[KeyHolder.LOCATION_1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[KeyHolder.LOCATION_2.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[KeyHolder.LOCATION_3.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[KeyHolder.LOCATION_4.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[KeyHolder.LOCATION_5.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[KeyHolder.LOCATION_6.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[KeyHolder.LOCATION_7.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[KeyHolder.LOCATION_8.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[KeyHolder.LOCATION_9.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[KeyHolder.LOCATION_C.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[KeyHolder.LOCATION_E.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        locationMap = ordinals;
        return ordinals;
    }

    private static byte[] encodePairs(int encryption, int pinMode, String[] pinLabels, String[] pinValues) {
        if (pinMode > 0 && (pinLabels == null || pinValues == null || pinLabels.length != pinMode || pinValues.length != pinMode || pinLabels.length != pinValues.length)) {
            return EMPTY_BYTES;
        }
        char[] frame = new char[(pinMode * 25) + 5];
        int codeValue = CommandCode.ENABLE_SWIPE_WITH_WK.getCode();
        frame[0] = (char) codeValue;
        frame[1] = (char) (frame.length - 2);
        frame[2] = (char) encryption;
        frame[3] = 0;
        int index = 5;
        frame[4] = (char) pinMode;
        int theIndex2 = 0;
        while (theIndex2 < pinMode) {
            int theIndex = index + 1;
            frame[index] = (char) theIndex2;
            if (pinLabels[theIndex2] == null || pinLabels[theIndex2].length() == 0) {
                return EMPTY_BYTES;
            }
            byte[] decoded = TextDecoder.decode(pinLabels[theIndex2]);
            char[] data = hexToChars(new String(decoded));
            System.arraycopy(data, 0, frame, theIndex, data.length);
            int innerIndex = theIndex + data.length;
            if (pinValues[theIndex2] == null || pinValues[theIndex2].length() == 0) {
                return EMPTY_BYTES;
            }
            decoded = TextDecoder.decode(pinValues[theIndex2]);
            data = hexToChars(new String(decoded));
            System.arraycopy(data, 0, frame, innerIndex, data.length);
            index = innerIndex + data.length;
            theIndex2++;
        }
        byte[] result = PacketCipher.encodeFrame(frame, 4000.0d, false, 16, seedOne, seedTwo);
        return result;
    }
}
