/*
 * Records microphone audio as AMR-NB into a given path while the main looper polls the recorder.
 * startRecord first stops any earlier recording, then starts the recorder and the tick runnable.
 * tick reports amplitude every 100 ms and, at MAX_DURATION, stops the recording and reports a
 * timeout. stopRecord ends and releases the recorder, and deletes the file if cancleRecord(true)
 * was called beforehand. tick and the start and stop methods synchronize on the instance, so the
 * recorder is not swapped in the middle of a tick.
 */
package com.synelix.sdk.core.im;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.synelix.sdk.ECChatManager.OnRealTimeMessageListener;
import com.synelix.sdk.ECChatManager.OnRecordTimeoutListener;
import com.synelix.sdk.ECError;
import com.synelix.sdk.debug.ECLog4Util;

import java.io.File;

/**
 * AMR录音：录到指定文件，每100毫秒回报音量（0-100），满60秒自动停止并回报超时
 */
public class AudioRecordManager {

	private static final String TAG = "ECSDK.AudioRecordManager";
	private static final long MAX_DURATION = 60000L;

	/**
	 * Public and writable; release clears it, so the next getInstance builds a new instance.
	 */
	public static AudioRecordManager mInstance;

	/**
	 * Bound to the main looper, so tick and every listener callback run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaRecorder recorder;
	private String localUrl;
	private long startTime;
	private boolean cancelled;
	private OnRecordTimeoutListener listener;

	public static synchronized AudioRecordManager getInstance() {
		if (mInstance == null) {
			mInstance = new AudioRecordManager();
		}
		return mInstance;
	}

	/** 实时语音消息的录音 */
	public void startRecord(String msgId, String localUrl, String to, String userData, OnRealTimeMessageListener l) {
		startRecord(msgId, localUrl, null);
	}

	public synchronized void startRecord(String msgId, String localUrl, OnRecordTimeoutListener l) {
		// The earlier recording is stopped before cancelled is reset, so a pending cancel still
		// deletes the earlier file; the earlier listener gets no callback.
		stopRecord();
		this.localUrl = localUrl;
		this.listener = l;
		this.cancelled = false;
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(localUrl);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			ECLog4Util.e(TAG, "start record failed: " + e);
			recorder.release();
			recorder = null;
			if (l != null) {
				// Start failures are reported through onComplete; a successful start makes no
				// onComplete call here.
				l.onComplete(new ECError("170010", e.toString()));
			}
			return;
		}
		startTime = System.currentTimeMillis();
		// startTime is taken just before the first tick, so durations count from the actual start.
		handler.post(tick);
	}

	private final Runnable tick = new Runnable() {
		public void run() {
			synchronized (AudioRecordManager.this) {
				if (recorder == null) {
					return;
				}
				// Captured before stopRecord clears the field, so the timeout still reaches this
				// listener.
				OnRecordTimeoutListener l = listener;
				long duration = System.currentTimeMillis() - startTime;
				// For example, a tick at 60000 ms or later stops the recording and reports that
				// duration instead of an amplitude.
				if (duration >= MAX_DURATION) {
					stopRecord();
					if (l != null) {
						l.onRecordingTimeOut(duration);
					}
					return;
				}
				if (l != null) {
					// getMaxAmplitude gives the peak since the previous call, at most 32767,
					// scaled to 0-100: 16384 gives 50.0.
					l.onRecordingAmplitude(recorder.getMaxAmplitude() * 100.0 / 32768);
				}
				// Re-posted only while recording; stopRecord removes any pending tick.
				handler.postDelayed(this, 100);
			}
		}
	};

	public synchronized void stopRecord() {
		// Removing the pending tick first means no tick runs after the recorder is released.
		handler.removeCallbacks(tick);
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				ECLog4Util.e(TAG, "stop record failed: " + e);
			}
			recorder.release();
			recorder = null;
			if (cancelled && localUrl != null) {
				new File(localUrl).delete();
			}
		}
		listener = null;
	}

	/** 标记取消，随后的stopRecord删除录音文件 */
	public void cancleRecord(boolean cancel) {
		// Not reset until the next startRecord; it must be set before stopRecord to delete the
		// file.
		this.cancelled = cancel;
	}

	public void release() {
		stopRecord();
		// The next getInstance creates a fresh instance.
		mInstance = null;
	}
}
