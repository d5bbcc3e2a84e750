/*
 * Posted by runCommand when it receives no session; when run, it reports error -2 with an empty
 * message if a listener is set.
 */
package com.lorrerex.audio;

final class ErrorRunnable
        implements Runnable {
    private CardReaderController controller;
    ErrorRunnable(CardReaderController paramController) {
        this.controller = paramController;
    }
    public final void run() {
        if (this.controller.listener != null)
            this.controller.listener.onError(-2, "");
    }
}
