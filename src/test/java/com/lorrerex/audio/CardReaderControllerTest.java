/*
 * Tests for CardReaderController, run against StandInReader through Robolectric's shadow audio.
 * Samples the controller writes to an AudioTrack are passed to the reader, and its AudioRecord
 * reads are filled by the reader. A dynamic proxy stands in for ReaderListener and logs each
 * callback's name, along with its first argument keyed by name. Asynchronous tests poll that log
 * with waitFor, which also runs pending main-looper tasks.
 */
package com.lorrerex.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardReaderControllerTest {
	/**
	 * The reader is built with this KSN, and the controller must report it back unchanged.
	 */
	private static final String KSN = "FFFF9876543210E00001";
	/**
	 * Callback names in call order; duplicates are kept, so indexOf finds the first one.
	 */
	private final List<String> events = new ArrayList<>();
	/**
	 * Holds the latest first argument per callback name, or null for a callback with no arguments.
	 */
	private final Map<String, Object> values = new HashMap<>();
	private StandInReader reader;
	private CardReaderController controller;
	/**
	 * Kept in a field so tearDown can remove the same listener. It reads the reader field only
	 * when audio is written, which is after setUp has assigned it.
	 */
	private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> reader.played(data);

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		reader = new StandInReader(app, KSN);
		// the phone's speaker and microphone are the jack the reader sits in
		ShadowAudioTrack.addAudioDataListener(speaker);
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
				return reader.read(audioData, offsetInShorts, sizeInShorts);
			}
		});
		// The reader is plugged in before the controller is built; unpluggedReaderIsNotFound later
		// unplugs it.
		reader.plugIn();
		ReaderListener listener = (ReaderListener) Proxy.newProxyInstance(ReaderListener.class.getClassLoader(),
				new Class<?>[] {ReaderListener.class}, (proxy, method, args) -> {
					events.add(method.getName());
					values.put(method.getName(), args == null ? null : args[0]);
					return null;
				});
		controller = new CardReaderController(app, listener);
	}

	@After
	public void tearDown() {
		// The audio hooks are registered through static shadow methods, so they are removed here
		// after the controller is released.
		controller.release();
		ShadowAudioTrack.removeAudioDataListener(speaker);
		ShadowAudioRecord.clearSource();
	}

	/**
	 * Waits for up to 500 rounds of 10 ms, idling the main looper each round so that posted
	 * callbacks run. The failure message lists the events seen.
	 */
	private void waitFor(String event) throws InterruptedException {
		for (int i = 0; i < 500 && !events.contains(event); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(event + " not in " + events, events.contains(event));
	}

	@Test
	public void ksnRequestIsAnsweredByTheReader() throws Exception {
		controller.requestKsn(false);
		waitFor("onGetKsnCompleted");
		assertEquals(KSN, values.get("onGetKsnCompleted"));
		// The callback right before the KSN must be onWaitingForDevice.
		assertEquals("onWaitingForDevice", events.get(events.indexOf("onGetKsnCompleted") - 1));
		assertEquals(ReaderState.STATE_IDLE, controller.getState());
	}

	@Test
	public void swipedCardIsDecoded() throws Exception {
		controller.enableSwipe();
		waitFor("onWaitingForCardSwipe");
		// The PAN is 19 digits; the decoder keeps the first 6 and last 4 and masks 9. The expiry
		// is the four digits after "=".
		assertTrue(reader.swipe("6222021234567890123=30125201234"));
		waitFor("onDecodeCompleted");
		HashMap<?, ?> card = (HashMap<?, ?>) values.get("onDecodeCompleted");
		assertEquals("622202*********0123", card.get("maskedPAN"));
		assertEquals("3012", card.get("expiryDate"));
		int detected = events.indexOf("onCardSwipeDetected");
		assertTrue(events.toString(), detected >= 0 && detected < events.indexOf("onDecodeCompleted"));
	}

	/**
	 * Called directly, with no waiting, so the error is raised before the call returns.
	 */
	@Test
	public void exchangeReplyWithAHexStatusIsAnError() {
		HashMap<String, Object> reply = new HashMap<>();
		reply.put("cmdSetID", 1);
		reply.put("data", "0A0B");
		controller.handleExchangeResult(reply);
		assertTrue(events.contains("onError"));
	}

	@Test
	public void deviceInfoIsReadSynchronously() {
		assertEquals("1.0.0", controller.getFirmwareVersion());
		assertTrue(controller.isProductMatch());
	}

	@Test
	public void unpluggedReaderIsNotFound() throws Exception {
		reader.unplug();
		waitFor("onDeviceUnplugged");
		assertFalse(controller.isPlugged());
		controller.requestKsn(false);
		waitFor("onNoDeviceDetected");
		assertFalse(events.contains("onGetKsnCompleted"));
	}
}
