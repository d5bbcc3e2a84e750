package com.cp.app.thr3.im.chat;

import android.content.Context;

import com.cp.app.base.GuardedAsyncTask;

import log.Logger;

class RegisterAsyncTask extends GuardedAsyncTask<String, Integer, String> {

    private final Context context;

    RegisterAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... strings) {
        Logger.log("开始注册容联!!!!!!");
        SubAccountRegistrar.registerSubAccount(context);
        return null;
    }

    @Override
    protected void onPostExecute(String s) {

    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }
}
