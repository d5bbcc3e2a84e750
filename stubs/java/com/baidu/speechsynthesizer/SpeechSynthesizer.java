// Stand-in for the Baidu speech SDK's SpeechSynthesizer, a plain stand-in that hands the text to Android's TextToSpeech.
package com.baidu.speechsynthesizer;

import android.content.Context;
import android.speech.tts.TextToSpeech;

public class SpeechSynthesizer {
	private final TextToSpeech tts;

	public SpeechSynthesizer(Context context) {
		tts = new TextToSpeech(context, null);
	}

	public void speak(String text) {
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speech");
	}

	public void cancel() {
		tts.stop();
	}

	public void release() {
		tts.shutdown();
	}
}
