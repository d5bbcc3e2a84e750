/*
 * Renders a view into a new ARGB_8888 bitmap by measuring it at its wanted size, laying it out at
 * that size and drawing it onto a canvas.
 */
package com.cp.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;

/**
 * 把一个（未加入界面的）View 画成 Bitmap。
 */
public class BitmapUtils {

	public Bitmap createBitmapFromView(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Clamped to at least 1 because Bitmap.createBitmap rejects a zero width or height; an
		// empty view gives a 1x1 bitmap.
		int width = Math.max(1, view.getMeasuredWidth());
		int height = Math.max(1, view.getMeasuredHeight());
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
