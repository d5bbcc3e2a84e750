/*
 * Collects a holder name, card number and bank for a bank card, and sends them to the server as a
 * GSON-encoded RequestAddIcCardInfoDto under one form key, through the inherited requestGet. A
 * click sets actionType first, then submit or deleteCard builds the request. The reply reaches
 * onRequestSuccess, which reads actionType to pick the toast, update or delete the local
 * AppContext.db record, and finish with RESULT_OK. The bank is sent as its position in the ic_card
 * string array, so that array's order must match the ids stored on the server.
 */
package com.cp.app.person.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.dto.RequestAddIcCardInfoDto;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.ResponseIcCardInfo;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.DialogHelper;
import com.cp.app.util.ViewUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for adding a bank card, or for editing or deleting the card passed in the "iccardInfo"
 * extra. initViews chooses the mode once, when the screen is created.
 */
public class AddIcCardInfoActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Action tags held in actionType. submit compares them with ==, which works because actionType
	 * is only ever assigned these constants or its starting value "type".
	 */
	private static final String					ADD_ACTION		= "_add_iccard_info";
	private static final String					MODIFY_ACTION	= "_modify_iccard_info";
	private static final String					DELETE_ACTION	= "_delete_iccard_info";
	
	/**
	 * Server paths. Each is paired with its own form key in the request map, for example
	 * "mybankadd_map" for ADD_URL.
	 */
	private static final String                 ADD_URL         = "person/mybank/mybankadd";
	private static final String                 SAVE_URL        = "person/mybank/mybanksave";
	private static final String                 DELETE_URL      = "person/mybank/mybankdel"; 
	
	/**
	 * Request codes passed to requestGet. onRequestSuccess does not branch on them; it branches on
	 * actionType instead.
	 */
	private static final int					REQUEST_ADD     = 1;
	private static final int					REQUEST_DELETE  = 2;
	private static final int					REQUEST_SAVE    = 3;
	
	
	private EditText							nameEdit;
	private EditText							cardNoEdit;
	
	private TextView							deleteButton;
	private TextView							modifyButton;
	private TextView							titleText;
	private TextView							submitText;
	
	private LinearLayout						addLayout;
	private LinearLayout						modifyLayout;
	
	/**
	 * Card being edited, read from the intent extra. It stays null in add mode, where the delete
	 * and modify buttons are hidden. deleteCard, saveCard and the delete and modify success
	 * branches read it.
	 */
	private ResponseIcCardInfo 					iccardInfo;
	private RequestAddIcCardInfoDto             request;
	private Gson                                gson;

	private TextView                            bankText;
	/**
	 * Bank names from the ic_card array. A name's position is the bank id sent to and read from
	 * the server, so id "2" shows the third name.
	 */
	private List<String>						bankNames;
	
	/**
	 * Holds the last action pressed. onRequestSuccess reads it to pick the success branch, so it has to
	 * be set before any request goes out.
	 */
	private String								actionType		= "type";
	/**
	 * Trimmed field values captured by submit. After a successful save, onRequestSuccess reuses
	 * them to update iccardInfo.
	 */
	private String								realName		= null;
	private String								cardNo		    = null;
	private String								bankName		= null;
	private RequestAppInfoDto                   appInfo         = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addicinfo);
		
		initLayout();
		initViews();
	}
	
	private void initLayout() {
		
		nameEdit = (EditText)findViewById(R.id.nameEdit);
		cardNoEdit = (EditText)findViewById(R.id.cardNoEdit);
		deleteButton = (TextView)findViewById(R.id.deleteButton);
		modifyButton = (TextView)findViewById(R.id.modifyButton);
		titleText = (TextView)findViewById(R.id.heading_text);
		submitText = (TextView)findViewById(R.id.submit_text);
		addLayout = (LinearLayout)findViewById(R.id.addButton);
		modifyLayout = (LinearLayout)findViewById(R.id.modifyLayout);
		bankText = (TextView)findViewById(R.id.bankText);
		
		addLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		modifyButton.setOnClickListener(this);
		findViewById(R.id.go_back_button).setOnClickListener(this);
		findViewById(R.id.platformText).setOnClickListener(this);
	}
	
	private void initViews() {
		
		// Must be filled before loadIntentData runs, because that method looks up the stored bank
		// id in this list.
		if (bankNames == null) {
			bankNames = new ArrayList<String>();
		}
		for (String name : getResources().getStringArray(R.array.ic_card)) {
			bankNames.add(name);
		}
		
		// A true result means a card was passed in, so modify and delete are shown and add is
		// hidden.
		if (loadIntentData()) {
			
			modifyLayout.setVisibility(View.VISIBLE);
			addLayout.setVisibility(View.INVISIBLE);
		} else {

			modifyLayout.setVisibility(View.INVISIBLE);
			addLayout.setVisibility(View.VISIBLE);
		}
		titleText.setText("银行卡");
		submitText.setText(R.string.submit);
		
		// appInfo and gson are created once here and shared by every later request build.
		if(appInfo == null){
			appInfo = AppInfoProvider.getAppInfo();
		}
		if(gson == null){
			gson = new Gson();
		}
	}
	
	private boolean loadIntentData() {
		
		// Having no extras at all means add mode.
		if (getIntent().getExtras() == null) {
			return false;
		}
		
		iccardInfo = (ResponseIcCardInfo) getIntent().getExtras().getSerializable("iccardInfo");
		if(iccardInfo != null){
			
			nameEdit.setText(iccardInfo.getRealname());
			cardNoEdit.setText(iccardInfo.getCardno1());
			// The stored bank id is parsed as an index into bankNames. A non-numeric id throws
			// NumberFormatException, and an id past the end of the list throws
			// IndexOutOfBoundsException.
			bankText.setText(bankNames.get(Integer.parseInt(iccardInfo.getBankid1())));
			return true;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			
			case R.id.go_back_button:
				finish();
				break;
			case R.id.addButton:
				// actionType is set before the request goes out, so the success callback knows
				// which request answered.
				actionType = ADD_ACTION;
				submit();
				break;
			case R.id.modifyButton:
				actionType = MODIFY_ACTION;
				submit();
				break;
			case R.id.deleteButton:
				// Delete skips the field checks and sends only the card's infoid.
				actionType = DELETE_ACTION;
				deleteCard();
				break;
			case R.id.platformText:
				DialogHelper.showWheelPickerDialog(this, bankText, bankNames);
				break;
		}
	}
	

	private void deleteCard(){
		
		request = new RequestAddIcCardInfoDto();
		request.setApp_info(appInfo);
		ResponseIcCardInfo card = new ResponseIcCardInfo();
		card.setInfoid(iccardInfo.getInfoid());
		request.setBank_info(card);
		
		String postParams = gson.toJson(request);
		Map<String,String> map = new HashMap<String,String>();
		map.put("mybankdel_map", postParams);
		requestGet(REQUEST_DELETE, DELETE_URL, map, CommonRetParamsDto.class);
	}
	
	private void submit() {

		realName = nameEdit.getText().toString().trim();
		cardNo = cardNoEdit.getText().toString().trim();
		bankName = bankText.getText().toString().trim();

		// The delete action never reaches this method, so only add and modify are handled here.
		if (actionType == ADD_ACTION) {
			// All three trimmed fields must be non-empty. Otherwise a tip toast shows and nothing
			// is sent.
			if(!realName.isEmpty() && !cardNo.isEmpty() && !bankName.isEmpty()){
				addCard();
			}else{
				ViewUtils.showToast(getResources().getString(R.string.person_my_card_tip));
			}
		} 
		else if (actionType == MODIFY_ACTION) {
			if(!realName.isEmpty() && !cardNo.isEmpty() && !bankName.isEmpty()){
				saveCard();
			}else{
				ViewUtils.showToast(getResources().getString(R.string.person_my_card_tip));
			}
		}
	}

	private void addCard(){

		request = new RequestAddIcCardInfoDto();
		request.setApp_info(appInfo);
		ResponseIcCardInfo icCardInfo = new ResponseIcCardInfo();
		icCardInfo.setRealname(realName);
		icCardInfo.setCardno1(cardNo);
		// -1 means the bank text matches no name in bankNames exactly, so no request goes out and
		// a toast shows instead.
		int bankIndex = findBankIndex();
		if(bankIndex >= 0){
			icCardInfo.setBankid1(String.valueOf(bankIndex));
			request.setBank_info(icCardInfo);
			
			String postParams = gson.toJson(request);
			Map<String,String> map = new HashMap<String,String>();
			map.put("mybankadd_map", postParams);
			requestGet(REQUEST_ADD, ADD_URL, map, CommonRetParamsDto.class);
		}else{
			ViewUtils.showToast("连接服务器失败,请尝试重新登录");
		}
	}
	
	/**
	 * Linear search for the first exact match of bankName, returning -1 when there is none. For
	 * example, with names [A, B, C] and "B" it returns 1.
	 */
	private int findBankIndex(){
		
		int bankIndex = -1;
		for(int i = 0; i < bankNames.size(); i++){
			
			if (bankNames.get(i).equals(bankName)){
				 bankIndex = i;
				 break;
			}
		}
		return bankIndex;
	}

	private void saveCard(){

		request = new RequestAddIcCardInfoDto();
		request.setApp_info(appInfo);
		ResponseIcCardInfo card = new ResponseIcCardInfo();
		// Save sends the existing infoid along with the new values, so the request refers to this
		// card.
		card.setInfoid(iccardInfo.getInfoid());
		card.setRealname(realName);
		card.setCardno1(cardNo);
		int bankIndex = findBankIndex();
		if(bankIndex >= 0){
			card.setBankid1(String.valueOf(bankIndex));
			request.setBank_info(card);
			
			String postParams = gson.toJson(request);
			Map<String,String> map = new HashMap<String,String>();
			map.put("mybanksave_map", postParams);
			requestGet(REQUEST_SAVE, SAVE_URL, map, CommonRetParamsDto.class);
		}else{
			ViewUtils.showToast("连接服务器失败,请尝试重新登录");
		}
	}
	
	@Override
	protected void onRequestSuccess(int method, Object object) {
		
		if(object instanceof CommonRetParamsDto){
			CommonRetParamsDto dto = (CommonRetParamsDto)object;
			
			// A ret of "1" marks success. Any other value shows the server's msg and keeps the
			// screen open.
			if(dto.getRet().equals("1")){
				if(actionType.equals(ADD_ACTION)){
					ViewUtils.showToast("添加成功");
					// The result intent carries no extras, so the caller only learns that
					// something changed.
					setResult(RESULT_OK, new Intent(getApplicationContext(), PersonInfoAddActivity.class));
					finish();
				}
				else if(actionType.equals(DELETE_ACTION)){
					try {
						// The local copy is removed only after the server confirms. A DbException
						// is just printed, so the screen still reports success and finishes.
						AppContext.db.delete(iccardInfo);
					} catch (DbException e) {
						e.printStackTrace();
					}
					ViewUtils.showToast("删除成功");
					setResult(RESULT_OK, new Intent(getApplicationContext(), PersonInfoAddActivity.class));
					finish();
				}
				else if(actionType.equals(MODIFY_ACTION)){
					// Mirrors the saved values into the local record. findBankIndex uses the
					// bankName captured by submit, so it yields the same id that was sent.
					iccardInfo.setRealname(realName);
					iccardInfo.setCardno1(cardNo);
					iccardInfo.setBankid1(String.valueOf(findBankIndex()));
					try {
						AppContext.db.update(iccardInfo);
					} catch (DbException e) {
						e.printStackTrace();
					}
					ViewUtils.showToast("保存成功");
					setResult(RESULT_OK, new Intent(getApplicationContext(), PersonInfoAddActivity.class));
					finish();
				}
			}else{
				ViewUtils.showToast(dto.getMsg());
			}
		}
	}

	/**
	 * Errors are ignored: no toast is shown and the screen stays open.
	 */
	@Override
	protected void onRequestError(int method, VolleyError error) {
	}
}
