package com.cp.app.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cp.app.R;

/**
 * 对话框控件
 */
public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context) {
		super(context);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds this dialog. Each create call makes a new one, and the instance
	 * methods below act on it.
	 */
	private LoadingDialog instance = this;

	public static LoadingDialog create(Context context) {

		LoadingDialog instance = new LoadingDialog(context, R.style.CustomProgressDialog);
		instance.setCanceledOnTouchOutside(false);
		instance.setContentView(R.layout.custom_progress_dialog);
		// Gravity is written straight into the window's attributes object.
		WindowManager.LayoutParams p = instance.getWindow().getAttributes();
		p.gravity = Gravity.CENTER;
		return instance;
	}

	/**
	 * The frame animation starts here, once the window is attached. The image's background must be
	 * an AnimationDrawable or the cast fails.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// 启动加载动画
		if (instance != null) {
			ImageView imageView = (ImageView) instance
					.findViewById(R.id.loadingImageView);
			AnimationDrawable animationDrawable = (AnimationDrawable) imageView
					.getBackground();
			animationDrawable.start();
		}
	}

	public LoadingDialog setHeadingText(String string) {
		return instance;
	}

	/**
	 * Text is set only if the layout has a view with id content. This dialog is returned.
	 */
	public LoadingDialog setMessage(String msg) {
		TextView txt = (TextView) instance.findViewById(R.id.content);
		if (txt != null) {
			txt.setText(msg);
		}

		return instance;
	}
}
