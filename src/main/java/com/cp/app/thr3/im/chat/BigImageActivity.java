/*
 * Shows one image full screen from a path passed in the launching Intent under "imagepath".
 * onCreate reads the path, binds the image and loading views, starts the loading animation, and
 * then hands the path to the inherited displayImage. onStop stops the animation.
 */
package com.cp.app.thr3.im.chat;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;

public class BigImageActivity extends BaseActivity {
	private String imagePath;
	private ImageView imageView;
	private ImageView loadingView;
	private AnimationDrawable loadingAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_image);
		readIntent();
		executeRequest();
		isLoadingEnabled();
	}

	private void isLoadingEnabled() {
		// With no path, nothing is requested and the loading animation keeps running until onStop.
		if(imagePath != null) {
			displayImage(imageView, imagePath, null);
		}
	}

	private void executeRequest() {
		imageView = (ImageView)findViewById(R.id.iv_bigimage);
		loadingView = (ImageView)findViewById(R.id.loading2);

		// The cast requires the background of the loading2 view to be an AnimationDrawable.
		loadingAnimation = (AnimationDrawable)loadingView.getBackground();
		loadingAnimation.start();
	}

	private void readIntent() {
		imagePath = this.getIntent().getStringExtra("imagepath");
	}

	@Override
	public void onRequestSuccess(int tag, Object serviceResult) {

	}

	@Override
	public void onRequestError(int tag, VolleyError error) {
		
	}

	@Override
	protected void onStop() {
		loadingAnimation.stop();
		super.onStop();
	}

}
