/*
 * Processes incoming IM messages and call setup through static, process-wide state. initialize
 * starts the SDK, and DeviceInitListener then builds ecInitialize, registers listeners and logs
 * in. The per-message helpers share static fields, so their order matters. updateChatTarget sets
 * chatId and isGroupChat. updateMessageList parses the sender's JSON into currentMessage and
 * creates or bumps the conversation-list entry. One save method then stores the message in
 * MessageCache and asks chatRefreshListener to redraw. shouldNotify, increaseMessageCount and
 * playNotifySound handle throttling, an unread counter, and sound plus vibration.
 */
package com.cp.app.thr3.im.chat;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Vibrator;

import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.cache.MessageCache;
import com.cp.app.cache.MessageListCache;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.callback.LifecycleCallback;
import com.cp.app.dto.MessageDto;
import com.cp.app.dto.MessageListDto;
import com.cp.app.dto.ThirdAccountDto;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.TimeUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECInitialize;
import com.synelix.sdk.core.model.VoipCallUserInfo;
import com.synelix.sdk.core.voip.listener.OnVoipListener;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECMessage.Type;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.im.ECVoiceMessageBody;

import java.io.File;
import java.io.IOException;

import log.Logger;

public class ChattingHelper {
	/**
	 * Set by initialize from the account's VoIP account; every stored MessageDto and every new
	 * list entry is tagged with it.
	 */
	public static String voipAccount;
	public static String currentUser;
	/**
	 * VoipCallListener calls this without a null check, so it must be assigned before any
	 * released, proceeding, answered or failed call event arrives.
	 */
	public static LifecycleCallback callStateListener;
	public static ECInitialize ecInitialize;
	/**
	 * Optional; each save method checks it for null before asking it to refresh.
	 */
	public static MessageListCallback chatRefreshListener;

	/**
	 * Used by saveVoiceMessage to start the download, so it must be assigned before a voice
	 * message is saved.
	 */
	static ECChatManager chatManager;
	static OnVoipListener voipListener;
	private static MediaPlayer notifyPlayer;
	private static DbUtils dbUtils;
	/**
	 * Boxed and null until updateChatTarget first runs.
	 */
	private static Boolean isGroupChat;
	private static String chatId;

	/**
	 * Sender details parsed by updateMessageList; the save methods read name, image and aid from
	 * it and do nothing while it is null.
	 */
	private static MessageDto currentMessage;
	private static File voiceDir;

	static {
		// One shared VoIP listener is created at class load and later registered on ecInitialize
		// by DeviceInitListener.onInitialized.
		ChattingHelper.voipListener = new VoipCallListener();
	}

	public static void initialize(final Context context,
			ThirdAccountDto thirdAccountDto) {
		String sid = thirdAccountDto.getThirdaccount();
		String sidToken = thirdAccountDto.getThirdpassword();
		String subId = thirdAccountDto.getVoipaccount();
		String subToken = thirdAccountDto.getVoippassword();
		dbUtils = AppContext.db;
		ChattingHelper.voipAccount = subId;
		final ECDevice.InitListener initListener = new DeviceInitListener(subId,
				subToken, sid, sidToken, context);
		// Initialization is asynchronous: the remaining setup and login happen in
		// DeviceInitListener once the SDK reports success.
		ECDevice.initial(context, initListener);
	}

	/**
	 * Gives TXT messages their own text. File bodies that AppInfoProvider.isImage accepts get a
	 * fixed image label, and remote URLs ending in amr get a fixed voice label. Any other file
	 * message yields null.
	 */
	private static String describeMessage(ECMessage ecMessage) {
		String text = null;
		if (ecMessage.getType() != Type.TXT) {
			final ECFileMessageBody body = (ECFileMessageBody) ecMessage
					.getBody();
			if (AppInfoProvider.isImage(body)) {
				text = "图片";
			} else if (body.getRemoteUrl().endsWith("amr")) {
				text = "语音";
			}
		} else {
			final ECTextMessageBody body2 = (ECTextMessageBody) ecMessage
					.getBody();
			text = body2.getMessage();
		}
		return text;
	}

	/**
	 * Needs chatId from updateChatTarget first; replaces currentMessage with the JSON parse
	 * result, then looks up the list entry for chatId.
	 */
	static void updateMessageList(Context context, ECMessage ecMessage,
			String messageJson) {
		Gson gson = new Gson();
		ChattingHelper.currentMessage = new MessageDto();
		ChattingHelper.currentMessage = gson.fromJson(messageJson,
				ChattingHelper.currentMessage.getClass());
		Logger.debug("messageDto:--->" + ChattingHelper.currentMessage);
		final MessageListDto messageListDto = MessageListCache.getInstance()
				.findMessageListBySendTo(ChattingHelper.chatId);
		if (messageListDto == null) {
			final String messageContent = describeMessage(ecMessage);
			// A first message in a conversation creates an entry with unread count 1; nothing is
			// created if the parse gave null.
			if (ChattingHelper.currentMessage != null) {
				final MessageListDto messageListDto2 = new MessageListDto(
						ChattingHelper.currentMessage.getUserImage(),
						ChattingHelper.currentMessage.getUsername(),
						messageContent,
						ChattingHelper.chatId,
						TimeUtils.getCurrentMillis(), ChattingHelper.voipAccount,
						1, ChattingHelper.isGroupChat,
						ChattingHelper.currentMessage.getOrderId());
				MessageListCache.getInstance().saveMessageList(messageListDto2);
			}
		} else {
			Logger.debug("messageList is not null");
			// An existing entry gets the new preview, its count raised by one (3 becomes 4) and
			// the current time; this branch does not read currentMessage.
			messageListDto.setText(describeMessage(ecMessage));
			messageListDto
					.setMessageAcount(messageListDto.getMessageAcount() + 1);
			messageListDto.setTime(TimeUtils.getCurrentMillis());
			messageListDto.setUserName(messageListDto.getUserName());
			MessageListCache.getInstance().updateMessageList(messageListDto);
		}
	}

	/**
	 * Throttles alerts by comparing now with the time stored by the previous call, then stores now
	 * whatever the result, so each call restarts the window.
	 */
	static boolean shouldNotify(final Context context) {
		final SharedPreferences sharedPreferences = context
				.getSharedPreferences("TIME", 0);
		final long previousTime = sharedPreferences.getLong("time", 0L);
		final long time = System.currentTimeMillis();
		final long difference = time - previousTime;
		sharedPreferences.edit().putLong("time", System.currentTimeMillis())
				.commit();
		// Whole seconds via integer division: a 6500 ms gap gives 6 and returns true, 5900 ms
		// gives 5 and returns false; with nothing stored yet the previous time is 0, so the first
		// call returns true.
		return difference / 1000L > 5L;
	}

	/**
	 * Adds one to a persisted counter that starts from 0 when none is stored; commit writes
	 * synchronously.
	 */
	static void increaseMessageCount(final Context context) {
		final SharedPreferences sharedPreferences = context
				.getSharedPreferences("MessageAcount", 0);
		final int count = sharedPreferences.getInt("MessageAcount", 0);
		sharedPreferences.edit().putInt("MessageAcount", count + 1).commit();
	}

	static void updateChatTarget(final ECMessage ecMessage) {
		// A recipient id starting with g marks group traffic keyed by that group id; otherwise the
		// conversation is keyed by the sender id from getForm.
		if (ecMessage.getTo().startsWith("g")) {
			ChattingHelper.isGroupChat = true;
			ChattingHelper.chatId = ecMessage.getTo();
		} else {
			ChattingHelper.chatId = ecMessage.getForm();
			ChattingHelper.isGroupChat = false;
		}
	}

	static void playNotifySound(Context context) {
		final Vibrator vibrator = (Vibrator) context
				.getSystemService("vibrator");
		// Pattern in milliseconds: wait 100, vibrate 300, wait 100, vibrate 200; -1 plays it once
		// without repeating.
		vibrator.vibrate(new long[] { 100L, 300L, 100L, 200L }, -1);
		AssetFileDescriptor assetMediaInfo = null;
		final AssetManager assetManager = context.getAssets();
		try {
			assetMediaInfo = assetManager.openFd("notify.mp3");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Releasing the previous player first keeps at most one notify player alive across calls.
		if (ChattingHelper.notifyPlayer != null) {
			ChattingHelper.notifyPlayer.release();
		}
		ChattingHelper.notifyPlayer = new MediaPlayer();
		try {
			ChattingHelper.notifyPlayer.setDataSource(
					assetMediaInfo.getFileDescriptor(),
					assetMediaInfo.getStartOffset(),
					assetMediaInfo.getLength());
		} catch (IllegalArgumentException e2) {
			e2.printStackTrace();
		} catch (IllegalStateException e3) {
			e3.printStackTrace();
		} catch (IOException e4) {
			e4.printStackTrace();
		} finally {
			// The asset descriptor is closed once the data source has been set, whether or not
			// setting it succeeded.
			if (assetMediaInfo != null) {
				try {
					assetMediaInfo.close();
				} catch (IOException e7) {
					e7.printStackTrace();
				}
			}
		}

		try {
			ChattingHelper.notifyPlayer.prepare();
		} catch (IllegalStateException e5) {
			e5.printStackTrace();
		} catch (IOException e6) {
			e6.printStackTrace();
		}

		ChattingHelper.notifyPlayer.start();
	}

	/**
	 * Stores a non-voice file message with its remote URL as content; skipped entirely while
	 * currentMessage is null.
	 */
	static void saveFileMessage(final ECFileMessageBody ecFileMessageBody) {
		if (ChattingHelper.currentMessage != null) {
			final MessageDto MessageDto = new MessageDto(
					ChattingHelper.chatId,
					ChattingHelper.currentMessage.getUsername(), false,
					ecFileMessageBody.getRemoteUrl(),
					ChattingHelper.currentMessage.getUserImage(),
					ChattingHelper.currentMessage.getAid(),
					ChattingHelper.voipAccount,
					TimeUtils.getCurrentMillis());
			MessageCache.getInstance().saveMessage(MessageDto);

			if (ChattingHelper.chatRefreshListener != null) {
				ChattingHelper.chatRefreshListener.refreshList();
			}
		}
	}

	static void saveVoiceMessage(final ECMessage ecMessage,
			final ECFileMessageBody ecFileMessageBody) {
		// The file message is retyped as VOICE and given a voice body. That body copies the file
		// name, remote URL, length, and the chunk and downloaded flags before the download below.
		ecMessage.setType(Type.VOICE);
		final ECVoiceMessageBody ecVoiceMessageBody = new ECVoiceMessageBody(
				ecFileMessageBody.getFileName(),
				ecFileMessageBody.getRemoteUrl(),
				ecFileMessageBody.getLength());
		final String voiceLength = new StringBuilder(String
				.valueOf(ecVoiceMessageBody.getLength()))
				.toString();
		ecVoiceMessageBody.setChunk(ecFileMessageBody.isChunk());
		ecVoiceMessageBody.setDownloaded(ecFileMessageBody.isDownloaded());
		// Voice files go into a fixed folder on external storage; mkdirs creates any missing
		// parent folders on first use.
		voiceDir = new File(new StringBuilder(
				String.valueOf(Environment.getExternalStorageDirectory()
						.getAbsolutePath())).append("/CarPool/CarPool_VOICE")
				.toString());
		if (!voiceDir.exists()) {
			voiceDir.mkdirs();
		}
		final StringBuilder stringBuilder = new StringBuilder(
				String.valueOf(System.currentTimeMillis()));
		// The file name is the current millisecond count plus .amr, e.g. 1234567.amr.
		final File voiceFile = new File(ChattingHelper.voiceDir,
				new StringBuilder(String.valueOf(stringBuilder)).append(".amr")
						.toString());
		ecVoiceMessageBody.setLocalUrl(voiceFile.getAbsolutePath());
		ecMessage.setBody(ecVoiceMessageBody);
		// The download is only requested here, and the record below is saved at once with the
		// local path. The file may therefore not exist yet when the list refreshes.
		chatManager.downloadMediaMessage(ecMessage,
				new DownloadMessageListener());

		if (ChattingHelper.currentMessage != null) {
			// Length is stored as text followed by two apostrophes, so a length of 7 becomes 7''.
			final MessageDto messageDto = new MessageDto(ChattingHelper.chatId,
					false,
					ChattingHelper.currentMessage.getUsername(),
					voiceFile.getAbsolutePath(), new StringBuilder(
							String.valueOf(voiceLength)).append("''")
							.toString(),
					ChattingHelper.currentMessage.getUserImage(),
					ChattingHelper.currentMessage.getAid(),
					ChattingHelper.voipAccount,
					TimeUtils.getCurrentMillis());
			MessageCache.getInstance().saveMessage(messageDto);

			if (ChattingHelper.chatRefreshListener != null) {
				ChattingHelper.chatRefreshListener.refreshList();
			}
		}
	}

	static boolean isAmrFile(final ECFileMessageBody ecFileMessageBody) {
		// Suffix test without a dot, so any remote URL ending in the letters amr matches.
		return ecFileMessageBody.getRemoteUrl().endsWith("amr");
	}

	static boolean isTextMessage(final ECMessage ecMessage) {
		return ecMessage.getType() == Type.TXT;
	}

	/**
	 * Stores an incoming text message under chatId and refreshes the chat; skipped while
	 * currentMessage is null.
	 */
	static void saveTextMessage(Context context, final ECMessage ecMessage) {
		if (ChattingHelper.currentMessage != null) {
			final String messageContent = ((ECTextMessageBody) ecMessage
					.getBody()).getMessage();
			Logger.debug("接收内容：--->" + messageContent);
			final MessageDto messageDto = new MessageDto(
					ChattingHelper.chatId,
					ChattingHelper.currentMessage.getUsername(),
					messageContent, false,
					ChattingHelper.currentMessage.getUserImage(),
					ChattingHelper.currentMessage.getAid(),
					ChattingHelper.voipAccount,
					TimeUtils.getCurrentMillis());
			MessageCache.getInstance().saveMessage(messageDto);
			if (ChattingHelper.chatRefreshListener != null) {
				ChattingHelper.chatRefreshListener.refreshList();

				// Only reached when a refresh listener exists: text containing the
				// payment-succeeded string resource also triggers onMessageUpdate with the chat id
				// and sender details.
				if (messageContent != null
						&& messageContent.contains(context.getResources()
								.getString(R.string.string_payment_succeeded)
								.toString())) {
					ChattingHelper.chatRefreshListener.onMessageUpdate(
							ChattingHelper.chatId,
							ChattingHelper.currentMessage);
				}
			}
		}

	}

	/**
	 * Dereferences ecInitialize, so it can only run after DeviceInitListener has created it; with
	 * no stored user, the call info is passed without nickname or phone number set.
	 */
	static void configureVoipCall(Context context) {
		final UserInfoDtoForNewDone userInfoDtoForNewDone = UserInfoDao
				.getInstance().getUserInfo();
		final VoipCallUserInfo callUserInfo = new VoipCallUserInfo();
		if (userInfoDtoForNewDone != null) {
			callUserInfo.setNickName(userInfoDtoForNewDone.getNickname());
			callUserInfo.setPhoneNum(userInfoDtoForNewDone.getPhotopath());
		}

		ChattingHelper.ecInitialize.setVoipCallUserInfo(callUserInfo);

		final Intent intent = new Intent(context, CallInActivity.class);

		// Hands the SDK configuration a PendingIntent, request code 0, that opens CallInActivity.
		final PendingIntent pendingIntent = PendingIntent.getActivity(context,
				0, intent, 134217728 | PendingIntent.FLAG_MUTABLE);
		ChattingHelper.ecInitialize.setPendingIntent(pendingIntent);
	}
}
