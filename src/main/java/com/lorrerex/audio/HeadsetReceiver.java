package com.lorrerex.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the headset jack: a plug with a microphone is the reader; an unplug, or audio about to
 * become noisy (the jack pulled), is its loss.
 */
final class HeadsetReceiver extends BroadcastReceiver {
    private final CardReaderController controller;

    HeadsetReceiver(CardReaderController controller, byte unused) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean plugged = Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())
                && intent.getIntExtra("state", 0) == 1 && intent.getIntExtra("microphone", 0) == 1;
        if (plugged) {
            controller.setPlugged(true);
            CardReaderController.handleDevicePlugged(controller);
        } else {
            // told while devicePlugged still holds, then cleared
            CardReaderController.handleDeviceUnplugged(controller);
            controller.setPlugged(false);
        }
    }
}
