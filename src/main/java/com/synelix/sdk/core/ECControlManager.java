/*
 * Keeps the IM connection for the logged-in account. login bumps a generation counter and posts a
 * tick to the dispatcher thread; the first tick calls IM/Connect for a session, and later ticks
 * call IM/Poll and hand the reply to NativeCallBackHandler. After each tick a one-second timer
 * posts the next one. The generation and tickSeq counters let a newer login, logout, destroy or
 * network-triggered tick void pending ones, and the connect state is reported only when it flips.
 * ECFileService and ECVoipManager also call request from commands they post here.
 */
package com.synelix.sdk.core;

import android.content.Context;

import com.synelix.sdk.ECChatManager.OnSendMessageListener;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECInitialize;
import com.synelix.sdk.core.im.IMNativeObject;
import com.synelix.sdk.core.setup.UserAgentConfig;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.net.AsyncECRequestRunner;
import com.synelix.sdk.net.BaseParser.Node;
import com.synelix.sdk.platformtools.ECHandlerHelper;

import java.io.ByteArrayInputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * SDK控制管理器：登录后在分发器线程上连接IM服务器（IM/Connect），然后每秒轮询（IM/Poll）收取消息和呼叫事件，
 * 连接状态变化时通知应用。文本消息经IM/SendMsg发送，结果作为发送报告回到ECMessageManager。
 */
public class ECControlManager extends AbstractDispatcher {

	private static final String TAG = "ECSDK.ECControlManager";
	/** 轮询间隔 */
	static final long POLL_INTERVAL = 1000L;

	/**
	 * Created once per process from the application context.
	 */
	private static ECControlManager sInstance;

	/** 每次登录、注销、销毁加一，旧的轮询随之结束 */
	private volatile int generation;
	/** IM/Connect返回的会话，null表示尚未连接 */
	private volatile String session;
	/** 已通知应用的连接状态，null表示尚未通知 */
	private Boolean reported;
	/** 最近一次安排的轮询序号（只在分发器线程上使用） */
	private int tickSeq;
	/** 账号已在其他设备登录，轮询停止直到再次登录（只在分发器线程上使用） */
	private boolean kicked;
	/**
	 * One daemon timer thread, shared by all instances, does the waiting, so the dispatcher thread
	 * stays free for other commands between polls.
	 */
	private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ECSDK-timer");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Each call re-registers the singleton and context with ECDeviceControl, so lookups through
	 * ECDeviceControl find it even when it was created earlier.
	 */
	public static synchronized ECControlManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ECControlManager(context.getApplicationContext());
		}
		ECDeviceControl.getInstance().init(context.getApplicationContext(), sInstance);
		return sInstance;
	}

	private ECControlManager(Context context) {
		super(context);
	}

	/** 保存登录参数和监听器，开始连接 */
	public void login(ECInitialize params) {
		// The parameters and user agent config are set on the caller's thread before the command
		// is queued, so the tick that follows reads this account's config.
		NativeCallBackHandler.setInitialize(params);
		Constants.setUserAgentConfig(new UserAgentConfig(params.getInitializeParams()));
		// Incrementing on the caller's thread makes any pending tick from an earlier login see a
		// stale generation and stop at once.
		final int gen = ++generation;
		postCommand(new Runnable() {
			public void run() {
				// Resetting on the dispatcher thread makes the first tick connect afresh and
				// always report its state, even if the old session was online.
				session = null;
				reported = null;
				kicked = false;
				tick(gen);
			}
		});
	}

	public void logout(final ECDevice.OnLogoutListener listener) {
		// Bumping the generation stops polling before the logout command itself runs.
		final int gen = ++generation;
		// the account signing out is the one whose config is set now
		final CCPParameters params = Constants.getUserAgentConfig() == null ? null : ECMessageManager.getInstance().getCCPParameters();
		postCommand(new Runnable() {
			public void run() {
				// IM/Logout is sent only while a session exists; its failure is logged and the
				// local state is cleared anyway.
				if (session != null && params != null) {
					try {
						request("IM/Logout", params);
					} catch (Exception e) {
						ECLog4Util.e(TAG, "logout: " + e);
					}
				}
				session = null;
				reported = null;
				Constants.setDeviceLineState(1);
				if (gen == generation) {
					// login sets the config on the caller's thread: a later login keeps its own
					Constants.setUserAgentConfig(null);
				}
				if (listener != null) {
					// The listener always runs on the UI thread, after the local state has been
					// cleared.
					ECHandlerHelper.postRunnOnUI(new Runnable() {
						public void run() {
							listener.onLogout();
						}
					});
				}
			}
		});
	}

	/** 连接或轮询一次，然后安排下一次 */
	private void tick(final int gen) {
		// A tick from an older generation, queued before a later login, logout or destroy, does
		// nothing and schedules nothing, which ends that poll chain.
		if (gen != generation) {
			return;
		}
		try {
			CCPParameters params = ECMessageManager.getInstance().getCCPParameters();
			if (session == null) {
				// IM/Connect needs the account sid; the returned session is stored and sent with
				// every later poll.
				params.add("voipAccount", Constants.getUserAgentConfig().getSid());
				session = request("IM/Connect", params).text("session");
				setOnline(true, null);
			} else {
				params.add("session", session);
				Node root = request("IM/Poll", params);
				// A logout or new login during the blocking poll makes its reply stale, so it is
				// neither reported nor dispatched.
				if (gen != generation) {
					return;
				}
				setOnline(true, null);
				NativeCallBackHandler.dispatch(root);
			}
		} catch (CCPException e) {
			setOnline(false, new ECError(e.getErrorCode(), e.getMessage()));
			// Error 175004 also clears the session and sets kicked, and returns without
			// scheduling, so polling stays stopped until a login resets kicked.
			if ("175004".equals(e.getErrorCode())) {
				// 账号在其他设备登录，停止轮询
				session = null;
				kicked = true;
				return;
			}
		} catch (Exception e) {
			// Network or parse failures report offline with code 170000 but keep the session, so
			// the next tick polls again rather than reconnecting.
			setOnline(false, new ECError("170000", e.toString()));
		}
		// Reached after every success and after every failure except 175004.
		schedule(gen);
	}

	/** 间隔按真实时间计（计时线程），到时在分发器线程上轮询；tickSeq使较早安排的轮询作废 */
	private void schedule(final int gen) {
		// Only the tick carrying the latest number runs, e.g. a timer armed with 4 is pending,
		// setNetworkType bumps tickSeq to 5 and its tick arms 6, so the timer with 4 finds 4 != 6
		// and the poll rate does not double.
		final int seq = ++tickSeq;
		TIMER.schedule(new Runnable() {
			public void run() {
				// The generation is checked on the timer thread first, so a stale timer posts
				// nothing at all.
				if (gen == generation) {
					postCommand(new Runnable() {
						public void run() {
							// tickSeq is read and written only on the dispatcher thread, so this
							// comparison needs no lock.
							if (seq == tickSeq) {
								tick(gen);
							}
						}
					});
				}
			}
		}, POLL_INTERVAL, TimeUnit.MILLISECONDS);
	}

	private void setOnline(boolean online, ECError error) {
		Constants.setDeviceLineState(online ? 0 : 1);
		// Only changes notify: after a reset the first result always notifies, and an online
		// result following an online one does not, while the line state in Constants is updated
		// every time.
		if (reported == null || reported != online) {
			reported = online;
			NativeCallBackHandler.onConnectState(online, error);
		}
	}

	/** 同步请求IM服务器，statusCode不是"000000"时抛出CCPException */
	Node request(String path, CCPParameters params) throws Exception {
		// Blocks on an HTTP POST; every caller shown runs it inside a command on the dispatcher
		// thread.
		String body = AsyncECRequestRunner.requestByHttpPost(Constants.buildSubAccountAuthUrl(path).toString(), params);
		Node root = Node.parse(new ByteArrayInputStream(body.getBytes()));
		String code = root.text("statusCode");
		// Any statusCode other than 000000 becomes a CCPException carrying that code and
		// statusMsg, so callers see success only as a returned Node.
		if (!"000000".equals(code)) {
			throw new CCPException(code, root.text("statusMsg"));
		}
		return root;
	}

	/** 消息请求的公共参数 */
	CCPParameters messageParams(String msgId, String to, String type, String userData) {
		// Starts from the base parameters and adds the four fields every message request sends;
		// callers append body fields after these.
		CCPParameters params = ECMessageManager.getInstance().getCCPParameters();
		params.add("msgId", msgId);
		params.add("to", to);
		params.add("type", type);
		params.add("userData", userData);
		return params;
	}

	/** 发送文本消息，返回消息id；发送结果经onMessageSendReport回报 */
	public String sendTextMessage(String to, String text, String userData, OnSendMessageListener listener) {
		// The id is created and returned before sending, so the caller can match the later send
		// report by it.
		final String msgId = IMNativeObject.getUniqueID();
		final CCPParameters params = messageParams(msgId, to, "TXT", userData);
		params.add("text", text);
		postCommand(new Runnable() {
			public void run() {
				String date = null;
				// 175100 is the status passed to the send report when no exception occurs.
				int status = 175100;
				try {
					date = request("IM/SendMsg", params).text("dateCreated");
				} catch (CCPException e) {
					status = toStatus(e.getErrorCode());
				} catch (Exception e) {
					status = 170000;
				}
				NativeCallBackHandler.onMessageSendReport(msgId, date, status);
			}
		});
		return msgId;
	}

	private static int toStatus(String code) {
		try {
			// For example "175004" gives 175004, while a null or non-numeric code gives 170000.
			return Integer.parseInt(code);
		} catch (Exception e) {
			return 170000;
		}
	}

	public ECDevice.ECDeviceState getDeviceState() {
		ECDevice.ECDeviceState state = Constants.getDeviceLineState();
		// Before any line state has been recorded the device counts as offline.
		return state == null ? ECDevice.ECDeviceState.OFFLINE : state;
	}

	public void onNetworkChanged() {
		ECLog4Util.d(TAG, "[onNetworkChanged]");
	}

	/** 网络恢复时立即轮询一次 */
	public void setNetworkType(int type, boolean available, boolean switchApn) {
		// Ignored when the network is lost or no account is logged in; a restored network triggers
		// an immediate tick.
		if (!available || Constants.getUserAgentConfig() == null) {
			return;
		}
		// The current generation is taken without bumping it, so this tick belongs to the running
		// login and is dropped if a login or logout follows.
		final int gen = generation;
		postCommand(new Runnable() {
			public void run() {
				// After a 175004 kick nothing is polled until the next login.
				if (kicked) {
					return;
				}
				// Bumping tickSeq voids the timer already pending, so the tick below starts the
				// only remaining poll chain.
				++tickSeq;
				tick(gen);
			}
		});
	}

	/** 已登录即有服务器地址 */
	public boolean checkNormalSoftAddress() {
		return Constants.getUserAgentConfig() != null;
	}

	public void doQuerySoftSwitchAddress() {
		ECLog4Util.d(TAG, "[doQuerySoftSwitchAddress] the server address comes with login.");
	}

	@Override
	void destroy() {
		// Bumping the generation stops the timer chain; the session and reported state are cleared
		// here, before the dispatcher itself is destroyed.
		++generation;
		session = null;
		reported = null;
		Constants.setDeviceLineState(1);
		super.destroy();
	}
}
