/*
 * Handles messages for a BaseFragment on the handler's thread. The error-data message shows the
 * network-unavailable toast, the load message calls the fragment's sendRequest, and any other
 * message code is ignored.
 */
package com.cp.app.base;

import android.os.Handler;
import android.os.Message;

import com.cp.app.R;
import com.cp.app.util.ViewUtils;

/**
 * 1 发起请求, 0 网络不可用
 */
class FragmentHandler extends Handler {
	final BaseFragment fragment;

	FragmentHandler(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case BaseFragment.TYPE_ERROR_DATA:
			ViewUtils.showToast(fragment.context.getResources().getString(R.string.network_unavailable_error));
			break;
		case BaseFragment.TYPE_LOAD:
			fragment.sendRequest();
			break;
		}
	}
}
