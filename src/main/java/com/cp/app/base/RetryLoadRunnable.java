/*
 * Delayed retry for a BaseActivity request: when run, it reads the activity's current type, path,
 * params and response class and calls requestGet again.
 */
package com.cp.app.base;

class RetryLoadRunnable implements Runnable {
    final JsonResponseListener listener;

    RetryLoadRunnable(JsonResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.requestGet(
                listener.activity.requestType, ((BaseActivity) listener.activity).requestPath,
                listener.activity.requestParams, listener.activity.responseClass);
    }
}
