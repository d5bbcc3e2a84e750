package com.velvalia.ejtts;

/**
 * Asked by the speech engine for the next piece of input text: the listener copies it into
 * buffer.data, sets info.length to its byte count (0 when the text is used up), and returns a
 * status, 0 for success.
 */
public interface TextInputListener {
	public int onTextInput(TextBuffer buffer, CallbackInfo info);
}
