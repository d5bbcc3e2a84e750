/*
 * Caches one order row's child views so they are looked up once and then reused through the row's
 * tag.
 */
package com.cp.app.carpool.passenger;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class OrderViewHolder2 {
	TextView titleText;
	TextView badgeText;
	TextView timeText;
	TextView fromText;
	TextView toText;
	TextView priceText;
	ImageView photoImage;
	View divider;
	View colorBar;
	View dividerBottom;
	View clickArea;
}
