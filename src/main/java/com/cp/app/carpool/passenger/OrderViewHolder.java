package com.cp.app.carpool.passenger;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one order_form_item row, stored as the row's tag so recycled rows skip
 * findViewById.
 */
class OrderViewHolder {
	TextView bizTypeText;
	TextView goTimeText;
	TextView fromSiteText;
	TextView toSiteText;
	TextView amountText;
	TextView createTimeText;
	TextView primaryButton;
	TextView countdownText;
	TextView headingText;
	TextView secondaryButton;
	TextView timeTipText;
	ImageView photoImage;
	View leftPart;
	View titleView;
	View lineView;
	View bottomDetails;
}
