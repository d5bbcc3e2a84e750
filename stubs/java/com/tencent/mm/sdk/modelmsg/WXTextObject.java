// Stand-in for the WeChat SDK's WXTextObject: plain text to share.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;

	public WXTextObject(String text) {
		this.text = text;
	}
}
