/*
 * Checks that TextInputCallback hands out its text through repeated onTextInput calls. Each call's
 * bytes are joined back together, and the result is compared with the original text.
 */
package com.velvalia.textinput;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.velvalia.ejtts.CallbackInfo;
import com.velvalia.ejtts.TextBuffer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TextInputCallbackTest {
	/** The engine pulls the text in 1024-byte chunks until a chunk of length 0. */
	@Test
	public void feedsTextInChunksThenReportsTheEnd() {
		StringBuilder text = new StringBuilder();
		while (text.length() < 2500) text.append("carpool ");
		// "carpool " repeated and cut to exactly 2500 ASCII characters, so characters and bytes
		// match one to one.
		String s = text.substring(0, 2500);
		TextInputCallback cb = new TextInputCallback();
		cb.setText(s);
		TextBuffer buffer = new TextBuffer();
		CallbackInfo info = new CallbackInfo();
		List<Long> lengths = new ArrayList<>();
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		// A do-while loop, so the final zero-length call is recorded too. 2500 − 2 × 1024 leaves
		// 452 for the third chunk.
		do {
			assertEquals(0, cb.onTextInput(buffer, info));
			lengths.add(info.length);
			got.write(buffer.data, 0, (int) info.length);
		} while (info.length > 0);
		assertEquals(Arrays.asList(1024L, 1024L, 452L, 0L), lengths);
		assertArrayEquals(s.getBytes(), got.toByteArray());
	}
}
