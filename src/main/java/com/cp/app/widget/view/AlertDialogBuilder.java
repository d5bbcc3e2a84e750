/*
 * Builds an alert dialog with an optional title, message, custom content view and up to two
 * buttons. build must run first: it inflates the layout, hides every optional part and sets the
 * content width to 85% of the display width. The setters fill in text and record flags; show calls
 * populateButtons, which turns those flags into visibility. So a part set after show stays hidden
 * until the next show. Button clicks go through PositiveClickListener or NegativeClickListener,
 * which call the caller's listener and then dismiss the dialog.
 */
package com.cp.app.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cp.app.R;

public class AlertDialogBuilder {
	private Display display;
	private TextView titleView;
	private TextView messageView;
	private Button positiveButton;
	private Button negativeButton;
	private LinearLayout contentLayout;
	private View divider;
	private FrameLayout customContainer;

	/**
	 * Package-visible so the click listener classes can dismiss it directly.
	 */
	Dialog dialog;

	/**
	 * These flags are set by the setters and read only by populateButtons during show.
	 */
	private boolean hasTitle = false;
	private boolean hasMessage = false;
	private boolean hasPositive = false;
	private boolean hasNegative = false;

	private Context context;

	public AlertDialogBuilder(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public AlertDialogBuilder build() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_dialog_alert_builder, null);
		contentLayout = (LinearLayout) view
				.findViewById(R.id.content_container);
		titleView = (TextView) view.findViewById(R.id.txt_dialog_title);
		titleView.setVisibility(View.GONE);
		messageView = (TextView) view.findViewById(R.id.txt_dialog_message);
		messageView.setVisibility(View.GONE);
		negativeButton = (Button) view.findViewById(R.id.btn_dialog_negative);
		negativeButton.setVisibility(View.GONE);
		positiveButton = (Button) view.findViewById(R.id.btn_dialog_positive);
		positiveButton.setVisibility(View.GONE);
		divider = (View) view.findViewById(R.id.dialog_button_divider);
		divider.setVisibility(View.GONE);
		customContainer = (FrameLayout) view
				.findViewById(R.id.dialog_main_content);

		dialog = new Dialog(context, R.style.DialogFade);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);

		FrameLayout.LayoutParams dialogContent = new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(dialogContent);

		return this;
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Added views go into the frame inside the layout. They are not governed by the flags, so they
	 * show as soon as the dialog does.
	 */
	public AlertDialogBuilder addCustomView(View view) {
		customContainer.addView(view);
		return this;
	}

	public AlertDialogBuilder setTitle(String title) {
		hasTitle = true;
		// An empty string is replaced by a fixed default text; any other value, null included, is
		// passed to setText unchanged.
		if ("".equals(title)) {
			titleView.setText("标题");
		} else {
			titleView.setText(title);
		}
		return this;
	}

	/**
	 * @param gravity 例如Gravity.BOTTOM
	 */
	public AlertDialogBuilder setGravity(int gravity) {
		Window window = dialog.getWindow();
		window.setGravity(gravity);
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setAttributes(lp);
		return this;
	}

	public AlertDialogBuilder setAnimationStyle() {
		dialog.getWindow().setWindowAnimations(R.style.AlertBottom);
		return this;
	}

	/**
	 * Removes the window's decor padding and makes the window and the content as wide as the
	 * display, replacing the 85% width set by build.
	 */
	public AlertDialogBuilder setFullWidth() {
		Window dialogWindow = dialog.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);

		FrameLayout.LayoutParams dialogContent = new FrameLayout.LayoutParams(display.getWidth(),
				FrameLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(dialogContent);
		return this;
	}

	public AlertDialogBuilder setMessage(String msg) {
		hasMessage = true;
		if ("".equals(msg)) {
			messageView.setText("内容");
		} else {
			messageView.setText(msg);
		}
		return this;
	}

	public AlertDialogBuilder setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialogBuilder setPositiveButton(String text,
			final View.OnClickListener listener) {
		hasPositive = true;

		if ("".equals(text)) {
			positiveButton.setText("确定");
		} else {
			positiveButton.setText(text);
		}
		// The wrapper calls the caller's listener first and dismisses the dialog after it returns.
		positiveButton.setOnClickListener(new PositiveClickListener(this,
				listener));
		return this;
	}

	public AlertDialogBuilder setNegativeButton(String text,
			final View.OnClickListener listener) {
		hasNegative = true;
		if ("".equals(text)) {
			negativeButton.setText("取消");
		} else {
			negativeButton.setText(text);
		}
		negativeButton.setOnClickListener(new NegativeClickListener(this,
				listener));
		return this;
	}

	private void populateButtons() {
		// With neither a title nor a message, the title view stays gone.
		if (!hasTitle && !hasMessage) {
			titleView.setText("提示");
			titleView.setVisibility(View.GONE);
		}
		if (hasTitle) {
			titleView.setVisibility(View.VISIBLE);
		}
		if (hasMessage) {
			messageView.setVisibility(View.VISIBLE);
		}

		// With no button set, both buttons stay gone, and the positive one gets a
		// DismissClickListener that only closes the dialog.
		if (!hasPositive && !hasNegative) {
			positiveButton.setText("确定");
			positiveButton.setVisibility(View.GONE);
			positiveButton.setOnClickListener(new DismissClickListener(this));
		}

		// The divider is shown only when both buttons are shown; otherwise only the one button
		// that was set becomes visible.
		if (hasPositive && hasNegative) {
			positiveButton.setVisibility(View.VISIBLE);
			negativeButton.setVisibility(View.VISIBLE);

			divider.setVisibility(View.VISIBLE);
		}

		if (hasPositive && !hasNegative) {
			positiveButton.setVisibility(View.VISIBLE);
		}

		if (!hasPositive && hasNegative) {
			negativeButton.setVisibility(View.VISIBLE);
		}
	}

	public void show() {
		populateButtons();
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

}
