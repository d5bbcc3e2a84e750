/*
 * Posted by notifyNoDevice; when run, it tells the controller's listener, if one is set, that no
 * reader was detected.
 */
package com.lorrerex.audio;

final class NoDeviceRunnable
        implements Runnable {
    private CardReaderController controller;
    NoDeviceRunnable(CardReaderController paramController) {
        this.controller = paramController;
    }
    public final void run() {
        if (this.controller.listener != null)
            this.controller.listener.onNoDeviceDetected();
    }
}
