/*
 * Shows a server page in a WebView, chosen by the "title" extra, which also becomes the page
 * title. getPageUrl compares that text with the strings of TITLE_IDS and takes the PAGE_PATHS
 * entry at the same index. The WebView runs JavaScript and gets a BrowserWebViewClient and a
 * BrowserChromeClient bound to this activity. Back walks the WebView's history before leaving the
 * page.
 */
package com.cp.app.widget.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.AppConfig;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;

/**
 * 网页浏览：调用方只传 "title"，按标题打开服务器上对应的页面（BASE_URL + web/...）。
 */
public class WebBrowserActivity extends BaseActivity implements View.OnClickListener {

	/** 标题（字符串资源）与页面路径，一一对应 */
	static final int[] TITLE_IDS = { R.string.service_agreement, R.string.price_desc_hint, R.string.help,
			R.string.text_help, R.string.about, R.string.text_about, R.string.friends_title, R.string.web_info };
	/**
	 * Must match TITLE_IDS in length and order, because a match at index i in one picks index i in
	 * the other.
	 */
	static final String[] PAGE_PATHS = { "web/agreement.html", "web/price.html", "web/help.html",
			"web/help.html", "web/about.html", "web/about.html", "web/friends.html", "web/index.html" };

	ProgressBar progressBar;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_browser);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView = (WebView) findViewById(R.id.webView);
		findViewById(R.id.barLeftButton).setOnClickListener(this);

		CharSequence title = getIntent().getCharSequenceExtra("title");
		((TextView) findViewById(R.id.title)).setText(title);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new BrowserWebViewClient(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));
		webView.loadUrl(getPageUrl(title));
	}

	/** 标题对应的页面地址，未知标题打开网站首页 */
	String getPageUrl(CharSequence title) {
		String path = "web/index.html";
		for (int i = 0; i < TITLE_IDS.length; i++) {
			// String.valueOf turns a null title into the text "null", which matches no entry and
			// keeps the index page. The first match wins: the help string matches index 2 and
			// gives "web/help.html".
			if (getString(TITLE_IDS[i]).equals(String.valueOf(title))) {
				path = PAGE_PATHS[i];
				break;
			}
		}
		// The path has no leading separator, so BASE_URL needs to end with one.
		return AppConfig.BASE_URL + path;
	}

	@Override
	public void onBackPressed() {
		// Back first steps through pages opened inside the WebView. Only at the first page does it
		// close the activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onRequestSuccess(int requestType, Object resultDto) {
	}

	@Override
	protected void onRequestError(int requestType, VolleyError error) {
	}
}
