/*
 * Static helpers for the chat screens: they turn face tokens such as "face_03_" into inline image
 * spans, format call durations and message times, build and send text, voice and image messages
 * through the SDK chat manager, start group creation and invitations, pick the recording-level
 * image, and insert or delete faces in an input box. insertFace writes tokens matching
 * "face_\\d\\d_", and deleteLastFace rebuilds text through buildFaceText with that same pattern,
 * so both depend on the token shape and on drawable names equal to the token minus its final
 * underscore. Group creation hands off to the create-group callbacks, which call back into
 * inviteMembers or inviteMembersAndOpenChat and then notify groupIdCallback.
 */
package com.cp.app.thr3.im.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.ImageView;

import com.cp.app.R;
import com.cp.app.cache.ThirdAccountCache;
import com.cp.app.util.DateFormatter;
import com.cp.app.util.TimeUtils;
import com.cp.app.util.ViewUtils;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECChatManager.OnSendMessageListener;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECGroup;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECMessage.Direction;
import com.synelix.sdk.im.ECTextMessageBody;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatHelper {
	// 群组创建成功后通知新群组的 id
	public static GroupIdCallback groupIdCallback;

	/**
	 * Spans matches of faceRegex that name an existing drawable, starting at index 0. Any
	 * exception while spanning is swallowed, so the caller still gets the text with whatever spans
	 * were set before it. The regex ignores case, but the drawable lookup uses the matched text as
	 * typed.
	 */
	public static SpannableString buildFaceText(Context context, String text, String faceRegex) {
		SpannableString sstring = new SpannableString(text);
		Pattern duibiPattern = Pattern.compile(faceRegex, Pattern.CASE_INSENSITIVE);
		try {
			applyFaceSpans(context, sstring, duibiPattern, 0);
		} catch (Exception e) {
		}
		return sstring;
	}

	/**
	 * Each call spans one face at or after start, then recurses from the end of that span, so n
	 * faces take about n nested calls; the break ends this loop because the recursion has handled
	 * the rest. Example with "face_\\d\\d_" on "hi face_03_face_12_": the first call spans 3..11
	 * for face_03 and recurses with start 11, which skips the match at 3 and spans 11..19 for
	 * face_12.
	 */
	private static void applyFaceSpans(Context context, SpannableString sstring, Pattern pattern, int start) {
		Matcher localMatcher = pattern.matcher(sstring);
		while (localMatcher.find()) {
			String str2 = localMatcher.group();
			// Drops the last matched character, so "face_03_" looks up the field face_03; the
			// pattern must end in exactly one character past the name.
			String faceName = str2.substring(0, str2.length() - 1);
			if (localMatcher.start() < start) {
				continue;
			}
			Field field = null;
			try {
				field = R.drawable.class.getDeclaredField(faceName);
			} catch (NoSuchFieldException e1) {
				e1.printStackTrace();
			}
			if (field == null) {
				continue;
			}
			int ResId = 0;
			try {
				String faceImg = field.get(null).toString();
				ResId = Integer.parseInt(faceImg);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// A value that cannot be read or parsed leaves ResId at 0, and the match is skipped.
			if (ResId == 0) {
				continue;
			}
			Drawable localDrawable = context.getResources().getDrawable(ResId);
			// Square icon size: screen width minus 100dp, split into 7. Example: 1080 px wide with
			// 100dp = 300 px gives (1080 - 300) / 7 = 111 px after integer division.
			int w = (ViewUtils.getDisplayMetrics2(context).widthPixels - ViewUtils.dpToPx(context, 100)) / 7;
			localDrawable.setBounds(0, 0, w, w);
			ImageSpan localImageSpan = new ImageSpan(localDrawable);
			int j = localMatcher.start();
			// Equals the match end when the pattern consumes one character past the name; for face
			// tokens k = j + 8.
			int k = j + faceName.length() + 1;
			sstring.setSpan(localImageSpan, j, k, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			if (k < sstring.length()) {
				applyFaceSpans(context, sstring, pattern, k);
			}
			break;
		}
	}

	/**
	 * The difference is taken as whole seconds, truncated to int, and appended after the "通话时长"
	 * label. Hours appear only from 3600 and minutes only from 60, but once shown, inner zeros
	 * stay: 3725 gives 1小时2分钟5秒, 125 gives 2分钟5秒, 3600 gives 1小时0分钟0秒. Null arguments throw on
	 * unboxing.
	 */
	public static StringBuffer formatCallDuration(Long startTime, Long endTime) {
		StringBuffer durationStr = new StringBuffer();
		durationStr.append("通话时长");
		int duration = (int) (endTime - startTime);
		if (duration >= 3600) {
			durationStr.append(duration / 3600 + "小时");
			int hour = duration % 3600;
			durationStr.append(hour / 60 + "分钟");
			hour = hour % 60;
			durationStr.append(hour + "秒");
		} else if (60 <= duration && duration < 3600) {
			durationStr.append(duration / 60 + "分钟");
			durationStr.append(duration % 60 + "秒");
		} else {
			durationStr.append(duration % 60 + "秒");
		}
		return durationStr;
	}

	/**
	 * Both times are Unix seconds, multiplied by 1000 for Date. The result is "今天" when the
	 * DateFormatter outputs contain "秒前", "分钟前" or "今天"; the first two characters of the second
	 * output when it contains "昨天"; otherwise MM-dd if the yyyy prefixes of both formatted times
	 * match, else yyyy-MM-dd.
	 */
	public static String formatMessageTime(Context context, long dateCreate, long currentDate) {
		String displayTime = null;
		SimpleDateFormat simpledateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now_dt = new Date(currentDate * 1000);
		Date send_dt = new Date(dateCreate * 1000);
		String realTime = simpledateFormat2.format(now_dt);
		String dateData = simpledateFormat2.format(send_dt);
		DateFormatter df = new DateFormatter("@", "yyyy-MM-dd HH:mm");
		String time = df.format(send_dt);
		int index = time.indexOf("秒前");
		if (index >= 0) {
			displayTime = "今天";
		} else if (time.indexOf("分钟前") >= 0) {
			displayTime = "今天";
		} else {
			DateFormatter df1 = new DateFormatter("## HH:mm", "yyyy-MM-dd HH:mm");
			time = df1.format(send_dt);
			int index1 = time.indexOf("今天");
			if (index1 >= 0) {
				displayTime = "今天";
			} else {
				index1 = time.indexOf("昨天");
				if (index1 >= 0) {
					displayTime = time.substring(0, 2);
				} else {
					if (realTime.substring(0, 4).equals(dateData.substring(0, 4))) {
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
						displayTime = simpleDateFormat.format(send_dt);
					} else {
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
						displayTime = simpleDateFormat.format(send_dt);
					}
				}
			}
		}
		return displayTime;
	}

	/**
	 * Requests a group named "闪约群聊", type 0, owned by ChattingHelper.voipAccount. On success
	 * CreateGroupCallback invites memberInfo and opens the group chat, passing userdata on as the
	 * order id; createChatGroupAndInvite differs only in not opening the chat.
	 */
	public static void createChatGroup(String[] memberInfo, Context context, String userdata) {
		log.Logger.log("创建群聊+++++");
		final ECGroup group = new ECGroup();
		group.setName("闪约群聊");
		group.setGroupType(0);
		group.setOwner(ChattingHelper.voipAccount);
		group.setDeclare("");
		ECDevice.getECGroupManager().createGroup(group, new CreateGroupCallback(context, memberInfo, userdata));
	}

	public static void createChatGroupAndInvite(String[] memberInfo, Context context, String userdata) {
		log.Logger.log("创建群聊+++++");
		final ECGroup group = new ECGroup();
		group.setName("闪约群聊");
		group.setGroupType(0);
		group.setOwner(ChattingHelper.voipAccount);
		group.setDeclare("");
		ECDevice.getECGroupManager().createGroup(group, new CreateGroupInviteCallback(context, memberInfo, userdata));
	}

	public static void inviteMembers(Context context, String groupId, String person, String[] memberInfo, String businessOrderId) {
		ECDevice.getECGroupManager().inviteJoinGroup(groupId, person, memberInfo, 1, new InviteLogListener());
	}

	/**
	 * On a successful invite, InviteOpenChatListener starts ChattingActivity for groupId with
	 * businessOrderId as the order id and person as the invited member; inviteMembers above only
	 * logs the result.
	 */
	public static void inviteMembersAndOpenChat(Context context, String groupId, String person, String[] memberInfo, String businessOrderId) {
		ECDevice.getECGroupManager().inviteJoinGroup(groupId, person, memberInfo, 1, new InviteOpenChatListener(context, groupId, businessOrderId, person));
	}

	/**
	 * Sends to voipAccount, which is also the session id, with localMessage as user data. The
	 * sender comes from ThirdAccountCache, whereas the voice and image senders use
	 * ChattingHelper.voipAccount. context must implement OnSendMessageListener because it is cast
	 * to receive the result; a null message sends nothing.
	 */
	public static void sendTextMessage(Context context, String message, String voipAccount, String localMessage) {
		if (message != null) {
			ECChatManager chatManager = ECDevice.getECChatManager();
			ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
			msg.setForm(ThirdAccountCache.getInstance().findThirdAccount().getVoipaccount());
			msg.setMsgTime(TimeUtils.getCurrentMillis());
			msg.setTo(voipAccount);
			msg.setSessionId(voipAccount);
			msg.setDirection(Direction.SEND);
			msg.setUserData(localMessage);
			ECTextMessageBody msgBody = new ECTextMessageBody(message.toString());
			msg.setBody(msgBody);
			chatManager.sendMessage(msg, (OnSendMessageListener) context);
		}
	}

	/**
	 * Sends the file as an amr voice message of length tempVoiceduration, which
	 * VoiceRecordTouchListener passes in whole seconds. A null or empty path sends nothing, and
	 * any exception from sending, including the cast of context, ends in a 发送失败 toast.
	 */
	public static void sendVoiceMessage(Context context, String voipAccount, long tempVoiceduration, String voiceFileAddr, String userdata) {
		if (!TextUtils.isEmpty(voiceFileAddr)) {
			ECChatManager chatManager = ECDevice.getECChatManager();
			ECMessage message = ECMessage.createECMessage(ECMessage.Type.VOICE);
			message.setForm(ChattingHelper.voipAccount);
			message.setTo(voipAccount);
			message.setSessionId(voipAccount);
			message.setUserData(userdata);
			message.setDirection(Direction.SEND);
			message.setMsgTime(TimeUtils.getCurrentMillis());
			ECFileMessageBody fileBody = new ECFileMessageBody();
			File file = new File(voiceFileAddr);
			String fileName = file.getName();
			fileBody.setFileName(fileName);
			fileBody.setFileExt("amr");
			fileBody.setLocalUrl(voiceFileAddr);
			fileBody.setLength(tempVoiceduration);
			message.setBody(fileBody);
			try {
				chatManager.sendMessage(message, (OnSendMessageListener) context);
			} catch (Exception e) {
				ViewUtils.showToast("发送失败");
			}

		}
	}

	/**
	 * Sent only if the file exists. An error from sendMessage shows a toast.
	 */
	public static void sendImageMessage(Context context, String fileName, String voipAccount, String userdata) {
		if (new File(fileName).exists()) {
			ECChatManager chatManager = ECDevice.getECChatManager();
			ECMessage message = ECMessage.createECMessage(ECMessage.Type.IMAGE);
			message.setForm(ChattingHelper.voipAccount);
			message.setTo(voipAccount);
			message.setSessionId(voipAccount);
			message.setDirection(Direction.SEND);
			message.setMsgTime(TimeUtils.getCurrentMillis());
			message.setUserData(userdata);
			ECFileMessageBody fileBody = new ECFileMessageBody();
			File file = new File(fileName);
			String name = file.getName();
			fileBody.setFileName(name);
			// The extension is always jpg, and unlike voice no length is set.
			fileBody.setFileExt("jpg");
			fileBody.setLocalUrl(fileName);
			message.setBody(fileBody);
			try {
				chatManager.sendMessage(message, (OnSendMessageListener) context);
			} catch (Exception e) {
				ViewUtils.showToast("发送失败");
			}
		}
	}

	/**
	 * Picks one of 14 images in steps of 7: below 7, negatives included, shows the idle hint;
	 * 7..13 gives voice_amp1 up to 49..55 voice_amp7; 56..62 gives voice_amplitude1 up to 77..83
	 * voice_amplitude4; a wider 84..97 step gives voice_amplitude5 and 98 or more
	 * voice_amplitude6. Example: 30 shows voice_amp4. NaN matches no branch and leaves the image
	 * unchanged.
	 */
	public static void showVoiceAmplitude(double amplitude, ImageView mImage) {
		if (amplitude < 7) {
			mImage.setImageResource(R.drawable.voice_rcd_hint_presented);
		} else if (amplitude >= 7 && amplitude < 14) {
			mImage.setImageResource(R.drawable.voice_amp1);
		} else if (amplitude >= 14 && amplitude < 21) {
			mImage.setImageResource(R.drawable.voice_amp2);
		} else if (amplitude >= 21 && amplitude < 28) {
			mImage.setImageResource(R.drawable.voice_amp3);
		} else if (amplitude >= 28 && amplitude < 35) {
			mImage.setImageResource(R.drawable.voice_amp4);
		} else if (amplitude >= 35 && amplitude < 42) {
			mImage.setImageResource(R.drawable.voice_amp5);
		} else if (amplitude >= 42 && amplitude < 49) {
			mImage.setImageResource(R.drawable.voice_amp6);
		} else if (amplitude >= 49 && amplitude < 56) {
			mImage.setImageResource(R.drawable.voice_amp7);
		} else if (amplitude >= 56 && amplitude < 63) {
			mImage.setImageResource(R.drawable.voice_amplitude1);
		} else if (amplitude >= 63 && amplitude < 70) {
			mImage.setImageResource(R.drawable.voice_amplitude2);
		} else if (amplitude >= 70 && amplitude < 77) {
			mImage.setImageResource(R.drawable.voice_amplitude3);
		} else if (amplitude >= 77 && amplitude < 84) {
			mImage.setImageResource(R.drawable.voice_amplitude4);
		} else if (amplitude >= 84 && amplitude < 98) {
			mImage.setImageResource(R.drawable.voice_amplitude5);
		} else if (amplitude >= 98) {
			mImage.setImageResource(R.drawable.voice_amplitude6);
		}

	}
	
	/**
	 * If the text ends with a face token such as "face_03_", everything from its "f" onward is
	 * removed. Otherwise one character is removed. The text is re-spanned because the
	 * substring loses its image spans, and the cursor moves to the end.
	 */
	public static void deleteLastFace(Context context, EditText editText) {
		String text = editText.getText().toString();
		if (text != null && text.length() > 0) {
			// The (?s) flag lets . cross line breaks, so a face ending multi-line text is still
			// found.
			if (text.endsWith("_") && text.matches("(?s).*face_\\d\\d_")) {
				// The last "f" is the token's first letter, since "ace_dd_" contains no f.
				int lastIndex = text.lastIndexOf("f");
				String subText = text.substring(0, lastIndex);
				editText.setText(buildFaceText(context, subText, "face_\\d\\d_"));
				editText.setSelection(subText.length());
			} else {
				String subText = text.substring(0, text.length() - 1);
				editText.setText(buildFaceText(context, subText, "face_\\d\\d_"));
				editText.setSelection(subText.length());
			}
		}
	}

	/**
	 * position is the emoji page and num the cell on it; index = num + 1 + 20 * position, so page
	 * 2 cell 5 gives face_46 and page 0 cell 3 gives face_04. Cell 20 on any page, and cell 7 on
	 * page 4, delete the last face or character instead. The appended token face_NN_ carries an
	 * image span and matches the pattern buildFaceText and deleteLastFace use.
	 */
	public static void insertFace(int position, int num, Context context, EditText editText) {
		int index = 0;
		switch (position) {
		case 0:
			index = num + 1;
			break;
		case 1:
			index = num + 21;
			break;
		case 2:
			index = num + 41;
			break;
		case 3:
			index = num + 61;
			break;
		case 4:
			index = num + 81;
			break;
		default:
			break;
		}
		if (position == 4 && num == 7) {
			deleteLastFace(context, editText);
		} else {
			Field field = null;
			if (num != 20) {
				// Pads indexes 1 to 9 with a zero so the name and token have two digits, as
				// face_\\d\\d_ expects.
				if (index < 10) {
					try {
						field = R.drawable.class.getDeclaredField("face_0" + index);
					} catch (NoSuchFieldException e1) {
						e1.printStackTrace();
					}
				} else {
					try {
						field = R.drawable.class.getDeclaredField("face_" + index);
					} catch (NoSuchFieldException e1) {
						e1.printStackTrace();
					}
				}
				int ResId = 0;
				try {
					String faceImg = field.get(null).toString();
					ResId = Integer.parseInt(faceImg);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				Drawable localDrawable = context.getResources().getDrawable(ResId);
				int w = (ViewUtils.getDisplayMetrics2(context).widthPixels - ViewUtils.dpToPx(context, 100)) / 7;
				localDrawable.setBounds(0, 0, w, w);
				ImageSpan localImageSpan = new ImageSpan(localDrawable);
				if (index < 10) {
					SpannableString str = new SpannableString("face_0" + index + "_");
					// The span covers all 8 characters of a two-digit token; EXCLUSIVE_EXCLUSIVE
					// keeps text typed at either edge out of the image.
					str.setSpan(localImageSpan, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					editText.append(str);
				} else {
					SpannableString str = new SpannableString("face_" + index + "_");
					str.setSpan(localImageSpan, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					editText.append(str);
				}

			} else {
				deleteLastFace(context, editText);
			}
		}
	}

}
