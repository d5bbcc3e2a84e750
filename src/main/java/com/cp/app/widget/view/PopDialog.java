/*
 * DialogFragment that shows a content view supplied by the caller, with style, theme and gravity
 * passed in as fragment arguments. Create it with newInstance or newInstanceWithGravity, then call
 * setContentView before the fragment is shown. onCreate reads the arguments and applies the style,
 * and onActivityCreated positions the window, makes it fill its parent and sets its background.
 * The optional cancel and dismiss listeners run before the base class handles each event.
 */
package com.cp.app.widget.view;

import android.animation.Animator;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/*
 * 对话基类，在这里可以定位置等情况。
 */
public class PopDialog extends DialogFragment {
	
	private DialogInterface.OnCancelListener cancelListener = null;
	private DialogInterface.OnDismissListener dismissListener = null;
	
	private View contentView;
	private int style;
	private int theme;
	private int gravity;
	
	/**
	 * Uses centre gravity by default.
	 */
	public static PopDialog newInstance(int style, int theme) {
		return newInstanceWithGravity(style, theme, Gravity.CENTER);
	}
	
	public static PopDialog newInstanceWithGravity(int style, int theme, int gravity) {
		PopDialog pop = new PopDialog();
		// The values go into the argument Bundle so that onCreate can read them back, including
		// when the framework recreates the fragment.
		Bundle bundle = new Bundle();
		bundle.putInt("style", style);
		bundle.putInt("theme", theme);
		bundle.putInt("gravity", gravity);
		pop.setArguments(bundle);
		return pop;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		style = getArguments().getInt("style");
		theme = getArguments().getInt("theme");
		gravity = getArguments().getInt("gravity");
		
		// setStyle only takes effect if called before the dialog is created, which is why it runs
		// in onCreate.
		setStyle(style, theme);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(cancelListener != null) {
			cancelListener.onCancel(dialog);	
		}
		super.onCancel(dialog);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
		super.onDismiss(dialog);
	}

	/**
	 * 返回预先设置的内容视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns the view passed to setContentView, or null if none was set.
		return contentView;
	}
	
	/**
	 * 按gravity摆放位置，全屏显示
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		Window window = getDialog().getWindow();
		// Gravity is written straight into the window's attributes object; setLayout then makes
		// the window match its parent in both directions.
		window.getAttributes().gravity = gravity;
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		//设置后背景周围才会变灰
		window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88838B8B")));
		
		super.onActivityCreated(savedInstanceState);
		
	}

	public View getContentView() {
		return contentView;
	}

	/**
	 * Must be called before the fragment creates its view, because onCreateView only returns this
	 * field.
	 */
	public void setContentView(View contentView) {
		this.contentView = contentView;
	}

	public DialogInterface.OnCancelListener getOnCancelListener() {
		return cancelListener;
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}
	
	public DialogInterface.OnDismissListener getOnDismissListener() {
		return dismissListener;
	}
	
	public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}
	
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {	
		return super.onCreateAnimator(transit, enter, nextAnim);
	}

}
