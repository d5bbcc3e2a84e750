/*
 * Inflates the statistics layout, looks up six count labels and registers itself as click listener
 * on three containers; it sends no requests of its own.
 */
package com.cp.app.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseFragment;

public class CarOwnerStatsFragment extends BaseFragment implements View.OnClickListener {
	/**Fragment整个界面视图*/
	View rootView;
	TextView headerTitle;
	ImageView headerImage;
	
	TextView statCount1, statCount2, statCount3, statCount4, statCount5, statCount6;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, using the inherited context.
		rootView = View.inflate(context, R.layout.carowner_stats_fragment, null);
		
		initViews(rootView);
		
		return rootView;
	}
	
	/**
	 * Must run on the freshly inflated root, since every lookup is made on that view.
	 */
	private void initViews(View rootView) {
		statCount1 = (TextView) rootView.findViewById(R.id.stat_count_1);
		statCount2 = (TextView) rootView.findViewById(R.id.stat_count_2);
		statCount3 = (TextView) rootView.findViewById(R.id.stat_count_3);
		statCount4 = (TextView) rootView.findViewById(R.id.stat_count_4);
		statCount5 = (TextView) rootView.findViewById(R.id.stat_count_5);
		statCount6 = (TextView) rootView.findViewById(R.id.stat_count_6);
		
		// The containers are not kept in fields; onClick identifies them by view id.
		rootView.findViewById(R.id.stat_1_container).setOnClickListener(this);
		rootView.findViewById(R.id.stat_2_container).setOnClickListener(this);
		rootView.findViewById(R.id.stat_3_container).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are dispatched on the view id; ids other than the three containers reach default.
		switch(v.getId()) {
		case R.id.stat_1_container:
			
			break;
		case R.id.stat_2_container:
			
			break;
		case R.id.stat_3_container:
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public void onRequestSuccess(int requestCode, Object result) {
		
	}
	@Override
	public void onRequestError(int requestCode, VolleyError error) {
		
	}
}
