/*
 * Lets the user edit text prefilled from the "content" extra and post it as a Weibo status through
 * StatusesAPI, with a WeiboShareListener receiving the outcome. The left bar button closes the
 * page.
 */
package com.cp.app.widget.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cp.app.R;
import com.cp.app.util.WeiboConfig;
import com.sina.weibo.sdk.openapi.StatusesAPI;

/**
 * 分享到微博的页面 (由分享对话框打开): 发送后 WeiboShareListener 在分享结果到达时提示, 成功时关闭它。
 */
public class ShareToWeiboActivity extends Activity implements View.OnClickListener {

	private EditText contentText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_to_weibo_layout);
		contentText = (EditText) findViewById(R.id.weibo_content);
		contentText.setText(getIntent().getStringExtra("content"));
		findViewById(R.id.barLeftButton).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The send button and the bar button share this listener, so any click that is not send
		// closes the page.
		if (v.getId() == R.id.btn_send) {
			// 应用内没有微博登录, 所以没有令牌
			new StatusesAPI(this, WeiboConfig.appKey, null).update(contentText.getText().toString(), null, null,
					new WeiboShareListener(this));
		} else {
			finish();
		}
	}
}
