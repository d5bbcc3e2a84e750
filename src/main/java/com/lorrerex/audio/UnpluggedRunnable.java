/*
 * Posted by handleDeviceUnplugged while the controller still marks the device plugged; when run,
 * it tells any set listener about the unplug.
 */
package com.lorrerex.audio;

final class UnpluggedRunnable
        implements Runnable {
    private CardReaderController controller;

    UnpluggedRunnable(CardReaderController paramController) {
        this.controller = paramController;
    }

    public final void run() {
        if (this.controller.listener != null)
            this.controller.listener.onDeviceUnplugged();
    }
}
