/*
 * Shows the wallet balance and a paged list of account entries on top of XListViewBaseActivity,
 * which calls back into getRequestPath, getRequestParams, getModelClass and the layout and adapter
 * hooks. Each request sends a GSON-encoded RequestPersonInfoParamsDto under "money_map" to
 * "guest/balance/money", with the base class's current pageIndex. A ResponseBalanceDto passed to
 * onItemLoaded updates the balance text. Returning from the recharge screen resets to page 0 and
 * refreshes.
 */
package com.cp.app.person.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.base.XListViewBaseActivity;
import com.cp.app.dto.person.RequestPersonInfoParamsDto;
import com.cp.app.dto.person.ResponseAccountDetailsDto;
import com.cp.app.dto.person.ResponseBalanceDto;
import com.cp.app.util.AppInfoProvider;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWalletActivity extends XListViewBaseActivity implements View.OnClickListener{
	
    /**
     * Request code used only for the first load in onCreate.
     */
    private static final int        REQUEST_RECHARGE = 1;
	private TextView                  titleText;
	private TextView                  balanceText;
	private Button                    rechargeButton;
	private LinearLayout              backButton;
	
	private Gson                      gson;
	private String                    balance;
	/**
	 * Created once and reused, so each request changes only its page.
	 */
	private RequestPersonInfoParamsDto.RecordInfo        recordInfo;
	private RequestPersonInfoParamsDto                   requestParams;
	private AccountDetailsAdapter     adapter;
	private List<ResponseAccountDetailsDto>  accountList;
	/**
	 * Shared by loadAccountList and getRequestPath, so the first load and later pages hit the same
	 * path.
	 */
	private String                    url = "guest/balance/money";
	private String                    paramKey = "money_map";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		initViews();
		// Sends the first request directly. getRequestParams supplies page 0's params and sets the
		// base modelClass to ResponseBalanceDto.
		loadAccountList();
	}

	private void initViews(){
		
		titleText    = (TextView)findViewById(R.id.heading_text);
		balanceText  = (TextView)findViewById(R.id.wallet_account_text);
		rechargeButton  = (Button)findViewById(R.id.recharge_button);
		backButton   = (LinearLayout)findViewById(R.id.go_back_button);
		
		titleText.setText(R.string.person_wallet);
		rechargeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	private void loadAccountList(){
		
		requestGet(REQUEST_RECHARGE, url, getRequestParams(), ResponseAccountDetailsDto.class);
	}
	
	@Override
	protected void onItemLoaded(Object object) {
		// The base class handles the item first. Only a balance DTO updates the header, which
		// shows the format string, the value and a currency suffix.
		super.onItemLoaded(object);
		
		if(object instanceof ResponseBalanceDto){

			balance = ((ResponseBalanceDto)object).getBalance();
			balanceText.setText(getString(R.string.wallet_account_format) + balance + "元");
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
			case R.id.go_back_button:
				finish();
				break;
			case R.id.recharge_button:
				Intent intent = new Intent(this, RechargeAmountActivity.class);
				// Request code 0. onActivityResult checks neither the code nor the result, so any
				// return triggers a refresh.
				startActivityForResult(intent, 0);
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resets to the first page before refreshing, so the list and balance reload from the
        // start.
        pageIndex = 0;
        refresh();
	}
			
	@Override
	protected int getListViewId() {
		return R.id.wallet_listview;
	}

	@Override
	protected BaseAdapter createAdapter() {
		
		// Lazy creation keeps one list and one adapter across repeated createAdapter calls.
		if (accountList == null) {
			accountList = new ArrayList<ResponseAccountDetailsDto>();
		}
		if (adapter == null) {
			adapter = new AccountDetailsAdapter(this, accountList);
		}
		return adapter;
	}

	@Override
	protected int getEmptyHintId() {
		return R.string.listview_empty_hint_wallet;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.list_wallet;
	}


	@Override
	protected String getRequestPath() {
		return url;
	}

	@Override
	protected Class<ResponseAccountDetailsDto> getModelClass() {
		return ResponseAccountDetailsDto.class;
	}

	/**
	 * Every call also resets the base class's lastItemKey and modelClass before the params are built.
	 */
	@Override
	protected Map<String, String> getRequestParams() {
		this.lastItemKey = "calculation_info";		
		this.modelClass = ResponseBalanceDto.class;
		
		// A new params object is built on each call, but recordInfo is kept. Because RecordInfo is
		// an inner class, it is created through the first requestParams instance.
		requestParams = new RequestPersonInfoParamsDto();
		if (recordInfo == null) {
			recordInfo = requestParams.new RecordInfo();
		}
		if(gson == null){
			gson = new Gson();
		}		
		requestParams.setApp_info(AppInfoProvider.getAppInfo());
		// The page is sent as a string, so pageIndex 2 gives "2".
		recordInfo.setPage("" + this.pageIndex);
        requestParams.setRecord_info(recordInfo);
		String jsonStr = gson.toJson(requestParams);
		Map<String, String> params = new HashMap<String, String>();
		params.put(this.paramKey, jsonStr);
		return params;
	}
}
