package com.lorrerex.audio;

import java.util.HashMap;

/**
 * Receives the card reader's events. CardReaderController calls the first seven directly; the
 * others it looks up by name and parameter types, so their signatures must stay as they are.
 */
public interface ReaderListener {
    void onDevicePlugged();

    void onDeviceUnplugged();

    void onError(int code, String message);

    void onWaitingForDevice();

    void onNoDeviceDetected();

    void onInterrupted();

    void onTimeout();

    void onWaitingForPinEntry();

    void onDecodeError(DecodeError error);

    void onGetKsnCompleted(String ksn);

    void onDecodeCompleted(HashMap fields);

    void onPinEntryDetected(PinKey key);

    void onSetMasterKeyCompleted(boolean success);

    void onCardSwipeDetected();

    void onEPBDetected();

    void onWaitingForCardSwipe();

    void onExchangeDataReceived(byte[] data);

    void onReturnPinPadMappingFromViPOS(String mapping);

    void onReturnEPBFromViPOS(String epb);

    void onBatchApduResponseReceived(HashMap responses);

    void onEncryptDataCompleted(String ksn, String encWorkingKey, String encData);

    void onApduResponseReceived(String response);
}
