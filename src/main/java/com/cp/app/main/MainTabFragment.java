/*
 * Inflates tab_main_fragment and registers the fragment as the click listener of its three tab
 * layouts, so onClick branches on the clicked view's id. The request callbacks inherited from
 * BaseFragment take no action.
 */
package com.cp.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseFragment;

public class MainTabFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;

	RelativeLayout firstLayout;
	RelativeLayout secondLayout;
	RelativeLayout thirdLayout;

	TextView titleView;
	TextView subtitleView;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// Inflates with the base fragment's context and no parent, so container is unused and
		// nothing is attached here.
		rootView = View.inflate( context, R.layout.tab_main_fragment, null);

		// rootView must be assigned before this call, because bindViews looks up views on the
		// rootView field rather than on its parameter.
		bindViews(rootView);

		return rootView;
	}

	public void bindViews(View view) {
		firstLayout = (RelativeLayout)rootView.findViewById(R.id.first_tab_layout) ;
		secondLayout = (RelativeLayout)rootView.findViewById( R.id.second_tab_layout );
		thirdLayout = (RelativeLayout)rootView.findViewById( R.id.third_tab_layout );

		firstLayout.setOnClickListener(this);
		secondLayout.setOnClickListener(this);
		thirdLayout.setOnClickListener(this);
	}

	@Override
	public void onRequestSuccess( int requestCode, Object response ) {

	}

	@Override
	public void onRequestError( int requestCode, VolleyError error ) {

	}

	@Override
	public void onClick( View view ) {
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.first_tab_layout:

				break;
			case R.id.second_tab_layout:

				break;
			case R.id.third_tab_layout:

				break;
		}
	}

}
