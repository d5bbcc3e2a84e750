/*
 * Forwards any click on the view it is attached to to CarownerPublishRouteActivity.cancelRoute.
 */
package com.cp.app.carpool.carowner;

import android.view.View;

class PublishRouteClickListener implements View.OnClickListener {
	final CarownerPublishRouteActivity activity;

	PublishRouteClickListener(CarownerPublishRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cancelRoute();
	}
}
