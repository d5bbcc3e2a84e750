/*
 * Screen for free text with three modes chosen by the "type" extra. "send_content" edits a message
 * and returns it to the caller. "noEvaluation" writes a comment for the order in "orderid" and
 * submits it to carpool/pay/comment. Any other type shows the "comment" extra read-only, with
 * submit and the bottom bar hidden. A successful comment reply closes the screen with RESULT_OK.
 */
package com.cp.app.carpool.passenger;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.passenger.CommentInfoDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.ViewUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SendContentActivity<T> extends BaseActivity<T> implements
		OnClickListener {
	private TextView titleText;
	TextView countText;
	private View bottomBar;
	EditText contentEdit;
	
	private String content;
	private final static int REQUEST_COMMENT = 1;
	
	private View submitButton;
	private String type, comment;
	private String orderId;
	private RequestAppInfoDto appInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.send_content_lay);

		submitButton = findViewById(R.id.submit_content);
		submitButton.setOnClickListener(this);
		
		type = getIntent().getStringExtra("type");

		titleText = (TextView) findViewById(R.id.title_text);
		
		contentEdit = (EditText) findViewById(R.id.content_editor);
		countText = (TextView) findViewById(R.id.content_counter);
		submitButton.setVisibility(View.VISIBLE);
		bottomBar = findViewById(R.id.bottom_bar);
		// The "type" extra is required, and in this mode so is "content", since both are
		// dereferenced.
		if (type.equals("send_content")) {
			bottomBar.setVisibility(View.VISIBLE);
			titleText.setText("捎句话");
			content = getIntent().getStringExtra("content");
			contentEdit.setEnabled(true);
			contentEdit.setText(content);
			contentEdit.setSelection(content.length());
		} else if(type.equals("noEvaluation")){
			bottomBar.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.VISIBLE);
			contentEdit.setEnabled(true);
			titleText.setText("立即评价");
			orderId = getIntent().getStringExtra("orderid");
		}
		else{
			bottomBar.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
			contentEdit.setFocusable(false);
			contentEdit.setEnabled(false);
			titleText.setText("查看评价");
			comment =  getIntent().getStringExtra("comment");
			contentEdit.setText(comment);
		}
		// The counter starts at the pre-filled length, e.g. 12 for a 12-character message.
		countText.setText(contentEdit.getText().length() + "");
		contentEdit.addTextChangedListener(textWatcher);

		findViewById(R.id.back_layout).setOnClickListener(this);
	}

	@Override
	public void onRequestSuccess(int requestType, T result) {
		// T is unchecked, so the reply is tested by runtime type. Only a ret of "1" counts as
		// success; any other value leaves the screen open.
		if(result instanceof CommonRetParamsDto)
		{
			if(((CommonRetParamsDto) result).getRet().equals("1"))
			{
				// Any mode other than send_content returns the typed text under the key "conent".
				if (!type.equals("send_content"))
				{
					Intent intent = new Intent(this, OrderFormDetailMainActivity.class);
					intent.putExtra("conent", contentEdit.getText().toString());
					setResult(RESULT_OK,intent);
				}
				finish();
			}
		}
	}

	@Override
	public void onRequestError(int requestType, VolleyError error) {

	}

	TextWatcher textWatcher = new WordLimitTextWatcher(this);

	private void submitComment() {

		Map<String, String> params = new HashMap<String, String>();
		Map<String, Object> paramMap = new HashMap<String, Object>();
		appInfo = new RequestAppInfoDto();

		appInfo = AppInfoProvider.getAppInfo();

		Gson gson = new Gson();
		paramMap.put("app_info", appInfo);
		paramMap.put("comment_info",
				new CommentInfoDto(orderId, contentEdit.getText().toString()));

		// One field, comment_map, carries JSON holding app_info and comment_info, the order id
		// with the typed text.
		params.put("comment_map", gson.toJson(paramMap));

		String commentPath = "carpool/pay/comment";
		// The reply is parsed as CommonRetParamsDto, the type onRequestSuccess checks for.
		requestGet(REQUEST_COMMENT, commentPath, params,
				(Class<T>) CommonRetParamsDto.class);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;

		case R.id.submit_content:
			// Empty input only shows a toast; text made of spaces passes this check.
			if(contentEdit.getText().toString().equals(""))
			{
				ViewUtils.showToast("还没有输入你想说的话哦");
			}
			else
			{
			// send_content returns the text directly under "send_content" and makes no request.
			if (type.equals("send_content")) {
				intent = new Intent(this, SelectAddressActivity.class);
				intent.putExtra("send_content",
						contentEdit.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
			else if(type.equals("noEvaluation"))
			{
				submitComment();
			}
			}
			break;

		}
	}

}
