/*
 * One-method interface whose holder calls onReady to signal readiness.
 */
package com.cp.app.widget.activity;

public interface Callback {

    void onReady();
}
