// Stand-in for the Tencent (QQ) Open SDK's IUiListener: the callback a sign-in or share call
// answers to.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
