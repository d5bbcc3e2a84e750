/*
 * Lists the device commands, each with the integer code that the frame builders place in a frame's
 * first character; codes are not unique, so callers must compare constants rather than codes.
 */
package com.lorrerex.audio;

enum CommandCode {
    GET_DEVICE_INFO(0x00),
    GET_MCU_ID(0x01),
    GET_KSN_BY_COMMAND(0x02),
    ENABLE_SWIPE_WITH_WK(0x07),
    GET_BATTERY_VOLTAGE(0x09),
    /**
     * Shares 0x07 with ENABLE_SWIPE_WITH_WK.
     */
    ENABLE_SWIPE_BY_COMMAND(0x07),
    ENCRYPT_EXTERNAL_DATA(0x1A),
    EXCHANGE_APDU(0x1B),
    BATCH_EXCHANGE_APDU(0x21),
    ENABLE_SWIPE_WITH_RANDOM_NUMBER(0x1C),
    ENABLE_SWIPE_WITH_PIN_BY_COMMAND(0x1D),
    ENABLE_SWIPE_WITH_WK_AND_AMOUNT(0x1E),
    PIN_ENTRY_BY_COMMAND(0x10),
    SET_ALLINPAY_MASTER_KEY(0x1F),
    SEND_PIN_KEY_LOCATION(0x20),
    EXCHANGE_DATA(0x22),
    SET_KEY(0x23),
    /**
     * GET_KSN, ENABLE_SWIPE and PIN_ENTRY share 0x90; they are sent as tones.
     */
    GET_KSN(0x90),
    ENABLE_SWIPE(0x90),
    PIN_ENTRY(0x90),
    ENABLE_SWIPE_WITH_PIN(0x80);
    private final int code;

    CommandCode(int code) {
        this.code = code;
    }

    final int getCode() {
        return this.code;
    }
}
