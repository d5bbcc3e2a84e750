/*
 * Holds text that setText splits into fixed-size chunks and feeds them in order to onTextInput,
 * one chunk per call. chunkIndex is the cursor; it starts at 0 in the constructor and only moves
 * forward.
 */
package com.velvalia.textinput;

import com.velvalia.ejtts.CallbackInfo;
import com.velvalia.ejtts.TextBuffer;
import com.velvalia.ejtts.TextInputListener;

/**
 * Splits the input text into chunks of chunkSize bytes and hands out one chunk per callback.
 * Once all chunks have been delivered, the callback reports a length of 0.
 */
class TextInputCallback implements TextInputListener { 
	
	
	TextInputCallback() {
		callbackName = "TextInputCB";
		chunkSize = 1024;
		chunkIndex = 0;
	}
	
	public int setText(String text) {
		
		this.text = text;
	
		bytes = this.text.getBytes();
		
		int textLength = bytes.length;
		// The count is length/1024 + 1: 2500 bytes give 3 chunks of 1024, 1024 and 452 bytes;
		// exactly 2048 bytes give 3 chunks with the last one empty; empty text gives one empty
		// chunk.
		chunkCount = textLength / chunkSize + 1;
		
		chunks = new byte[chunkCount][];
		int start = 0;
		for(int i = 0; i < chunkCount; i++) {
			int end = start + chunkSize; if (end >= textLength) end = textLength;
			chunks[i] = new byte[end - start];
			System.arraycopy(bytes, start, chunks[i], 0, end - start);
			start = end;
		}		
		return 0;
	}
	
	public String getText() {
		return text;
	}

	
	@Override
	public int onTextInput(TextBuffer buffer, CallbackInfo ejttsTextToSpeechCallbackInfo) {
		if (chunkIndex < chunkCount) {
			byte[] bytes = chunks[chunkIndex];
			// buffer.data must hold at least chunkSize bytes to take a full chunk.
			System.arraycopy(bytes, 0, buffer.data, 0, bytes.length);
			ejttsTextToSpeechCallbackInfo.length = bytes.length;
		} else {
			ejttsTextToSpeechCallbackInfo.length = 0L;
		}
		
		chunkIndex++;
		
		return 0;
	}


	
	final private String callbackName;
	final private int chunkSize;
	
	private int chunkIndex;
	private byte[][] chunks;
	private int chunkCount;
	
	private String text;
	private byte[] bytes;
	
}
