/*
 * Posted by notifyWaiting when a request leaves the idle state; when run, it calls
 * onWaitingForDevice on any set listener.
 */
package com.lorrerex.audio;

final class WaitingRunnable
        implements Runnable {
    private CardReaderController controller;
    WaitingRunnable(CardReaderController paramController) {
        this.controller = paramController;
    }
    public final void run() {
        if (this.controller.listener != null)
            this.controller.listener.onWaitingForDevice();
    }
}
