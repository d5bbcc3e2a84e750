/*
 * Sends and downloads attachment messages. Sending gives the message a new id and builds its
 * parameters on the caller's thread. Then, on the dispatcher thread, it reads the whole local
 * file, Base64-encodes it into the IM/SendMsg request and stores the returned fileUrl as the
 * body's remote URL. Downloading fetches the remote URL into the body's local path, choosing a
 * cache-directory file when none is set. Both report to their listener on the UI thread with
 * SuccessCode.SUCCESS or an ECError.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECChatManager.OnDownloadMessageListener;
import com.synelix.sdk.ECChatManager.OnSendMessageListener;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.core.im.IMNativeObject;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECMessage.MessageStatus;
import com.synelix.sdk.net.AsyncECRequestRunner;
import com.synelix.sdk.net.InnerRequestListener;
import com.synelix.sdk.platformtools.Base64;
import com.synelix.sdk.platformtools.ECHandlerHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 附件消息：文件内容随消息上传（IM/SendMsg），服务器返回下载地址；下载把服务器地址的内容存到消息体的本地路径
 */
public class ECFileService {

	public static void postFileMessageRequest(final ECMessage msg, final OnSendMessageListener listener) {
		final ECControlManager controlManager = ECDeviceControl.getInstance().getControlManager();
		final ECFileMessageBody body = (ECFileMessageBody) msg.getBody();
		// The message id is replaced before the parameters are built, so the request and the later
		// listener callback carry the same new id.
		msg.setMsgId(IMNativeObject.getUniqueID());
		final CCPParameters params = controlManager.messageParams(msg.getMsgId(), msg.getTo(), msg.getType().name(), msg.getUserData());
		params.add("fileName", body.getFileName());
		params.add("length", String.valueOf(body.getLength()));
		controlManager.postCommand(new Runnable() {
			public void run() {
				ECError error = SuccessCode.SUCCESS;
				try {
					// Offline is checked first and reported as error 170003 without reading the
					// file.
					if (controlManager.getDeviceState() != ECDevice.ECDeviceState.ONLINE) {
						throw new CCPException("170003", "offline");
					}
					params.add("content", Base64.encode(readFile(body.getLocalUrl())));
					body.setRemoteUrl(controlManager.request("IM/SendMsg", params).text("fileUrl"));
					// Message status becomes SUCCESS or FAILED on the dispatcher thread before the
					// listener is posted.
					msg.setMsgStatus(MessageStatus.SUCCESS);
				} catch (CCPException e) {
					error = new ECError(e.getErrorCode(), e.getMessage());
					msg.setMsgStatus(MessageStatus.FAILED);
				} catch (Exception e) {
					error = new ECError("170000", e.toString());
					msg.setMsgStatus(MessageStatus.FAILED);
				}
				final ECError result = error;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						// A null listener is allowed; the message status and remote URL are still
						// updated.
						if (listener != null) {
							listener.onSendMessageComplete(result, msg);
						}
					}
				});
			}
		});
	}

	/** 下载到消息体的本地路径；没有本地路径时存到缓存目录 */
	public static void postDownMediaMessageRequest(final ECMessage msg, boolean thumbnail, final OnDownloadMessageListener listener) {
		final ECFileMessageBody body = (ECFileMessageBody) msg.getBody();
		// Example: message m1 with file name /sd/a.jpg and thumbnail true is saved as
		// thumb_m1_a.jpg in the cache directory; only the last path part of the name is used, and
		// the chosen path stays in the body.
		if (body.getLocalUrl() == null) {
			File dir = ECDeviceControl.getInstance().getContext().getCacheDir();
			body.setLocalUrl(new File(dir, (thumbnail ? "thumb_" : "") + msg.getMsgId() + "_" + new File(String.valueOf(body.getFileName())).getName()).getAbsolutePath());
		}
		AsyncECRequestRunner.requestAsyncByHttpGet(body.getRemoteUrl(), new File(body.getLocalUrl()), new InnerRequestListener() {
			@Override
			public void onECRequestException(CCPException exception) {
				post(new ECError(exception.getErrorCode(), exception.getMessage()));
			}

			@Override
			public void onComplete(String path) {
				// downloaded is set only on success; on failure the flag is left unchanged.
				body.setDownloaded(true);
				post(SuccessCode.SUCCESS);
			}

			// Both outcomes funnel through here, so the listener always runs on the UI thread and
			// may be null.
			private void post(final ECError error) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						if (listener != null) {
							listener.onDownloadMessageComplete(error, msg);
						}
					}
				});
			}
		});
	}

	private static byte[] readFile(String path) throws IOException {
		File file = new File(path);
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int off = 0;
			while (off < data.length) {
				// One read may return fewer bytes than asked, so the loop continues from off; end
				// of stream ends it early.
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
		} finally {
			// Closed in finally, so a read error still releases the stream.
			in.close();
		}
		return data;
	}
}
