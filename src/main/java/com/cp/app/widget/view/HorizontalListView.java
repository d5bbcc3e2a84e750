/*
 * Lays out every item of a ListAdapter in a horizontal LinearLayout inside a HorizontalScrollView.
 * A registered DataSetObserver rebuilds all item views whenever the adapter reports a change or
 * invalidation. No item views are reused.
 */
package com.cp.app.widget.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：把 adapter 的每一项横排在可横向滚动的一行里，数据变化时重排。
 */
public class HorizontalListView extends HorizontalScrollView {
	private final LinearLayout itemsLayout;
	private ListAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The scroll view's only child is this layout, and all items go into it.
		addView(itemsLayout);
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			// Unregistering from the old adapter stops its later changes from rebuilding this
			// view.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		populate();
	}

	private void populate() {
		itemsLayout.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null as the convert view makes the adapter build a new view for each item on
			// every rebuild.
			itemsLayout.addView(adapter.getView(i, null, itemsLayout));
		}
	}
}
