package com.cp.app;

import com.cp.app.base.GuardedAsyncTask;

/**
 * Starts the shared location client from runInBackground; the other hooks do nothing.
 */
class LocationStartTask extends GuardedAsyncTask {
    final AppContext app;

    LocationStartTask(AppContext context) {
        app = context;
    }

    @Override
    protected void onBeforeExecute() {

    }

    @Override
    protected String runInBackground(String... params) {
        app.locationClient.start();
        return null;
    }

    @Override
    protected void onAfterExecute(String params) {

    }

    @Override
    protected void onProgress(Integer... values) {

    }
}
