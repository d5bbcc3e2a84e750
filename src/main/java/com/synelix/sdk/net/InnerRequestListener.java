/*
 * Async request callback: a reply body or downloaded file path on success, a CCPException on
 * failure.
 */
package com.synelix.sdk.net;

import com.synelix.sdk.exception.CCPException;

/**
 * 异步请求结果
 */
public interface InnerRequestListener {

	void onECRequestException(CCPException exception);

	void onComplete(String response);
}
