/*
 * Builds one ImageView per banner URL for a ViewPager. Each image is sized to the given width and
 * the container's full height, stretched with FIT_XY, and loaded through Universal Image Loader. A
 * null URL list gives zero pages.
 */
package com.cp.app.widget.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 轮播图：每页一张按屏宽铺满的网络图片，页数等于图片地址数（与指示点一一对应）。
 */
public class BannerPagerAdapter extends PagerAdapter {
	private final Context context;
	private final List<String> urls;
	private final int width;

	public BannerPagerAdapter(Context context, List<String> urls, int width) {
		this.context = context;
		this.urls = urls;
		this.width = width;
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so a page matches by
		// identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		container.addView(imageView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		ImageLoader.getInstance().displayImage(urls.get(position), imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view added in instantiateItem is removed here, so the container holds only the pages
		// the pager keeps.
		container.removeView((View) object);
	}
}
