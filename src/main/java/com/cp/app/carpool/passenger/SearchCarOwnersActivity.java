/*
 * Shows a searching animation for car owners with the back button hidden. onCreate starts a
 * PushCountDownTimer that is given this activity, with a 3000 ms span and 1000 ms ticks, and
 * onDestroy cancels that timer before the base teardown.
 */
package com.cp.app.carpool.passenger;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.dto.LocationDto;
import com.cp.app.widget.view.AlertDialogBuilder;
import com.cp.app.widget.view.SearchAnimView;

public class SearchCarOwnersActivity extends BaseActivity<LocationDto> {

	SearchAnimView searchAnim;
	PushCountDownTimer countDownTimer;
	AlertDialogBuilder statusView;
	String carOwnerNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_car_owners_lay);
		
		
		findViewById(R.id.back_layout).setVisibility(View.GONE);
		
		carOwnerNum = getIntent().getStringExtra("carowner_num");
		
		searchAnim = (SearchAnimView) findViewById(R.id.search_anim_view);
		// Clearing willNotDraw makes Android call the view's onDraw even where it would otherwise
		// skip it, such as for a ViewGroup.
		searchAnim.setWillNotDraw(false);
		
		searchAnim.setSearching(true);
		countDownTimer = new PushCountDownTimer(this, 3000L, 1000L);
		countDownTimer.start();
	}

	
	@Override
	protected void onDestroy() {
		// Cancelled first so the timer stops ticking into this activity once it is destroyed.
		countDownTimer.cancel();
		super.onDestroy();
	}
	

	@Override
	public void onRequestSuccess(int requestType, LocationDto response) {

	}

	@Override
	public void onRequestError(int requestType, VolleyError error) {

	}

}
