/*
 * Shows a full-screen popup with a title and three clickable text actions, animating an inner
 * layout in on show and out on dismiss. show inflates the layout, wires the three listeners and
 * installs a PopupTouchListener on the content view, which calls dismissWithAnimation when a touch
 * is released above the animated layout. dismissWithAnimation plays the exit animation and posts a
 * DismissRunnable that closes the window 200 ms later. show must run first, because animatedLayout
 * is only set there.
 */
package com.cp.app.widget.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cp.app.R;

public class ActionPopupWindow extends PopupWindow {
	private LinearLayout animatedLayout;
	private TextView titleView;
	private TextView firstButton;
	private TextView secondButton;
	private TextView thirdButton;

	/**
	 * Package-visible so PopupTouchListener can read the animated layout's top edge on each touch;
	 * it is replaced on every show call.
	 */
	View contentView;

	public void show(final Context context, String title,
			View.OnClickListener firstListener,
			View.OnClickListener secondListener,
			View.OnClickListener thirdListener) {
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.device_visitorcamera_poplistview_layout, null);

		setContentView(contentView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		update();

		setBackgroundDrawable(new ColorDrawable(contentView.getResources()
				.getColor(R.color.pop_menu_bg)));

		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.pop_menu);
		animatedLayout = (LinearLayout) contentView
				.findViewById(R.id.layout_animation);
		animatedLayout.startAnimation(animation);

		titleView = (TextView) contentView
				.findViewById(R.id.device_alexiaadd_textview1);
		titleView.setText(title);

		firstButton = (TextView) contentView
				.findViewById(R.id.txt_popup_visitorcamera_action1);
		secondButton = (TextView) contentView
				.findViewById(R.id.txt_popup_visitorcamera_action2);
		thirdButton = (TextView) contentView
				.findViewById(R.id.txt_popup_visitorcamera_action3);

		firstButton.setOnClickListener(firstListener);
		secondButton.setOnClickListener(secondListener);
		thirdButton.setOnClickListener(thirdListener);

		contentView.setOnTouchListener(new PopupTouchListener(this, context));
	}

	public void dismissWithAnimation(final Context context) {
		// do animation
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.pop_menu_out);
		// Keeps the exit animation's end state, so the layout stays hidden during the delay before
		// the window is removed.
		animation.setFillAfter(true);
		animatedLayout.startAnimation(animation);

		// The 200 ms delay lets the exit animation play before dismiss. The Handler is bound to
		// the calling thread, so that thread needs a Looper.
		new Handler().postDelayed(new DismissRunnable(this), 200);
	}

}
