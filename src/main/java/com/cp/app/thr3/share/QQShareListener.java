/*
 * Shows one toast per QQ or Qzone share outcome (success, error or cancel) and does nothing else
 * with the response.
 */
package com.cp.app.thr3.share;

import com.cp.app.util.ViewUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ / QQ空间分享的结果: 成功、失败或取消各提示一次
 */
class QQShareListener implements IUiListener {

	@Override
	public void onComplete(Object response) {
		ViewUtils.showToast("分享成功");
	}

	@Override
	public void onError(UiError e) {
		ViewUtils.showToast("分享失败");
	}

	@Override
	public void onCancel() {
		ViewUtils.showToast("取消分享");
	}
}
