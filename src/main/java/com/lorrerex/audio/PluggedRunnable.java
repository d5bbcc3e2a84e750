/*
 * Posted by handleDevicePlugged; when run, it passes the plug event to the controller's listener
 * if one is set.
 */
package com.lorrerex.audio;

final class PluggedRunnable implements Runnable {
    private CardReaderController owner;

    PluggedRunnable(CardReaderController controller) {
        owner = controller;
    }

    public final void run() {
        if (owner.listener != null)
            owner.listener.onDevicePlugged();
    }
}
