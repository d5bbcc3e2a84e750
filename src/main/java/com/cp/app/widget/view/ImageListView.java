/*
 * An XListView subclass that adds nothing and only forwards the three view constructors, so it can
 * be used wherever an XListView is expected.
 */
package com.cp.app.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cp.app.widget.view.xlistview.XListView;

/**
 * 图片列表：同一个视图既按 ImageListView 也按 XListView 使用（如 pull_refresh_list）。
 */
public class ImageListView extends XListView {
	public ImageListView(Context context) {
		super(context);
	}

	public ImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
