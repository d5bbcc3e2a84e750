/*
 * Runs sub-account registration through GuardedAsyncTask. runWork calls
 * SubAccountRegistrar.registerSubAccount with the stored context and returns null. The other hooks
 * do nothing.
 */
package com.cp.app.thr3.im.chat;

import android.content.Context;

import com.cp.app.base.GuardedAsyncTask;

import log.Logger;

class RegisterAsyncTask extends GuardedAsyncTask {

    private final Context context;

    RegisterAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreWork() {

    }

    @Override
    protected String runWork(String... strings) {
        Logger.log("开始注册容联!!!!!!");
        SubAccountRegistrar.registerSubAccount(context);
        return null;
    }

    @Override
    protected void onPostWork(String s) {

    }

    @Override
    protected void onProgressWork(Integer... values) {

    }
}
