/*
 * Posted by FragmentResponseListener after a "-99" reply; run reads the fragment's current
 * requestType, requestParam, params and responseClass, then calls requestGet.
 */
package com.cp.app.base;

class RetryRequestRunnable implements Runnable {
    final FragmentResponseListener listener;

    RetryRequestRunnable(FragmentResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.requestGet(listener.fragment.requestType, listener.fragment.requestParam, listener.fragment.params, listener.fragment.responseClass);
    }
}
