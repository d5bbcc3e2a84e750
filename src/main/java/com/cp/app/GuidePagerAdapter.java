/*
 * Pages through the launch activity's guide views, gives each its image from guideImageIds by
 * position, and attaches GuideClickListener only to the last page, index 3.
 */
package com.cp.app;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class GuidePagerAdapter extends PagerAdapter {

	final AppStart activity ;

	GuidePagerAdapter(AppStart activity) {
        this.activity = activity ;
	}

	@Override
	public int getCount() {
		return activity.guideViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity is the match test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		((ViewPager) view).addView(activity.guideViews.get(position));
		ImageView iv = (ImageView) (activity.guideViews.get(position)).findViewById(R.id.iv_item);
		// Position indexes both arrays, so guideViews and guideImageIds must be the same length.
		iv.setImageResource(activity.guideImageIds[position]);
		if(position==3){
			iv.setOnClickListener(new GuideClickListener(this));
		}
		return activity.guideViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		((ViewPager) view).removeView(activity.guideViews.get(position));
	}

}
