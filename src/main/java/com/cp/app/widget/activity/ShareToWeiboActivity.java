package com.cp.app.widget.activity;

import android.app.Activity;

/**
 * 分享到微博的页面：WeiboShareListener 在分享结果到达时提示并关闭它。应用内没有入口启动它。
 */
public class ShareToWeiboActivity extends Activity {
}
