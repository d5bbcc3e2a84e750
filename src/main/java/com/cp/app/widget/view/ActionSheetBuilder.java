/*
 * Builds a bottom-aligned dialog that lists text rows, each with a string resource, a colour and a
 * click callback, plus a cancel row. Calls go in this order: constructor, then build, then
 * setTitle, setCancelable, setCanceledOnTouchOutside and addItem, then show. The setters use the
 * views and dialog that build creates. show clears the row container and makes one TextView per
 * SheetItem, picking a rounded background from the row's position and whether a title is shown. A
 * row click goes through SheetItemClickListener, which reports a 1-based position and dismisses
 * the dialog.
 */
package com.cp.app.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cp.app.R;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetBuilder {
	private Display display;
	private LinearLayout itemContainer;
	private TextView titleView;
	private TextView cancelView;
	private ScrollView scrollView;

	/**
	 * Package-visible so the cancel and row click listeners can dismiss it; it is null until build
	 * runs.
	 */
	Dialog dialog;

	/**
	 * Created by the first addItem call; if no item is ever added it stays null, and populateItems
	 * then adds nothing.
	 */
	private List<SheetItem> items;
	private Context context;
	/**
	 * Set by setTitle. It decides whether the first row gets the top shape, or the middle shape
	 * because a visible title sits above it.
	 */
	private boolean hasTitle = false;

	public ActionSheetBuilder(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	@SuppressWarnings("deprecation")
	public ActionSheetBuilder build() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_sheet_action, null);
		// Makes the sheet at least as wide as the display.
		view.setMinimumWidth(display.getWidth());

		scrollView = (ScrollView) view.findViewById(R.id.sheet_scroll_view);
		itemContainer = (LinearLayout) view.findViewById(R.id.sheet_items);
		titleView = (TextView) view.findViewById(R.id.title);
		cancelView = (TextView) view.findViewById(R.id.cancel);
		cancelView.setOnClickListener(new SheetCancelListener(this));

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);

		Window dialogWindow = dialog.getWindow();
		// Anchors the window bottom-left with zero offsets, so the sheet sits flush with the
		// bottom edge.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);

		return this;
	}

	public ActionSheetBuilder setTitle(String title) {
		hasTitle = true;
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
		return this;
	}

	public ActionSheetBuilder setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public ActionSheetBuilder setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetBuilder addItem(int strId, SheetTextColor color,
			OnItemClickListener l) {
		if (items == null) {
			items = new ArrayList<SheetItem>();
		}
		items.add(new SheetItem(this, strId, color, l));
		return this;
	}

	/**
	 * Adds one view per item each time it runs; show clears the container first.
	 */
	private void populateItems() {
		if (items == null || items.size() <= 0) {
			return;
		}

		int size = items.size();

		// 7个及以上时限制高度为屏幕一半
		if (size >= 7) {
			// The cast needs the scroll view's parent to be a LinearLayout. With 7 or more rows
			// the list height is capped at half the display height, e.g. 960 px on a 1920 px tall
			// display, and the rows scroll past that.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
			params.height = display.getHeight() / 2;
			scrollView.setLayoutParams(params);
		}

		for (int i = 1; i <= size; i++) {
			final int index = i;
			SheetItem item = items.get(i - 1);
			int strId = item.textRes;
			SheetTextColor color = item.color;
			final OnItemClickListener listener = item.listener;

			TextView textView = new TextView(context);
			textView.setText(strId);
			textView.setTextSize(16);
			textView.setGravity(Gravity.CENTER);

			// Background by 1-based position i. A lone row gets the bottom shape under a title and
			// the single shape without one. With several rows and a title, every row but the last
			// gets the middle shape. Without a title the first row gets the top shape. E.g. 3
			// rows, no title: top, middle, bottom.
			if (size == 1) {
				if (hasTitle) {
					textView.setBackgroundResource(R.drawable.sheet_bottom_item_selector);
				} else {
					textView.setBackgroundResource(R.drawable.sheet_single_item_selector);
				}
			} else {
				if (hasTitle) {
					if (i >= 1 && i < size) {
						textView.setBackgroundResource(R.drawable.sheet_middle_item_selector);
					} else {
						textView.setBackgroundResource(R.drawable.sheet_bottom_item_selector);
					}
				} else {
					if (i == 1) {
						textView.setBackgroundResource(R.drawable.sheet_top_item_selector);
					} else if (i < size) {
						textView.setBackgroundResource(R.drawable.sheet_middle_item_selector);
					} else {
						textView.setBackgroundResource(R.drawable.sheet_bottom_item_selector);
					}
				}
			}

			// A null colour falls back to the Default constant.
			if (color == null) {
				textView.setTextColor(Color.parseColor(SheetTextColor.Default
						.getColor()));
			} else {
				textView.setTextColor(Color.parseColor(color.getColor()));
			}

			final float scale = context.getResources().getDisplayMetrics().density;
			// Converts 45 dp to pixels with rounding; at density 2.0 this is (int) 90.5 = 90 px.
			int height = (int) (45 * scale + 0.5f);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			textView.setLayoutParams(lp);
			// Passes the 1-based index, so the first row reports 1, not 0.
			textView.setOnClickListener(new SheetItemClickListener(this,
					listener, index));

			itemContainer.addView(textView);
		}
	}

	public void show() {
		// Clearing first keeps repeated show calls from stacking duplicate rows.
		itemContainer.removeAllViews();
		populateItems();
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
