/*
 * Pairs each frame code with an expected frame length and answers lookups by code: the length
 * itself, a duration derived from it, and whether the code is one of the command codes rather than
 * a format code. Each lookup scans the constants in order, and unknown codes yield 0.
 */
package com.lorrerex.audio;

enum FrameSpec {
    COMMAND_GET_DEVICE_INFO(0, 8),
    COMMAND_GET_BATTERY_VOLTAGE(9, 5),
    COMMAND_GET_KSN(2, 13),
    COMMAND_GET_PIN(152, 4),
    COMMAND_GET_EPB(153, 21),
    COMMAND_ENCRYPT_EXTERNAL_DATA(26, 99),
    COMMAND_EXCHANGE_APDU(27, 259),
    COMMAND_BATCH_EXCHANGE_APDU(33, 259),
    COMMAND_EXCHANGE_DATA(34, 263),
    COMMAND_ACK(241, 5),
    FORMAT_ID_34(52, 174),
    FORMAT_ID_36(54, 168),
    FORMAT_ID_38(56, 168),
    FORMAT_ID_39(57, 188),
    FORMAT_ID_40(64, 179),
    FORMAT_ID_41(65, 193),
    FORMAT_ID_42(66, 173),
    FORMAT_ID_43(67, 109),
    FORMAT_ID_44(68, 99),
    FORMAT_ID_46(70, 183),
    FORMAT_ID_47(71, 169),
    FORMAT_ID_48(72, 174),
    FORMAT_ID_50(80, 201),
    FORMAT_ID_51(81, 112),
    FORMAT_ID_52(82, 170),
    FORMAT_ID_53(83, 75),
    FORMAT_ID_55(85, 193),
    FORMAT_ID_56(86, 176),
    FORMAT_ID_57(87, 170),
    FORMAT_ID_58(88, 176),
    FORMAT_ID_59(89, 184),
    FORMAT_ID_60(96, 310),
    FORMAT_ID_61(97, 146);

    final int code;
    private final int length;

    final int getCode() {
        return this.code;
    }

    FrameSpec(int code, int length) {
        this.code = code;
        this.length = length;
    }

    // Expected duration for a frame with the given code, 0 when the code is unknown.
    static double getDurationFor(int command) {
        for (FrameSpec expectation : FrameSpec.values()) {
            if (expectation.code == command) {
                // The shift binds after the additions, so this is (length + 18) * 8 / 2000; for
                // COMMAND_ACK, 23 * 8 / 2000 = 0.092.
                return (double) (17 + expectation.length + 1 << 3) / (double) 2000;
            }
        }
        return 0.0d;
    }

    /**
     * Returns 0 for an unknown code; all codes here are distinct, so at most one constant matches.
     */
    static int getLengthFor(int command) {
        int expectLength = 0;
        for (FrameSpec expectation : FrameSpec.values()) {
            if (expectation.code == command) {
                expectLength = expectation.length;
                break;
            }
        }
        return expectLength;
    }

    /**
     * True for any code outside the ten COMMAND_ constants, including unknown codes and every
     * FORMAT_ID code.
     */
    static boolean isNotCommand(int command) {
        return !(command == COMMAND_GET_DEVICE_INFO.code || command == COMMAND_GET_BATTERY_VOLTAGE.code || command == COMMAND_GET_KSN.code
                || command == COMMAND_GET_PIN.code || command == COMMAND_GET_EPB.code || command == COMMAND_ENCRYPT_EXTERNAL_DATA.code
                || command == COMMAND_EXCHANGE_APDU.code || command == COMMAND_BATCH_EXCHANGE_APDU.code || command == COMMAND_EXCHANGE_DATA.code
                || command == COMMAND_ACK.code);
    }
}
