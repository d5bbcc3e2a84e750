/*
 * Turns session-state messages posted to the main looper into calls on one CardReaderController,
 * so every listener-facing handler runs on the UI thread. A sender sets what to 2, arg1 to a
 * SessionState ordinal, and arg2 or obj to that state's payload. handleMessage decodes the ordinal
 * and picks one handler per group of states. Success states with a result map go to
 * handleDecodeCompleted and failure states to handleDecodeError. TIMEOUT and the NO_..._DETECTED
 * states share handleTimeout, and start, input or key failures become handleError with a fixed
 * code from -3 to -9.
 */
package com.lorrerex.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

/**
 * Hands a session's states (what 2, arg1 the SessionState ordinal, arg2 a value, obj the data) to
 * the controller on the main thread, where the listener is called.
 */
final class UiHandler extends Handler {
    /**
     * Target of every dispatch, fixed at construction, so one handler serves exactly one
     * controller.
     */
    private final CardReaderController controller;

    UiHandler(CardReaderController controller) {
        // Binding to the main looper makes handleMessage run on the UI thread whichever thread
        // sends the message.
        super(Looper.getMainLooper());
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 2 carries a session state; any other message on this handler is ignored.
        if (msg.what != 2)
            return;
        CardReaderController c = controller;
        Object obj = msg.obj;
        // arg1 must be a valid SessionState ordinal, so sender and receiver must share the same
        // enum order; an index past the end throws ArrayIndexOutOfBoundsException.
        switch (SessionState.values()[msg.arg1]) {
            case RECORDING_CARD:
                CardReaderController.handleWaitingForCardSwipe(c);
                break;
            case RECORDING_PIN:
                CardReaderController.handleWaitingForPinEntry(c, msg.arg2);
                break;
            case CARD_SWIPE_DETECTED:
                CardReaderController.handleCardSwipeDetected(c);
                break;
            case EPB_DETECTED:
                CardReaderController.handleEpbDetected(c);
                break;
            case DECODE_PIN_SUCCESS:
                CardReaderController.handlePinKey(c, msg.arg2);
                break;
            case DECODE_CARD_SUCCESS:
            case DECODE_CARD_WITH_PIN_ENTRY_REQUIRED:
            case DECODE_CARD_WITH_PIN_ENTRY_NOT_REQUIRED:
            case DECODE_EPB_SUCCESS:
            case PIN_ENTER_WITHOUT_PIN:
                // Five success states share one handler; obj must be a HashMap here or the cast
                // throws ClassCastException, while a null obj passes through to the controller.
                CardReaderController.handleDecodeCompleted(c, (HashMap) obj);
                break;
            case DECODE_CARD_FAIL:
            case DECODE_PIN_FAIL:
            case DECODE_EPB_FAIL:
            case DECODE_KSN_FAIL:
            case DECODE_DEVICE_INFO_FAIL:
            case DECODE_BATTERY_VOLTAGE_FAIL:
            case DECODE_ACK_FAIL:
            case DECODE_ENCRYPTED_DATA_FAIL:
            case DECODE_EXCHANGE_DATA_RESPONSE_FAIL:
            case DECODE_APDU_RESPONSE_FAIL:
                // If the sender attached no DecodeError, for example obj is null or a string,
                // DECODE_UNKNOWN_ERROR is passed instead, so the controller always receives a
                // value.
                CardReaderController.handleDecodeError(c, obj instanceof DecodeError ? (DecodeError) obj : DecodeError.DECODE_UNKNOWN_ERROR);
                break;
            case DECODE_KSN_SUCCESS:
                CardReaderController.handleKsnResult(c, (String) obj);
                break;
            case SET_MASTER_KEY_SUCC:
                CardReaderController.handleMasterKeyResult(c, true);
                break;
            case SET_MASTER_KEY_FAIL:
                CardReaderController.handleMasterKeyResult(c, false);
                break;
            case DECODE_EXCHANGE_DATA_RESPONSE_SUCC:
                // These four states call instance methods instead of static helpers, and each
                // expects a different obj type, as the casts show.
                c.handleExchangeResult((HashMap<String, Object>) obj);
                break;
            case DECODE_APDU_RESPONSE_SUCC:
                c.handleApduResponse((String) obj);
                break;
            case BATCH_EXCHANGE_APDU:
                c.handleBatchResponse((HashMap<Integer, String>) obj);
                break;
            case DECODE_ENCRYPTED_DATA_SUCCESS:
                c.handleEncryptResult((HashMap<String, String>) obj);
                break;
            case TIMEOUT:
            case NO_KSN_DETECTED:
            case NO_DEVICE_INFO_DETECTED:
            case NO_BATTERY_VOLTAGE_DETECTED:
            case NO_ACK_DETECTED:
            case NO_ENCRYPTED_DATA_DETECTED:
            case NO_EXCHANGE_DATA_RESPONSE_DETECTED:
            case NO_APDU_RESPONSE_DETECTED:
                // Every state meaning that no response arrived is reported exactly like a plain
                // timeout.
                CardReaderController.handleTimeout(c);
                break;
            case INTERRUPTED:
                CardReaderController.handleInterrupted(c);
                break;
            case ERROR:
                // ERROR and FAIL_TO_START forward the sender's own message text; the later
                // failures use fixed text, and each kind keeps its own code from -3 to -9.
                CardReaderController.handleError(c, -3, (String) obj);
                break;
            case FAIL_TO_START:
                CardReaderController.handleError(c, -4, (String) obj);
                break;
            case FAIL_TO_START_CARD_SWIPE:
                CardReaderController.handleError(c, -5, "Failed to start card swipe");
                break;
            case FAIL_TO_ENTER_PIN_ENTRY:
                CardReaderController.handleError(c, -6, "Failed to enter PIN entry");
                break;
            case WORKING_KEYS_RECEIVE_FAILED:
                CardReaderController.handleError(c, -7, "Working keys not received");
                break;
            case INVALID_INPUT_DATA:
                CardReaderController.handleError(c, -8, "Invalid input data");
                break;
            case INVALID_WORKING_KEYS:
                CardReaderController.handleError(c, -9, "Invalid working keys");
                break;
            case DECODE_DEVICE_INFO_SUCCESS:
            case DECODE_BATTERY_VOLTAGE_SUCCESS:
            case PIN_ENTRY_CANCEL:
                // These three states give the listener no result here; they only reset the
                // controller's state.
                CardReaderController.resetState(c);
                break;
            default:
                // the RECORDING_ states that need no notice
                break;
        }
    }
}
