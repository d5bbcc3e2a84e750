/*
 * Feeds one page of emoji icon resource ids to a grid, drawing each as a square ImageView and
 * giving it an EmojiClickListener built from this adapter and the cell position.
 */
package com.cp.app.thr3.im.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 一页表情：每格一个表情图标，点击插入输入框（最后一格为删除键）
 */
class EmojiGridAdapter extends BaseAdapter {
	/**
	 * Drawable resource ids, one per cell; the array length is the cell count.
	 */
	private final int[] icons;
	final int pageIndex;
	final Context context;
	private final int itemWidth;
	final EditText editText;

	EmojiGridAdapter(int[] icons, int pageIndex, Context context, int itemWidth, EditText editText) {
		this.icons = icons;
		this.pageIndex = pageIndex;
		this.context = context;
		this.itemWidth = itemWidth;
		this.editText = editText;
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		return icons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled ImageViews are reused, but size, image and listener are reset on every bind so
		// a cell never keeps another position's click target.
		ImageView icon = convertView == null ? new ImageView(context) : (ImageView) convertView;
		icon.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
		icon.setImageResource(icons[position]);
		icon.setOnClickListener(new EmojiClickListener(this, position));
		return icon;
	}
}
