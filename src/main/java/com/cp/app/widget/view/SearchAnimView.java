/*
 * Draws a centred icon with a frame on top, plus a spinner image that rotates while searching is
 * on. Each constructor decodes all three bitmaps as RGB_565. onDraw paints the icon, then the
 * spinner, then the frame, so the frame covers the spinner. While searching, it rotates the canvas
 * by the current angle, adds 3 degrees and calls invalidate for the next frame, which keeps it
 * redrawing until setSearching(false). setSearching resets the angle to 0 and redraws.
 */
package com.cp.app.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cp.app.R;

import java.io.IOException;
import java.io.InputStream;

/*搜索时转圈的动画View
 * */
public class SearchAnimView extends RelativeLayout {
    public static final String TAG = "SearchDevicesView";
    public Context context;
    private Bitmap iconBitmap; // 图标
    private Bitmap frameBitmap; // 边框
    private Bitmap spinnerBitmap; // 转圈

    private long animDuration = 1500;
    int[] gradientStart = {123, 123, 123};
    int[] gradientMid = {185, 255, 255};
    int[] gradientLight = {223, 255, 255};
    int[] gradientLighter = {236, 255, 255};
    int[] gradientPale = {243, 243, 250};

    /**
     * Angle in degrees; it grows by 3 per frame while searching and is never wrapped, since
     * rotating by 363 looks the same as rotating by 3.
     */
    private float angle = 0; // 旋转角
    private boolean searching = false; // 是否正在搜索

    public SearchAnimView(Context context) {
        super(context);
        this.context = context;
        initBitmaps();
    }

    public SearchAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initBitmaps();
    }

    public SearchAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initBitmaps();
    }

    public boolean isSearching() {
        return searching;
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
        this.angle = 0;
        invalidate();
    }

    // 回收并重新加载bitmap
    private void initBitmaps() {
        // Recycles any earlier bitmaps before decoding. When called from a constructor the fields
        // are still null, so only the decodes run.
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
            iconBitmap = null;
        }
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
        if (spinnerBitmap != null && !spinnerBitmap.isRecycled()) {
            spinnerBitmap.recycle();
            spinnerBitmap = null;
        }
        if (iconBitmap == null) {
            iconBitmap = decodeBitmap(context, R.drawable.light_bulb);
        }
        if (frameBitmap == null) {
            frameBitmap = decodeBitmap(context, R.drawable.pulse_fram);
        }
        if (spinnerBitmap == null) {
            spinnerBitmap = decodeBitmap(context, R.drawable.spinner);
        }
    }

    private Bitmap decodeBitmap(Context context, int resdrawid) {
        Options options = new Options();
        // RGB_565 uses 2 bytes per pixel and has no alpha channel, so transparent areas of these
        // images are not kept.
        options.inPreferredConfig = Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Decoding from the raw stream, with options that set no densities, leaves the bitmap
        // unscaled for the screen density.
        InputStream is = context.getResources().openRawResource(resdrawid);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // nothing more to release
            }
        }
        return bitmap;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画灯泡
        canvas.drawBitmap(iconBitmap, getWidth() / 2 - iconBitmap.getWidth() / 2,
                getHeight() / 2 - iconBitmap.getHeight() / 2, null);

        // 画转圈
        if (searching) {
            // The destination has its top-right corner at the view's centre and extends down and
            // to the left. E.g. a 400x400 view with a 100x100 spinner gives (100, 200, 200, 300).
            // Rotating the canvas about the centre swings the spinner around that corner.
            Rect dst = new Rect(getWidth() / 2 - spinnerBitmap.getWidth(), getHeight() / 2, getWidth() / 2,
                    getHeight() / 2 + spinnerBitmap.getHeight());

            canvas.rotate(angle, getWidth() / 2, getHeight() / 2);
            canvas.drawBitmap(spinnerBitmap, null, dst, null);

            angle += 3;
        } else {
            // When not searching, the spinner is drawn unrotated in the same place.
            canvas.drawBitmap(spinnerBitmap, getWidth() / 2 - spinnerBitmap.getWidth(), getHeight() / 2, null);

        }
        // 画边框
        canvas.drawBitmap(frameBitmap, getWidth() / 2 - frameBitmap.getWidth() / 2,
                getHeight() / 2 - frameBitmap.getHeight() / 2, null);

        // Asking for another draw from within onDraw turns the rotation into a continuous
        // animation of one 3-degree step per frame.
        if (searching)
            invalidate();
    }
}
