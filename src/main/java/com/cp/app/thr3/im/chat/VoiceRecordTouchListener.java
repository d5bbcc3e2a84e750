/*
 * Press-and-hold voice recording for the chat screen. On press it creates an empty .amr file under
 * CarPool/CarPool_VOICE on external storage, keeps it in activity.tempPhotoFile and starts the SDK
 * recording into it, with VoiceAmplitudeListener updating the level image. On release it stops
 * recording, measures the file and, when online and at least one second long, sends it through
 * ChatHelper.sendVoiceMessage, saves a local MessageDto and refreshes the list; a cancel stops
 * recording without sending. Release relies on the file set by the preceding press.
 */
package com.cp.app.thr3.im.chat;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.cp.app.AppContext;
import com.cp.app.cache.MessageCache;
import com.cp.app.dto.MessageDto;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.TimeUtils;
import com.cp.app.util.ViewUtils;
import com.synelix.sdk.exception.ECRecordException;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECVoiceMessageBody;

import java.io.File;
import java.io.IOException;

class VoiceRecordTouchListener implements View.OnTouchListener {
	final ChattingActivity activity;
	
	VoiceRecordTouchListener(ChattingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A message is built on every event, but only ACTION_DOWN uses it, as the recording
		// target.
		ECMessage msg = ECMessage.createECMessage(ECMessage.Type.VOICE);
		msg.setForm(ChattingHelper.voipAccount);
		msg.setTo(activity.voipAccount);
		msg.setSessionId(activity.voipAccount);
		msg.setDirection(ECMessage.Direction.SEND);
		msg.setMsgTime(System.currentTimeMillis());
		msg.setUserData("ext=amr");
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.isLoadingEnabled();
			activity.setPressBackground(0);
			ChattingActivity.tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/CarPool/CarPool_VOICE");
			if (!ChattingActivity.tempDir.exists()) {
				ChattingActivity.tempDir.mkdirs();
			}
			String fileName = AppInfoProvider.generateFileName(activity);
			//准备文件
			activity.tempPhotoFile = new File(ChattingActivity.tempDir, fileName + ".amr");
			try {
				// If the file cannot be created the failure is only printed and recording is still
				// attempted.
				activity.tempPhotoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			ECVoiceMessageBody body = new ECVoiceMessageBody(activity.tempPhotoFile, 0);
			msg.setBody(body);
			try {
				//开始录音		
				activity.chatManager.startVoiceRecording(msg, new VoiceAmplitudeListener(this));
			} catch (ECRecordException e1) {
				e1.printStackTrace();
			}
			break;
		case MotionEvent.ACTION_UP:
			activity.setPressBackground(1);
			if (activity.imageDialog.isShowing()) {
				activity.imageDialog.dismiss();
			}
			activity.chatManager.stopVoiceRecording();
			// The length is read only after recording stops; anything under 1 is rejected with a
			// toast.
			int duration = activity.getVoiceLength(activity.tempPhotoFile.getAbsolutePath());
			//发送语音消息
			if (AppContext.getInstance().getDataHelper().isConnected() == true) {
				if (duration < 1) {
					ViewUtils.showToast("录音时间小于1秒，请重新录音");
				} else {
					ChatHelper.sendVoiceMessage(activity, activity.voipAccount, duration, activity.tempPhotoFile.getAbsolutePath(), activity.localMessageJson);
					// The shown duration is the number followed by two apostrophes, so 5 becomes
					// 5''.
					MessageDto message = new MessageDto(activity.voipAccount, true, activity.myNickname, activity.tempPhotoFile.getAbsolutePath(), new StringBuilder(String.valueOf(duration)).append("''").toString(), activity.myPhotoPath,
							activity.myAccountId, ChattingHelper.voipAccount, TimeUtils.getCurrentMillis());
					MessageCache.getInstance().saveMessage(message);
					activity.reloadMessages();
					activity.adapter.notifyDataSetChanged();
				}
			} else {
				ViewUtils.showToast("请链接网络后重新发送");
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			activity.setPressBackground(1);
			if (activity.imageDialog.isShowing()) {
				activity.imageDialog.dismiss();
			}
			activity.chatManager.stopVoiceRecording();
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling also runs;
		// UP reaches this listener only if the view keeps the gesture after DOWN.
		return false;
	}
}
