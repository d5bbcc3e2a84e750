/*
 * Listener interface of three methods, each receiving a float scale value.
 */
package com.cp.app.callback;

/**
 * 伸缩回调
 */
public interface ScaleCallback {

	public void onScaleStart(float scale);

	public void onScale(float scale);

	public void onScaleEnd(float scale);

}
