/*
 * Runnable that runs doWork and then onComplete, but only if AppLifecycle.isActive is true when
 * run is called. data is an optional payload set by the second constructor.
 */
package com.cp.app.base;

/**
 * 在AppLifecycle.isActive为true的时候，执行操作
 */
public abstract class GuardedTask implements Runnable {

    public Object data;

    public GuardedTask() {

    }

    public GuardedTask(Object data) {
        this.data = data;
    }

    @Override
    public void run() {
        if (AppLifecycle.isActive) {
            doWork();
            onComplete();
        }
    }

    public abstract void doWork();

    public void onComplete() {

    }
}
