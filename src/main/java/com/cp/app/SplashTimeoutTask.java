/*
 * Ends the splash delay by calling the launch activity's handler with what = 1 on the thread that
 * runs it.
 */
package com.cp.app;

import android.os.Message;

class SplashTimeoutTask implements Runnable  {
    final AppStart activity ;

    SplashTimeoutTask(AppStart activity) {
        this.activity = activity ;
    }

    @Override
    public void run() {
        Message message2 = new Message();
        message2.what = 1;
        activity.splashHandler.handleMessage(message2);
    }
}
