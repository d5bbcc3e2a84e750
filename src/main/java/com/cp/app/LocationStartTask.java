package com.cp.app;

import com.cp.app.base.GuardedAsyncTask;

/**
 * Starts the shared location client from runWork; the other hooks do nothing.
 */
class LocationStartTask extends GuardedAsyncTask {
    final AppContext app;

    LocationStartTask(AppContext context) {
        app = context;
    }

    @Override
    protected void onPreWork() {

    }

    @Override
    protected String runWork(String... params) {
        app.locationClient.start();
        return null;
    }

    @Override
    protected void onPostWork(String params) {

    }

    @Override
    protected void onProgressWork(Integer... values) {

    }
}
