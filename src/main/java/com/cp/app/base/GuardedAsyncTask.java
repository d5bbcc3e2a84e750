/*
 * Wraps AsyncTask so that each stage runs its subclass hook only while AppLifecycle.isActive is
 * true. executeTask starts nothing when inactive. The flag is read again at every stage, so a task
 * started while active can still skip its later hooks if the app becomes inactive.
 */
package com.cp.app.base;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

/**
 * 异步执行，在AppLifecycle.isActive为true时执行
 */
public abstract class GuardedAsyncTask extends AsyncTask<String, Integer, String> {

    @Override
    protected void onProgressUpdate(Integer... values) {
        this.handleProgress(values);
    }

    @Override
    protected void onPostExecute(String result) {
        this.handlePostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        if (AppLifecycle.isActive) {
            onPreWork();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return this.runInBackground(params);
    }

    protected String runInBackground(String... params) {
        // When inactive, runWork is skipped and null becomes the result that onPostExecute
        // receives.
        return !AppLifecycle.isActive ? null : runWork(params);
    }

    protected void handleProgress(Integer... values) {
        if (AppLifecycle.isActive) {
            onProgressWork(values);
        }
    }

    protected void handlePostExecute(String result) {
        if (AppLifecycle.isActive) {
            onPostWork(result);
        }
    }

    /**
     * 执行任务
     */
    @SuppressLint("NewApi")
    public void executeTask(String... params) {
        if (AppLifecycle.isActive) {
            // executeOnExecutor exists from API 11 on; THREAD_POOL_EXECUTOR lets tasks run in
            // parallel instead of on the default serial executor.
            if (Build.VERSION.SDK_INT <= 10) {
                this.execute(params);
            } else {
                this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            }
        }
    }

    /**
     * 实现代替doInBackground方法
     */
    protected abstract String runWork(String... params);

    protected abstract void onPreWork();

    protected abstract void onPostWork(String result);

    protected abstract void onProgressWork(Integer... values);
}
