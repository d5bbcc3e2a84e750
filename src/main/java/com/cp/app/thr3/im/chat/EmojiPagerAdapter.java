/*
 * Feeds a ViewPager of emoji pages from a prebuilt list of views, one page per view, each holding
 * a grid bound to that page's icon set.
 */
package com.cp.app.thr3.im.chat;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.cp.app.R;

import java.util.List;

class EmojiPagerAdapter extends PagerAdapter {

	private Context context;
	private List<View> views;
	private int columns;
	private EditText editText;

	public EmojiPagerAdapter(List<View> views, Context context, int columns,
			EditText editText) {
		this.views = views;
		this.context = context;
		this.columns = columns;
		this.editText = editText;
	}

	public int getCount() {
		return views.size();
	}

	/**
	 * instantiateItem returns the page view itself, so identity decides the match.
	 */
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// A fresh EmojiGridAdapter is attached each time a page is instantiated; getIconSet
		// returns null for positions beyond 4.
		container.addView(views.get(position));

		((GridView) views.get(position).findViewById(R.id.gridView))
				.setAdapter(new EmojiGridAdapter(EmojiResources
						.getIconSet(position), position, context, columns,
						editText));

		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}
}
