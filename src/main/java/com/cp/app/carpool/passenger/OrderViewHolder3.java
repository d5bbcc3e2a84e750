/*
 * Caches the child views of one order row so OrderListAdapter2 rebinds recycled rows without
 * repeating findViewById calls.
 */
package com.cp.app.carpool.passenger;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 控件容器类
 * 
 */
class OrderViewHolder3 {

	TextView titleView;
	TextView statusView;
	TextView timeView;
	TextView fromView;
	TextView toView;
	TextView priceView;
	ImageView cancelButton;
	View dividerView;
	View statusBar;
	View bottomView;
}
