/*
 * Implements both the chat and group interfaces as one shared instance. A text message is checked
 * against the device state and byte limits, passed to the control manager, and kept in a pending
 * map under its message id. When onMessageSendReport later receives the report for that id, it
 * sets the message status and notifies the listener saved by the most recent sendMessage call;
 * file, image and voice messages and media downloads go to ECFileService instead. Voice recording
 * calls share one lock and drive the record manager taken from ECDeviceControl at construction.
 * Each group and member call builds signed parameters with getCCPParameters, posts them
 * asynchronously to a sub-account URL, parses the reply with one shared parser, and turns any
 * failure into an ECError with code 170000.
 */
package com.synelix.sdk.core;

import static com.synelix.sdk.ECDevice.ECDeviceState.ONLINE;

import android.text.TextUtils;

import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECChatManager.OnDownloadMessageListener;
import com.synelix.sdk.ECChatManager.OnPlayCompletionListener;
import com.synelix.sdk.ECChatManager.OnRealTimeMessageListener;
import com.synelix.sdk.ECChatManager.OnRecordTimeoutListener;
import com.synelix.sdk.ECChatManager.OnSendMessageListener;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;
import com.synelix.sdk.ECGroupManager.OnAckInviteJoinGroupRequestListener;
import com.synelix.sdk.ECGroupManager.OnAckJoinGroupRequestListener;
import com.synelix.sdk.ECGroupManager.OnCreatGroupListener;
import com.synelix.sdk.ECGroupManager.OnDeleteGroupListener;
import com.synelix.sdk.ECGroupManager.OnDeleteGroupMembersListener;
import com.synelix.sdk.ECGroupManager.OnForbidMemberSpeakStatusListener;
import com.synelix.sdk.ECGroupManager.OnGetAllPublicGroupsListener;
import com.synelix.sdk.ECGroupManager.OnGetGroupDetailListener;
import com.synelix.sdk.ECGroupManager.OnInviteJoinGroupListener;
import com.synelix.sdk.ECGroupManager.OnJoinGroupListener;
import com.synelix.sdk.ECGroupManager.OnModifyGroupListener;
import com.synelix.sdk.ECGroupManager.OnModifyMemberCardListener;
import com.synelix.sdk.ECGroupManager.OnQueryGroupMembersListener;
import com.synelix.sdk.ECGroupManager.OnQueryMemberCardListener;
import com.synelix.sdk.ECGroupManager.OnQueryOwnGroupsListener;
import com.synelix.sdk.ECGroupManager.OnQuitGroupListener;
import com.synelix.sdk.ECGroupManager.OnSearchPublicGroupsListener;
import com.synelix.sdk.ECGroupManager.OnSetGroupMessageOptiOnListener;
import com.synelix.sdk.core.im.AudioRecordManager;
import com.synelix.sdk.core.im.IMNativeObject;
import com.synelix.sdk.core.setup.UserAgentConfig;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.exception.ECRecordException;
import com.synelix.sdk.im.ECAckType;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECGroup;
import com.synelix.sdk.im.ECGroupMatch;
import com.synelix.sdk.im.ECGroupMember;
import com.synelix.sdk.im.ECGroupOption;
import com.synelix.sdk.im.ECMediaMessage;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECMessage.MessageStatus;
import com.synelix.sdk.im.ECMessage.Type;
import com.synelix.sdk.im.ECMessageBody;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.im.ECVoiceMessageBody;
import com.synelix.sdk.im.ESpeakStatus;
import com.synelix.sdk.net.AsyncECRequestRunner;
import com.synelix.sdk.net.BaseParser;
import com.synelix.sdk.net.InnerRequestListener;
import com.synelix.sdk.net.MessageParserImpl;
import com.synelix.sdk.platformtools.Base64;
import com.synelix.sdk.platformtools.ECHandlerHelper;
import com.synelix.sdk.platformtools.VoiceUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @hide
 * 发送消息的组装管理类，根据调用的接口规则将消息进行封装和组装。
 *
 */
public class ECMessageManager implements ECChatManager, ECGroupManager {
    /**
     * Log tag for this class; onMessageSendReport logs under the plain "ECSDK" tag instead.
     */
    public static final String TAG = "ECSDK." + ECMessageManager.class.getSimpleName();
	/**
	 * volatile makes the double-checked locking in getInstance work: a thread that sees a non-null
	 * reference also sees the fully constructed object.
	 */
	private static volatile ECMessageManager sInstance = null;
	
	/**
	 * The first call constructs the instance, and construction reads the record manager and
	 * control manager from ECDeviceControl, so ECDeviceControl must already be usable when this
	 * first runs.
	 */
	protected static ECMessageManager getInstance(){
		
		if(sInstance == null){
			
			synchronized (ECMessageManager.class) {
				// Second check under the class lock, so that when two threads both pass the outer
				// check only one of them constructs the instance.
				if(sInstance == null){
					
					sInstance = new ECMessageManager();
				}
			}
		}
		
		return sInstance;
	}
	
	/**
	 * Private, so getInstance is the only way to obtain the object; all state comes from field
	 * initializers and the initializer block.
	 */
	private ECMessageManager() {
	}
	
	/**
	 * 发送消息的core的实现.
	 */
	private ECControlManager mCoreManager;
	
	/**
	 * 发送消息的预约集合.
	 */
	private HashMap<String, ECMessage> preMessage = new HashMap<String, ECMessage>();

	/**
	 * 主要用于发送消息的回调接口.
	 */
	ECChatManager.OnSendMessageListener mListener;
	
	/**
	 * 用户对象实现写同步锁.
	 */
	Object mLocks = new Object();


	/**
	 * Read once when the instance is built and never refreshed. It may be null, so each recording
	 * method checks for that, logs, and returns without error.
	 */
	private AudioRecordManager mRecordManager = ECDeviceControl.getInstance().getECRecordManager();

	{
		// The initializer block runs after the field initializers above it, in source order, so
		// mRecordManager is already fetched. The control manager is also captured only once and is
		// used by sendMessage for the device state and the text send.
		mCoreManager = ECDeviceControl.getInstance().getControlManager();
	}
	
	/**
	 * 发送ECMessage 消息通过SDK对象往后台发送，是异步发送消息.
	 *
	 * @hide
	 * @param msg           发送的ECMessage对象
	 * @param listener      消息发送的成功失败的回调
	 */
	@Override
	public void sendMessage(final ECMessage msg, final OnSendMessageListener listener) {
		// A null message or recipient is only logged: the listener is not called and the stored
		// mListener keeps its previous value.
		if(msg == null || msg.getTo() == null) {
			ECLog4Util.e(TAG, "send ECMessage is " + msg);
			return;
		}
		// The shared listener field is what onMessageSendReport notifies. Each call replaces it,
		// so a report for an earlier message goes to whichever listener the latest call supplied.
		mListener = listener;
		Type type = msg.getType();
		int error = 0;
		// The status becomes SENDING before any check; on a validation failure the error block
		// below sets it to FAILED.
		msg.setMsgStatus(MessageStatus.SENDING);

        if(type == Type.TXT) {

            // A TXT message with another body type throws IllegalArgumentException on the caller's
            // thread instead of being reported through the listener.
            if(!(msg.getBody() instanceof ECTextMessageBody)) {
                throw new IllegalArgumentException("ECMessage hsn't ECTextMessageBody .");
            }
            ECTextMessageBody body = (ECTextMessageBody) msg.getBody();
            // Checks run in order: device state, then text length, then userData length. Example:
            // an offline device sending a 3000-byte text gets 170003, not 170001.
            if(ONLINE != mCoreManager.getDeviceState()) {
                error = 170003;
            } else if (body.getMessage().getBytes().length > 2000) {
                error = 170001;
            }else if(!TextUtils.isEmpty(msg.getUserData()) && msg.getUserData().getBytes().length > 255){
                error = 170001;
            }else {
                // The control manager assigns the message id and receives the listener as well.
                // The id is stored on the message and used as the pending-map key, so the later
                // delivery report can find this message.
                String msgId = mCoreManager.sendTextMessage(msg.getTo(), body.getMessage(), msg.getUserData(), listener);
                msg.setMsgStatus(MessageStatus.SENDING);
                msg.setMsgId(msgId);
                // Only text messages enter the pending map; messages sent by any other path are
                // never matched by onMessageSendReport.
                preMessage.put(msgId, msg);
            }
        }else if(type == Type.FILE || type == Type.IMAGE || type == Type.VOICE) {

            // File, image and voice messages are handed off whole; error stays 0, so this method
            // posts no failure of its own for them, and any listener notification comes from
            // ECFileService.
            ECFileService.postFileMessageRequest(msg, listener);

        } else {
            // For any other type the message is only logged: the listener is not called and the
            // status stays SENDING.
            ECLog4Util.e(TAG, "handle unkown message type. " + msg.getType());
        }

        // Reached only from the text branch. The message never received an id from the control
        // manager, so it gets a fresh unique one, is marked FAILED, and the listener is called on
        // the UI thread 500 ms later, after sendMessage has returned. The ECError carries the code
        // as a string, for example "170003", with an empty description.
        if(error != 0) {
            // 异常则返回异常代码
            final String msgId = IMNativeObject.getUniqueID();
            final int err = error;
            msg.setMsgStatus(MessageStatus.FAILED);
            msg.setMsgId(msgId);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public void run() {
                    if(listener != null) {
                        listener.onSendMessageComplete(new ECError(String.valueOf(err), ""), msg);
                    }
                }
            }, 500L);
        }

	}
	
	/**
	 * 开始录制语音消息(网络会自动实时断句发送后台服务器/接收方接受此消息则会收到即时断句播放功能).
	 * @param msg         消息的语音消息
	 * @param listener    结束发送语音消息回调
	 */
	@Override
	public void sendRealTimeMessage(ECMessage msg, OnRealTimeMessageListener listener) throws ECRecordException {
		// mLocks is shared by both start methods and by stop and cancel, so starting and stopping
		// a recording never interleave.
		synchronized (mLocks) {
			// The storage check comes first; when it fails the method throws ECRecordException
			// before touching the record manager or the message.
			if(!VoiceUtil.isAvaiableSpace(1)) {
				throw new ECRecordException("The current did not load SDcard or lack of SDcard memory space.");
			}
			// With no record manager, the method returns without assigning an id or notifying the
			// listener.
			if(mRecordManager == null){
				ECLog4Util.e(TAG, "ECRecordManager uninitialized.");
				return;
			}
			
			// The new id is assigned before the body type is checked, so a message with a
			// non-voice body still has its id replaced when the exception below is thrown.
			msg.setMsgId(IMNativeObject.getUniqueID());
	        
			ECMessageBody body = msg.getBody();
	        if(body instanceof ECVoiceMessageBody) {
	        	ECVoiceMessageBody voice = (ECVoiceMessageBody) body;
	        	// This overload also gives the recipient and userData to the record manager,
	        	// unlike the three-argument form used by startVoiceRecording.
	        	mRecordManager.startRecord(msg.getMsgId(), voice.getLocalUrl(), msg.getTo(), msg.getUserData(), listener);
	        } else {
	        	throw new ECRecordException("The ECMessage's body not ECVoiceMessageBody.");
	        }
		}
	}
	
	/**
	 * Stops whichever recording is active under mLocks; stopVoiceRecording also ends here, so both
	 * recording modes stop through the same stopRecord call.
	 */
	@Override
	public void stopRealTimeMessage(OnRealTimeMessageListener onRealTimeMessageListener) {
		synchronized (mLocks) {
			ECLog4Util.i(TAG, "stopVoiceRecording");
			if(mRecordManager == null){
				ECLog4Util.e(TAG, "ECRecordManager uninitialized.");
				return;
			}

			mRecordManager.stopRecord();

		}
		
	}
	
	/**
	 * cancleRecord(true) is called before stopRecord, so cancellation has been requested by the
	 * time the recording stops. cancelVoiceRecording ends here as well.
	 */
	@Override
	public void cancelRealTimeMessage(){
		
		synchronized (mLocks) {
			if(mRecordManager == null){
				ECLog4Util.e(TAG, "ECRecordManager uninitialized.");
				return;
			}

            mRecordManager.cancleRecord(true);
			mRecordManager.stopRecord();

		}
	}
	
	/**
	 * @param listener
	 * @hide
	 */
	@Override
	public void downloadMediaMessage(ECMessage msg,
									 OnDownloadMessageListener listener) {
		// A null message is ignored and the listener is not called.
		if(msg == null) {
			return;
		}
        // Only bodies of type ECFileMessageBody start a download; any other body is ignored
        // without a callback. The false flag asks for the full media, not the thumbnail.
        if(msg.getBody() instanceof ECFileMessageBody) {
	        ECFileService.postDownMediaMessageRequest(msg, false, listener);
        }

	}

	/**
	 * Same guards as downloadMediaMessage, but the true flag makes ECFileService fetch the
	 * thumbnail instead of the full media.
	 */
	@Override
	public void downloadThumbnailMessage(ECMessage msg,
			OnDownloadMessageListener listener) {
		if(msg == null) {
			return;
		}
        if(msg.getBody() instanceof ECFileMessageBody) {
	        ECFileService.postDownMediaMessageRequest(msg, true, listener);
        }
	}
	
	/**
	 * @param msg
	 * @param listener
	 * @hide
	 */
	@Override
	public void playVoiceMessage(ECMediaMessage msg,
			OnPlayCompletionListener listener) {
		
	}
	@Override
	public void stopPlayVoiceMessage(){
		
	}
	
	/**
	 * Same lock, storage check, null-manager check and id handling as sendRealTimeMessage, but it
	 * uses the three-argument startRecord with no recipient or userData, and the listener is an
	 * OnRecordTimeoutListener.
	 */
	@Override
	public void startVoiceRecording(ECMessage message,
			OnRecordTimeoutListener listener) throws ECRecordException {
		synchronized (mLocks) {
			if(!VoiceUtil.isAvaiableSpace(1)) {
				throw new ECRecordException("The current did not load SDcard or lack of SDcard memory space.");
			}
			if(mRecordManager == null){
				ECLog4Util.e(TAG, "ECRecordManager uninitialized.");
				return;
			}
			
			// A new unique id replaces any existing id on every call, before the body type is
			// validated.
			message.setMsgId(IMNativeObject.getUniqueID());
	        
			ECMessageBody body = message.getBody();
	        if(body instanceof ECVoiceMessageBody) {
	        	ECVoiceMessageBody voice = (ECVoiceMessageBody) body;
	        	mRecordManager.startRecord(message.getMsgId(), voice.getLocalUrl(), listener);
	        } else {
	        	throw new ECRecordException("The ECMessage's body not ECVoiceMessageBody.");
	        }
	        
		}
	}

	/**
	 * Passes null as the listener; recording stops through the same locked path used for real-time
	 * messages.
	 */
	@Override
	public void stopVoiceRecording() {
		stopRealTimeMessage(null);
	}

	/**
	 * Shares the cancel-then-stop sequence of cancelRealTimeMessage.
	 */
	@Override
	public void cancelVoiceRecording() {
		cancelRealTimeMessage();
	}

	/**
	 * 处理{@link com.synelix.sdk.ECChatManager.OnSendMessageListener} 的回调
	 * @param msgId         消息id
	 * @param dateCreate    发送消息的时间
	 * @param status        发送时间处理的状态.
	 */
	public void onMessageSendReport(String msgId, String dateCreate ,int status) {
		ECLog4Util.d("ECSDK", "[DeviceImpl - onMessageSendReport] receive message report that msgId :" + msgId + " , status " + status +" , date "+dateCreate);
		// remove rather than get, so each id is matched at most once. A second report for the same
		// id, or an id never stored here (such as a failed or non-text send), returns null and is
		// ignored.
		final ECMessage msg = preMessage.remove(msgId);

		// When no listener is stored, the message has already been removed from the map but its
		// status is left unchanged.
		if(msg == null || mListener == null) {
			return;
		}
		
        // Five status codes count as SUCCESS, 175200 counts as RECEIVE, and any other value leaves
        // the status at FAILED. The callback below always passes SuccessCode.SUCCESS, so the
        // listener must read the result from the message status.
        MessageStatus msgStatus = MessageStatus.FAILED;
        // Worked case: a report with status 175404 sets SUCCESS, 175200 sets RECEIVE, and 175201
        // falls to default and stays FAILED.
        switch (status) {
            case 175100:
            case 175202:
            case 175404:
            case 175408:
            case 175477:
                msgStatus = MessageStatus.SUCCESS;
                break;
            case 175200:
                msgStatus = MessageStatus.RECEIVE;
                break;
            default:
                break;
        }
		msg.setMsgStatus(msgStatus);
		// mListener is read again when the Runnable runs on the UI thread, so a sendMessage call
		// made in between can change which listener receives this report. An exception thrown by
		// the listener is caught and printed so it does not escape the UI callback.
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			public void run() {
				try{
					if(mListener != null) {
						mListener.onSendMessageComplete(SuccessCode.SUCCESS, msg);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends name, type, declared and permission. The caller's group object is passed into parsing
	 * and returned in both the success and error callbacks; a null listener is skipped on both
	 * paths.
	 */
	@Override
	public void createGroup(final ECGroup group, final OnCreatGroupListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Group/CreateGroup");
		
		CCPParameters ccpParams = getCCPParameters();
		ccpParams.add("name", group.getName());
		ccpParams.add("type", String.valueOf(group.getGroupType()));
		ccpParams.add("declared", group.getDeclare());
		ccpParams.add("permission", String.valueOf(group.getPermission()));
		
		ECLog4Util.i(TAG, ccpParams.toString());
		
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), ccpParams, new InnerRequestListener() {
			
			@Override
			public void onECRequestException(CCPException exception) {
				exception.printStackTrace();
				postCreateGroupError(listener, group, exception);
			}

			@Override
			public void onComplete(String str) {
				try {
					// The response text is turned back into bytes with the default charset so the
					// stream-based parser can read it.
					ByteArrayInputStream is = new ByteArrayInputStream(str.getBytes());
					
					// This three-argument parse receives the caller's group, and the success
					// callback returns that same instance rather than a new object.
					mBaseParser.doParser(920100, is, group);
					
					if(listener != null) {
						postCallback(new Runnable() {
							
							public void run() {
								listener.onCreatGroupComplete(SuccessCode.SUCCESS, group);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					postCreateGroupError(listener, group, e);
				}
				
			}

			// Network failures and parse failures both end here and become ECError 170000 carrying
			// the exception message, posted to the UI thread.
			private void postCreateGroupError(final OnCreatGroupListener listener, final ECGroup group, Exception e) {
				if(listener != null) {
					final ECError error = new ECError(
							String.valueOf(170000), 
							e.getMessage());
					
					postCallback(new Runnable() {
						
						public void run() {
							listener.onCreatGroupComplete(error, group);
						}
					});
				}
			}
		});
	}

	/**
	 * Same flow as createGroup, but it sends groupId instead of type, parses with id 920101, and
	 * passes the parsed Response to the listener; the error callback passes null for it.
	 */
	@Override
	public void modifyGroup(final ECGroup group, final OnModifyGroupListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Group/ModifyGroup");
		
		CCPParameters ccpParams = getCCPParameters();
		ccpParams.add("name", group.getName());
		ccpParams.add("groupId", group.getGroupId());
		ccpParams.add("declared", group.getDeclare());
		ccpParams.add("permission", String.valueOf(group.getPermission()));
		
		ECLog4Util.i(TAG, ccpParams.toString());
		
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), ccpParams, new InnerRequestListener() {
			
			@Override
			public void onECRequestException(CCPException exception) {
				exception.printStackTrace();
				postModifyGroupError(listener, group, exception);
			}

			@Override
			public void onComplete(String str) {
				try {
					Response resp = mBaseParser.doParser(920101, 
							new ByteArrayInputStream(str.getBytes()));
					if(listener != null) {
						final Response response = resp;
						postCallback(new Runnable() {
							
							public void run() {
								listener.onModifyGroupComplete(SuccessCode.SUCCESS, response, group);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					postModifyGroupError(listener, group, e);
				}
				
			}

			// Error path: code 170000 with the exception message, null response, and the caller's
			// group echoed back.
			private void postModifyGroupError(final OnModifyGroupListener listener, final ECGroup group, Exception e) {
				if(listener != null) {
					final ECError error = new ECError(
							String.valueOf(170000), 
							e.getMessage());
					
					postCallback(new Runnable() {
						
						public void run() {
							listener.onModifyGroupComplete(error, null, group);
						}
					});
				}
			}
		});
		
	}

	/**
	 * Sends only groupId and parses with id 920102; both callbacks echo the groupId so the
	 * listener can tell which delete finished.
	 */
	@Override
	public void deleteGroup(final String groupId, final OnDeleteGroupListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Group/DeleteGroup");
		
		CCPParameters ccpParams = getCCPParameters();
		ccpParams.add("groupId", groupId);
		
		ECLog4Util.i(TAG, ccpParams.toString());
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), ccpParams, new InnerRequestListener() {
			
			@Override
			public void onECRequestException(CCPException exception) {
				exception.printStackTrace();
				postDeleteGroupError(listener, groupId, exception);
			}

			@Override
			public void onComplete(String str) {
				try {
					Response resp = mBaseParser.doParser(920102, 
							new ByteArrayInputStream(str.getBytes()));
					if(listener != null) {
						final Response response = resp;
						postCallback(new Runnable() {
							
							public void run() {
								listener.onDeleteGroupComplete(SuccessCode.SUCCESS, response, groupId);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					postDeleteGroupError(listener, groupId, e);
				}
				
			}

			private void postDeleteGroupError(final OnDeleteGroupListener listener, final String groupId, Exception e) {
				if(listener != null) {
					final ECError error = new ECError(
							String.valueOf(170000), 
							e.getMessage());
					
					postCallback(new Runnable() {
						
						public void run() {
							listener.onDeleteGroupComplete(error, null, groupId);
						}
					});
				}
			}
		});

	}

	/**
	 * lastUpdateTime is sent as given; the reply is parsed with 920103, the same parser id used by
	 * searchPublicGroups and queryOwnGroups.
	 */
	@Override
	public void getAllPublicGroups(String lastUpdateTime, final OnGetAllPublicGroupsListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Group/GetPublicGroups");
		
		CCPParameters ccpParams = getCCPParameters();
		ccpParams.add("lastUpdateTime", lastUpdateTime);
		
		ECLog4Util.i(TAG, ccpParams.toString());
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), ccpParams, new InnerRequestListener() {
			
			@Override
			public void onECRequestException(CCPException exception) {
				exception.printStackTrace();
				postGetAllPublicGroupsError(listener, exception);
			}

			@Override
			public void onComplete(String str) {
				try {
					Response resp = mBaseParser.doParser(920103, 
							new ByteArrayInputStream(str.getBytes()));
					if(listener != null) {
						final Response response = resp;
						postCallback(new Runnable() {
							
							public void run() {
								listener.onGetAllPublicGroupsSuccess(SuccessCode.SUCCESS, response);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					postGetAllPublicGroupsError(listener, e);
				}
				
			}

			private void postGetAllPublicGroupsError(final OnGetAllPublicGroupsListener listener, Exception e) {
				if(listener != null) {
					final ECError error = new ECError(
							String.valueOf(170000), 
							e.getMessage());
					
					postCallback(new Runnable() {
						
						public void run() {
							listener.onGetAllPublicGroupsSuccess(error, null);
						}
					});
				}
			}
		});

	}

	/**
	 * Sends the groupId and name from the match. The reply uses parser id 920103, like
	 * getAllPublicGroups, so both listeners receive the same Response shape.
	 */
	@Override
	public void searchPublicGroups(ECGroupMatch match, final OnSearchPublicGroupsListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Group/SearchPublicGroups");
		
		CCPParameters ccpParams = getCCPParameters();
		ccpParams.add("groupId", match.getGroupId());
		ccpParams.add("name", match.getName());
		
		ECLog4Util.i(TAG, ccpParams.toString());
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), ccpParams, new InnerRequestListener() {
			
			@Override
			public void onECRequestException(CCPException exception) {
				exception.printStackTrace();
				postSearchPublicGroupsError(listener, exception);
			}

			@Override
			public void onComplete(String str) {
				try {
					Response resp = mBaseParser.doParser(920103, 
							new ByteArrayInputStream(str.getBytes()));
					if(listener != null) {
						final Response response = resp;
						postCallback(new Runnable() {
							
							public void run() {
								listener.onSearchPublicGroupsSuccess(SuccessCode.SUCCESS, response);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					postSearchPublicGroupsError(listener, e);
				}
				
			}

			private void postSearchPublicGroupsError(final OnSearchPublicGroupsListener listener, Exception e) {
				final ECError error = new ECError(
						String.valueOf(170000), 
						e.getMessage());
				if(listener != null) {
					
					postCallback(new Runnable() {
						
						public void run() {
							listener.onSearchPublicGroupsSuccess(error, null);
						}
					});
				}
			}
		});
		
	}

	/**
	 * Parses with 920104 and expects the result to be an ECGroup. Both callbacks invoke the
	 * listener without a null check, so callers must pass a non-null listener.
	 */
	@Override
	public void getGroupDetail(final String groupId, final OnGetGroupDetailListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Group/QueryGroupDetail");
		
		CCPParameters ccpParams = getCCPParameters();
		ccpParams.add("groupId", groupId);
		
		ECLog4Util.i(TAG, ccpParams.toString());
		
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), ccpParams, new InnerRequestListener() {
			
			@Override
			public void onECRequestException(CCPException exception) {
				exception.printStackTrace();
				postGetGroupDetailError(listener, exception);
			}

			@Override
			public void onComplete(String str) {
				try {
					Response resp = mBaseParser.doParser(920104, new ByteArrayInputStream(str.getBytes()));
					// If the parsed Response is not an ECGroup, the ClassCastException is caught
					// below and reported as error 170000. On success, the requested groupId is
					// written onto the group so the returned object carries the id the caller
					// asked for.
					final ECGroup group = (ECGroup) resp;
					group.setGroupId(groupId);
					postCallback(new Runnable() {
						
						public void run() {
							listener.onGetGroupDetailSuccess(SuccessCode.SUCCESS, group);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					postGetGroupDetailError(listener, e);
				}
				
			}

			private void postGetGroupDetailError(final OnGetGroupDetailListener listener, Exception e) {
				final ECError error = new ECError(
						String.valueOf(170000), 
						e.getMessage());

				postCallback(new Runnable() {
					
					public void run() {
						listener.onGetGroupDetailSuccess(error, null);
					}
				});

			}
		});
	}

	/**
	 * Sends groupId and declared. The reply goes through the generic parser id 900000, and the
	 * listener receives only SUCCESS and the groupId, not the parsed Response.
	 */
	@Override
	public void joinGroup(final String groupId, String declared, 
			final OnJoinGroupListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Group/JoinGroup");
		
		CCPParameters ccpParams = getCCPParameters();
		ccpParams.add("groupId", groupId);
		ccpParams.add("declared", declared);
		
		ECLog4Util.i(TAG, ccpParams.toString());
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), ccpParams, new InnerRequestListener() {
			
			@Override
			public void onECRequestException(CCPException exception) {
				exception.printStackTrace();
				postJoinGroupError(listener, groupId, exception);
			}

			@Override
			public void onComplete(String str) {
				try {
					Response resp = mBaseParser.doParser(900000, 
							new ByteArrayInputStream(str.getBytes()));
					final Response response = resp;
					postCallback(new Runnable() {
						
						public void run() {
							
							listener.onJoinGroupComplete(SuccessCode.SUCCESS, groupId);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					postJoinGroupError(listener, groupId, e);
				}
			}

			private void postJoinGroupError(final OnJoinGroupListener listener, final String groupId, Exception e) {
				final ECError error = new ECError(
						String.valueOf(170000), 
						e.getMessage());
				postCallback(new Runnable() {
					
					public void run() {
						listener.onJoinGroupComplete(error, groupId);
					}
				});
			}
		});

	}

	/**
	 * confirm is sent as its decimal string. Both callbacks echo the original groupId and members
	 * array; the listener is called without a null check.
	 */
	@Override
	public void inviteJoinGroup(final String groupId, String declared,
			final String[] members, int confirm, final OnInviteJoinGroupListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Group/InviteJoinGroup");
		
		CCPParameters ccpParams = getCCPParameters();
		ccpParams.add("groupId", groupId);
		ccpParams.add("declared", declared);
		ccpParams.add("confirm", String.valueOf(confirm));
		
		// Each member becomes one XML element line. For example, ["a","b"] gives
		// "\t<member>a</member>\r\n\t<member>b</member>\r\n", and an empty array sends an empty
		// string.
		StringBuffer member = new StringBuffer();
		// A null members array throws NullPointerException here, on the caller's thread, before
		// any request is made.
		for(int i = 0; i < members.length; i++) {
			member.append("\t<member>").append(members[i]).append("</member>\r\n");
		}
		ccpParams.add("members", member.toString());
		ECLog4Util.i(TAG, ccpParams.toString());
		
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), ccpParams, new InnerRequestListener() {
			
			@Override
			public void onECRequestException(CCPException exception) {
				exception.printStackTrace();
				postInviteJoinGroupError(listener, groupId, members, exception);
			}

			@Override
			public void onComplete(String str) {
				try {
					Response resp = mBaseParser.doParser(900000, 
							new ByteArrayInputStream(str.getBytes()));
					final Response response = resp;
					postCallback(new Runnable() {
						
						public void run() {
							listener.onInviteJoinGroupComplete(SuccessCode.SUCCESS, groupId, members);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					postInviteJoinGroupError(listener, groupId, members, e);
				}
				
			}

			private void postInviteJoinGroupError(final OnInviteJoinGroupListener listener,
												  final String groupId,  final String[] members, Exception e) {

				final ECError error = new ECError(
						String.valueOf(170000), 
						e.getMessage());

				postCallback(new Runnable() {
					
					public void run() {
						listener.onInviteJoinGroupComplete(error, groupId, members);
					}
				});
			}
		});
	}

	/**
	 * Encodes delMembers in the same member-element format as inviteJoinGroup and passes the
	 * Response, groupId and array to the listener; the error callback passes null for the
	 * Response.
	 */
	@Override
	public void deleteGroupMembers(final String groupId, 
			final String[] delMembers, final OnDeleteGroupMembersListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Group/DeleteGroupMember");
		
		CCPParameters ccpParams = getCCPParameters();
		ccpParams.add("groupId", groupId);
		
		// A null delMembers array throws NullPointerException in this loop before the request is
		// sent.
		StringBuffer member = new StringBuffer();
		for(int i = 0; i < delMembers.length; i++) {
			member.append("\t<member>").append(delMembers[i]).append("</member>\r\n");
		}
		ccpParams.add("members", member.toString());
		
		ECLog4Util.i(TAG, ccpParams.toString());
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), ccpParams, new InnerRequestListener() {
			
			@Override
			public void onECRequestException(CCPException exception) {
				exception.printStackTrace();
				postDeleteGroupMembersError(listener, groupId, delMembers, exception);
			}

			@Override
			public void onComplete(String str) {
				try {
					Response resp = mBaseParser.doParser(900000, 
							new ByteArrayInputStream(str.getBytes()));
					final Response response = resp;
					postCallback(new Runnable() {
						
						public void run() {
							listener.onDeleteGroupMembersComplete(SuccessCode.SUCCESS, response, groupId, delMembers);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					postDeleteGroupMembersError(listener, groupId, delMembers, e);
				}
				
			}

			private void postDeleteGroupMembersError(final OnDeleteGroupMembersListener listener,
													 final String groupId, final String[] delMembers, Exception e) {
				final ECError error = new ECError(
						String.valueOf(170000), 
						e.getMessage());

				postCallback(new Runnable() {
					
					public void run() {
						listener.onDeleteGroupMembersComplete(error, null, groupId, delMembers);
					}
				});
			}
		});
	}

	/**
	 * Posts to the LogoutGroup endpoint with only the groupId and echoes the groupId in both
	 * callbacks.
	 */
	@Override
	public void quitGroup(final String groupId, final OnQuitGroupListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Group/LogoutGroup");
		
		CCPParameters ccpParams = getCCPParameters();
		ccpParams.add("groupId", groupId);
		
		ECLog4Util.i(TAG, ccpParams.toString());
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), ccpParams, new InnerRequestListener() {
			
			@Override
			public void onECRequestException(CCPException exception) {
				exception.printStackTrace();
				postQuitGroupError(listener, groupId, exception);
			}

			@Override
			public void onComplete(String str) {
				try {
					// The parsed result is discarded; success depends only on whether parsing
					// throws.
					mBaseParser.doParser(900000, 
							new ByteArrayInputStream(str.getBytes()));
					postCallback(new Runnable() {
						@Override
						public void run() {
							listener.onQuitGroupMembersComplete(SuccessCode.SUCCESS, groupId);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					postQuitGroupError(listener, groupId, e);
				}
			}

			private void postQuitGroupError(final OnQuitGroupListener listener,
											final String groupId, Exception e) {

				final ECError error = new ECError(
						String.valueOf(170000), 
						e.getMessage());
				if(listener != null) {
					listener.onQuitGroupMembersComplete(error, groupId);
				}
			}
		});

	}

	/**
	 * Sends six card fields taken from the member: account, display name, tel, mail, remark and
	 * belong. The member object is echoed back in both callbacks.
	 */
	@Override
	public void modifyMemberCard(final ECGroupMember member, final OnModifyMemberCardListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Member/ModifyCard");
		
		CCPParameters ccpParams = getCCPParameters();
		ccpParams.add("voipAccount", member.getVoipAccount());
		ccpParams.add("display", member.getDisplayName());
		ccpParams.add("tel", member.getTel());
		ccpParams.add("mail", member.getEmail());
		ccpParams.add("remark", member.getRemark());
		ccpParams.add("belong", member.getBelong());
		
		ECLog4Util.i(TAG, ccpParams.toString());
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), ccpParams, new InnerRequestListener() {
			
			@Override
			public void onECRequestException(CCPException exception) {
				exception.printStackTrace();
				postModifyMemberCardError(listener, member, exception);
			}

			@Override
			public void onComplete(String str) {
				try {
					Response resp = mBaseParser.doParser(900000, 
							new ByteArrayInputStream(str.getBytes()));
					final Response response = resp;
					postCallback(new Runnable() {
						
						public void run() {
							listener.onModifyMemberCardComplete(SuccessCode.SUCCESS, response, member);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					postModifyMemberCardError(listener, member, e);
				}
				
			}

			private void postModifyMemberCardError(final OnModifyMemberCardListener listener,
												   final ECGroupMember member, Exception e) {
				final ECError error = new ECError(
						String.valueOf(170000), 
						e.getMessage());
				
				postCallback(new Runnable() {
					
					public void run() {
						listener.onModifyMemberCardComplete(error, null, member);
					}
				});
			}
		});
		
	}

	/**
	 * Sends belong and other, parses with 920105, and expects an ECGroupMember.
	 */
	@Override
	public void queryMemberCard(final String other, final String belong, final OnQueryMemberCardListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Member/QueryCard");
		
		CCPParameters ccpParams = getCCPParameters();
		ccpParams.add("belong", belong);
		ccpParams.add("other", other);
		
		ECLog4Util.i(TAG, ccpParams.toString());
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), ccpParams, new InnerRequestListener() {
			
			@Override
			public void onECRequestException(CCPException exception) {
				exception.printStackTrace();
				postQueryMemberCardError(listener, exception);
			}

			@Override
			public void onComplete(String str) {
				try {
					Response resp = mBaseParser.doParser(920105, 
							new ByteArrayInputStream(str.getBytes()));
					// The cast is caught as error 170000 if it fails. On success, belong and
					// voipAccount are set from the request arguments, so the returned card always
					// carries the queried ids.
					final ECGroupMember member = (ECGroupMember) resp;
					member.setBelong(belong);
					member.setVoipAccount(other);
					postCallback(new Runnable() {
						
						public void run() {
							listener.onQueryMemberCardComplete(SuccessCode.SUCCESS, member);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					postQueryMemberCardError(listener, e);
				}
				
			}

			private void postQueryMemberCardError(final OnQueryMemberCardListener listener, Exception e) {
				final ECError error = new ECError(
						String.valueOf(170000), 
						e.getMessage());
				postCallback(new Runnable() {
					
					public void run() {
						listener.onQueryMemberCardComplete(error, null);
					}
				});
			}
		});
	}

	/**
	 * Sends groupId, parses with 920106, and gives the listener both the Response and its member
	 * list.
	 */
	@Override
	public void queryGroupMembers(final String groupId, final OnQueryGroupMembersListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Member/QueryMember");
		
		CCPParameters ccpParams = getCCPParameters();
		ccpParams.add("groupId", groupId);
		
		ECLog4Util.i(TAG, ccpParams.toString());
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), ccpParams, new InnerRequestListener() {
			
			@Override
			public void onECRequestException(CCPException exception) {
				exception.printStackTrace();
				postQueryGroupMembersError(listener, exception);
			}

			@Override
			public void onComplete(String str) {
				try {
					Response resp = mBaseParser.doParser(920106, 
							new ByteArrayInputStream(str.getBytes()));
					
					@SuppressWarnings("unchecked")
					List<ECGroupMember> membes = (List<ECGroupMember>) resp.getDataList();
					if(membes != null) {
						for(ECGroupMember member :membes) {
							member.setBelong(groupId);
						}
					}
					// Final copies let the anonymous Runnable capture the list and Response.
					final List<ECGroupMember> membes2 = membes;
					final Response response = resp;
					postCallback(new Runnable() {
						
						public void run() {
							listener.onQueryGroupMembersSuccess(SuccessCode.SUCCESS, response, membes2);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					postQueryGroupMembersError(listener, e);
				}
			}

			private void postQueryGroupMembersError(final OnQueryGroupMembersListener listener, Exception e) {
				final ECError error = new ECError(
						String.valueOf(170000), 
						e.getMessage());
				
				postCallback(new Runnable() {
					
					public void run() {
						listener.onQueryGroupMembersSuccess(error, null, null);
					}
				});
			}
		});
	}

	/**
	 * The asker is the sid from the logged-in UserAgentConfig, so the query covers the current
	 * user's groups.
	 */
	@Override
	public void queryOwnGroups(final OnQueryOwnGroupsListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Member/QueryGroup");
		
		CCPParameters ccpParams = getCCPParameters();
		ccpParams.add("asker", getUserAgentConfig().getSid());
		
		ECLog4Util.i(TAG, ccpParams.toString());
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), ccpParams, new InnerRequestListener() {
			
			@Override
			public void onECRequestException(CCPException exception) {
				exception.printStackTrace();
				postQueryOwnGroupsError(listener, exception);
			}

			@Override
			public void onComplete(String str) {
				
				try {
					Response resp = mBaseParser.doParser(920103, new ByteArrayInputStream(str.getBytes()));
					// The list comes from the same 920103 parse used for public group listings and
					// is passed to the listener unchanged.
					final ArrayList<ECGroup> groups = resp.getDataList();
					final Response response = resp;
					postCallback(new Runnable() {
						
						public void run() {
							listener.onQueryOwnGroupsSuccess(SuccessCode.SUCCESS, response, groups);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					postQueryOwnGroupsError(listener, e);
				}
				
			}

			private void postQueryOwnGroupsError(final OnQueryOwnGroupsListener listener, Exception e) {

				final ECError error = new ECError(
						String.valueOf(170000), 
						e.getMessage());
				
				postCallback(new Runnable() {
					public void run() {
						listener.onQueryOwnGroupsSuccess(error, null, null);
					}
				});
			}
		});
	}

	/**
	 * operation is the numeric value from status.getOperation(). Both callbacks echo groupId and
	 * member; the error callback passes a null Response.
	 */
	@Override
	public void forbidMemberSpeakStatus(final String groupId, final String member,
			final ESpeakStatus status, final OnForbidMemberSpeakStatusListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Member/ForbidSpeak");
		
		CCPParameters ccpParams = getCCPParameters();
		ccpParams.add("groupId", groupId);
		ccpParams.add("member", member);
		ccpParams.add("operation", String.valueOf(status.getOperation()));
		
		ECLog4Util.i(TAG, ccpParams.toString());
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), ccpParams, new InnerRequestListener() {
			
			@Override
			public void onECRequestException(CCPException exception) {
				exception.printStackTrace();
				postForbidMemberSpeakStatusError(listener, groupId, member, exception);
			}

			@Override
			public void onComplete(String str) {
				try {
					Response resp = mBaseParser.doParser(900000, 
							new ByteArrayInputStream(str.getBytes()));
					final Response response = resp;
					postCallback(new Runnable() {
						
						public void run() {
							listener.onForbidMemberSpeakStatusComplete(SuccessCode.SUCCESS, response, groupId, member);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					postForbidMemberSpeakStatusError(listener, groupId, member, e);
				}
			}

			private void postForbidMemberSpeakStatusError(final OnForbidMemberSpeakStatusListener listener,
														  final String groupId, final String member, Exception e) {
				final ECError error = new ECError(
						String.valueOf(170000), 
						e.getMessage());
				
				postCallback(new Runnable() {
					public void run() {
						listener.onForbidMemberSpeakStatusComplete(error, null, groupId, member);
					}
				});
			}
		});
		
	}

	/**
	 * Posts to AskJoin with the group, the asking account, and the confirm value from
	 * type.getConfirm(); the listener receives the Response, groupId and asker.
	 */
	@Override
	public void ackJoinGroupRequest(final String groupId, final String asker,
			final ECAckType type, final OnAckJoinGroupRequestListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Member/AskJoin");
		
		CCPParameters ccpParams = getCCPParameters();
		ccpParams.add("groupId", groupId);
		ccpParams.add("asker", asker);
		ccpParams.add("confirm", String.valueOf(type.getConfirm()));
		
		ECLog4Util.i(TAG, ccpParams.toString());
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), ccpParams, new InnerRequestListener() {
			
			@Override
			public void onECRequestException(CCPException exception) {
				exception.printStackTrace();
				postAckJoinGroupRequestError(listener, groupId, asker, exception);
			}

			@Override
			public void onComplete(String str) {
				try {
					Response resp = mBaseParser.doParser(900000, new ByteArrayInputStream(str.getBytes()));
					final Response response = resp;
					postCallback(new Runnable() {
						public void run() {
							listener.onAckJoinGroupRequestComplete(SuccessCode.SUCCESS, response, groupId, asker);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					postAckJoinGroupRequestError(listener, groupId, asker, e);
				}
				
			}

			private void postAckJoinGroupRequestError(final OnAckJoinGroupRequestListener listener,
													  final String groupId, final String asker, Exception e) {

				final ECError error = new ECError(
						String.valueOf(170000), 
						e.getMessage());
				postCallback(new Runnable() {
					public void run() {
						listener.onAckJoinGroupRequestComplete(error, null, groupId, asker);
					}
				});
			}
		});

	}

	/**
	 * Sends groupId and the confirm value from type.getConfirm(); both callbacks echo the groupId.
	 */
	@Override
	public void ackInviteJoinGroupRequest(final String groupId,
			final ECAckType type, final OnAckInviteJoinGroupRequestListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Member/InviteGroup");
		
		CCPParameters ccpParams = getCCPParameters();
		ccpParams.add("groupId", groupId);
		ccpParams.add("confirm", String.valueOf(type.getConfirm()));
		
		ECLog4Util.i(TAG, ccpParams.toString());
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), ccpParams, new InnerRequestListener() {
			
			@Override
			public void onECRequestException(CCPException exception) {
				exception.printStackTrace();
				postAckInviteJoinGroupRequestError(listener, groupId, exception);
			}

			@Override
			public void onComplete(String str) {
				try {
					Response resp = mBaseParser.doParser(900000, new ByteArrayInputStream(str.getBytes()));
					final Response response = resp;
					postCallback(new Runnable() {
						public void run() {
							listener.onAckInviteJoinGroupRequestComplete(SuccessCode.SUCCESS, response, groupId);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					postAckInviteJoinGroupRequestError(listener, groupId,e);
				}
				
			}

			private void postAckInviteJoinGroupRequestError(final OnAckInviteJoinGroupRequestListener listener,
															final String groupId, Exception e) {
				final ECError error = new ECError(
						String.valueOf(170000), 
						e.getMessage());
				
				postCallback(new Runnable() {
					
					public void run() {
						listener.onAckInviteJoinGroupRequestComplete(error, null, groupId);
					}
				});

			}
		});
		
	}

	/**
	 * Sends the option's groupId and its rule as a decimal string.
	 */
	@Override
	public void setGroupMessageOption(final ECGroupOption option, 
			final OnSetGroupMessageOptiOnListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Member/SetGroupMsg");
		
		CCPParameters ccpParams = getCCPParameters();
		ccpParams.add("groupId", option.getGroupId());
		ccpParams.add("rule", String.valueOf(option.getRule()));
		
		ECLog4Util.i(TAG, ccpParams.toString());
		// groupId is read once here, so both callbacks report the value the option held at call
		// time.
		final String groupId = option.getGroupId();
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), ccpParams, new InnerRequestListener() {
			
			@Override
			public void onECRequestException(CCPException exception) {
				exception.printStackTrace();
				postSetGroupMessageOptionError(listener, groupId, exception);
			}

			@Override
			public void onComplete(String str) {
				try {
					// The parse result is discarded; only whether it throws decides success or
					// error.
					mBaseParser.doParser(900000, new ByteArrayInputStream(str.getBytes()));
					postCallback(new Runnable() {
						public void run() {
							listener.onSetGroupMessageOptiOnComplete(SuccessCode.SUCCESS, groupId);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					postSetGroupMessageOptionError(listener, groupId, e);
				}
			}

			private void postSetGroupMessageOptionError(
														final OnSetGroupMessageOptiOnListener listener,
														final String groupId, Exception e) {
				final ECError error = new ECError(
						String.valueOf(170000), 
						e.getMessage());
				
				if(listener != null) {
					listener.onSetGroupMessageOptiOnComplete(error, groupId);
				}
			}
		});
	}
	
	 
	 /**
	  * Success callbacks from the group methods go through here so listeners run on the UI thread,
	  * not on the request thread.
	  */
	 void postCallback(Runnable runnable ) {
        ECHandlerHelper.postRunnOnUI(runnable);
    }
	
	 /**
	  * Throws IllegalArgumentException when no UserAgentConfig is set. Since getCCPParameters
	  * calls this, every group and member method fails on the caller's thread before sending
	  * anything, and its listener is not called.
	  */
	 UserAgentConfig getUserAgentConfig() {
        
        UserAgentConfig uac = Constants.getUserAgentConfig();
        if(uac == null) {
            throw new IllegalArgumentException("You must call ECDevice.login() befare");
        }
        return uac;
    }
	
	 /**
	  * Builds the signed base parameters. A new timestamp is taken on each call, and both the
	  * signature and the Authorization value are derived from that same timestamp string.
	  */
	 CCPParameters getCCPParameters() {
        String timestamp = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        UserAgentConfig uac = getUserAgentConfig();
        
        CCPParameters params = new CCPParameters();
        // Authorization is the Base64 of the sub-account id, a colon, and the timestamp; for an id
        // "abc" and timestamp T, it encodes the text "abc:T".
        String auth = Base64.encode((uac.getSubaccountid() + ":" + timestamp).getBytes());
        
        params.setParamerTagKey("Request");
        // sig is the md5 of the sub-account id, sub-password and timestamp joined with no
        // separator, so it changes with every timestamp.
        params.add("sig", VoiceUtil.md5(uac.getSubaccountid() + uac.getSubpassword() + timestamp));
        params.add("Authorization",auth);
        return params;
    }
	 
	 /**
	  * One parser instance is shared by every request callback. It is declared last but is still
	  * set during construction, before any request can run.
	  */
	 BaseParser mBaseParser = new MessageParserImpl();

}
