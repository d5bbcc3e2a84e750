/*
 * Runs the incoming-call screen for a VoIP call. onCreate reads the caller number and call ids
 * from the Intent, binds views, fills the nickname and avatar from the remote extras, and stores
 * this activity in ChattingHelper.callStateListener. Clicks accept, reject or hang up through the
 * ECDevice call manager, or toggle the loudspeaker. The LifecycleCallback methods move the screen
 * from ringing to in-call. On release they write the call to PhoneListCache and, if the call
 * connected, to PhoneHistoryCache. callStartTime is the state shared between onPause2, which sets
 * it and starts the tick thread, and onCallReleased, which reads it.
 */
package com.cp.app.thr3.im.chat;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.cache.PhoneHistoryCache;
import com.cp.app.cache.PhoneListCache;
import com.cp.app.callback.LifecycleCallback;
import com.cp.app.dto.PhoneHistoryDto;
import com.cp.app.dto.PhoneLsitDto;
import com.cp.app.util.TimeUtils;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.platformtools.VoiceUtil;

/**
 * 呼入通话
 */
public class CallInActivity extends BaseActivity implements View.OnClickListener,
        LifecycleCallback {

    private RelativeLayout acceptButton;
    private RelativeLayout rejectButton;
    private RelativeLayout hangupButton;
    private RelativeLayout speakerButton;
    private LinearLayout closeLayout;
    private ImageView avatarView;
    private ImageView speakerIcon;
    private LinearLayout inCallButtons;
    private LinearLayout incomingButtons;

    /**
     * Extras of the launching Intent. executeRequest reads this field, so isLoadingEnabled must
     * run before it.
     */
    private Bundle callExtras;
    /**
     * Loudspeaker state as last requested from the SDK. It starts off and flips on each speaker
     * click.
     */
    private Boolean loudSpeakerOn = false;
    /**
     * Id passed to accept, reject and release. It comes from the bundle's callid entry, or from
     * currentCallId when that entry is absent.
     */
    private String callId;
    private String currentCallId;
    /**
     * tel and nickname are filled from the remote string array. tel also serves as the avatar
     * source and as the first field of a new call list entry.
     */
    private String tel;
    private String nickname;
    private TextView nicknameView;
    private TextView nicknameShadowView;
    private TextView statusView;
    TextView durationView;
    /**
     * Caller number from the Intent, used as the key for the PhoneListCache lookup and stored in
     * the history record. It is package-visible, as are durationView, callTimerHandler and
     * callStartTime.
     */
    String callerNumber;

    /**
     * Cleared when the call is released and when the screen is destroyed.
     */
    Boolean isRinging = true;
    private static final String TEL_KEY = "tel";
    private static final String NICKNAME_KEY = "nickname";

    /**
     * The handler and the tick thread are both built with this activity. onDestroy interrupts the
     * thread and drops the handler's pending messages.
     */
    Handler callTimerHandler = new CallTimerHandler(this);
    private Thread timerThread = new CallInTickThread(this);
    /**
     * Stays zero until onPause2 marks the call as connected. onCallReleased saves a history record
     * only when this value is above zero.
     */
    long callStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        isLoadingEnabled();
        executeRequest();

    }

    private void isLoadingEnabled() {
        // getExtras is dereferenced at once, so the Intent must carry extras.
        callExtras = this.getIntent().getExtras();
        callerNumber = callExtras.getString("com.ccp.phone.caller");
        currentCallId = getIntent().getStringExtra("mCurrentCallId");

        hangupButton = (RelativeLayout)this.findViewById(R.id.rl_hangup);
        acceptButton = (RelativeLayout)this.findViewById(R.id.rl_accept);
        rejectButton = (RelativeLayout)this.findViewById(R.id.rl_reject);
        closeLayout = (LinearLayout)this.findViewById(R.id.ib_close);

        speakerButton = (RelativeLayout)this.findViewById(R.id.rl_speaker);
        inCallButtons = (LinearLayout)this.findViewById(R.id.ll_in_call);

        hangupButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        speakerButton.setOnClickListener(this);

        incomingButtons = (LinearLayout)this.findViewById(R.id.ll_incoming);
        nicknameView = (TextView)this.findViewById(R.id.tv_nickname);
        nicknameShadowView = (TextView)this.findViewById(R.id.tv_nickname_shadow);
        statusView = (TextView)this.findViewById(R.id.tv_status);
        durationView = (TextView)this.findViewById(R.id.tv_call_duration);
        speakerIcon = (ImageView)this.findViewById(R.id.iv_speaker);
        avatarView = (ImageView)this.findViewById(R.id.iv_avatar);
    }

    private void executeRequest() {
        callId = callExtras.getString("com.ccp.phone.callid");

        String[] extras = callExtras.getStringArray("com.ccp.phone.remote");
        // Each entry is matched by prefix, with "tel" checked before "nickname". Entries matching
        // neither are ignored, and a later match replaces an earlier one. Each match is split on
        // "=" by VoiceUtil.getLastwords.
        if(extras != null && extras.length > 0) {
            for(String single : extras) {
                if(single.startsWith(TEL_KEY)) {
                    tel = VoiceUtil.getLastwords(single, "=");
                }
                else if(single.startsWith(NICKNAME_KEY)) {
                    nickname = VoiceUtil.getLastwords(single, "=");
                }
            }
        }

        if(callId == null) {
            callId = currentCallId;
        }

        nicknameView.setText(nickname);
        nicknameShadowView.setText(nickname);
        statusView.setText("来电话啦");
        durationView.setVisibility(View.INVISIBLE);

        // The avatar is loaded from the remote tel value rather than from a separate image path.
        displayImage(avatarView, tel, null);

        // Stores this activity in the static ChattingHelper.callStateListener field, which
        // CallOutActivity also writes.
        ChattingHelper.callStateListener = this;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.rl_accept:
                // Accepting only swaps the incoming row for the in-call row. The status text, the
                // visible duration and the timer are set later by onPause2.
                ECDevice.getECVoipCallManager().acceptCall(callId);

                incomingButtons.setVisibility(View.INVISIBLE);
                inCallButtons.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_reject:
                // Reject and hangup both end the call through the SDK and then close the screen.
                // Close only finishes, with no SDK call.
                ECDevice.getECVoipCallManager().rejectCall(callId, 3);

                finish();
                break;
            case R.id.rl_hangup:
                ECDevice.getECVoipCallManager().releaseCall(callId);

                finish();
                break;
            case R.id.ib_close:
                finish();
                break;
            case R.id.rl_speaker:
                // The SDK receives the negation of the current flag, and then the flag and icon
                // flip to match. For example, with the speaker off this calls
                // enableLoudSpeaker(true), shows the pressed icon and sets the flag on.
                ECDevice.getECVoipSetManager().enableLoudSpeaker(!loudSpeakerOn);

                if(loudSpeakerOn) {
                    speakerIcon.setImageResource(R.drawable.hp_p24_btn_speaker);
                    loudSpeakerOn = false;
                }
                else {
                    speakerIcon.setImageResource(R.drawable.hp_p24_btn_speaker_press);
                    loudSpeakerOn = true;
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(int tag, Object serviceResult) {

    }

    @Override
    public void onRequestError(int tag, VolleyError error) {

    }

    @Override
    public void onResume2() {

    }

    @Override
    public void onCallReleased() {
        // The call list entry is written whether or not the call connected. It takes the duration
        // label's current text, so a call that never connected stores whatever that label holds.
        statusView.setText("已挂断");
        isRinging = false;

        // 保存通话列表
        PhoneLsitDto callList = PhoneListCache.getInstance().findPhoneListByVoip(callerNumber);
        // A new entry is created with isme false. An existing entry gets a fresh duration and
        // time, and its isme flag is forced to false to reflect this incoming call.
        if (callList == null) {
            callList = new PhoneLsitDto(tel, nickname,
                    durationView.getText().toString().trim(),
                    TimeUtils.parseToSeconds(TimeUtils.getFullDateTime(this)), false, callerNumber,
                    ChattingHelper.voipAccount.toString());
            PhoneListCache.getInstance().savePhoneList(callList);
        } else {
            callList.setDuration(durationView.getText().toString().trim());
            String tt= TimeUtils.getFullDateTime(this);
            // The seconds value from parseToSeconds is turned into a string and then parsed back
            // to long before setTime.
            String time= TimeUtils.parseToSeconds(tt) + "";
            callList.setTime(Long.parseLong(time));
            if (callList.getIsme()) {
                callList.setIsme(false);
            }
            PhoneListCache.getInstance().updatePhoneList(callList);
        }

        // 通话记录
        Time t=new Time();
        t.setToNow(); // 取得系统时间。
        int hour = t.hour;
        //获取分
        int	min = t.minute;
        // Only a call that reached onPause2 has a start time, so only then is a history record
        // saved and the screen closed. A call released before connecting leaves the screen open
        // showing the released status.
        if (callStartTime > 0) {
            String tt = TimeUtils.getFullDateTime(this);
            String time = TimeUtils.parseToSeconds(tt) + "";
            // Start and now are both passed in whole seconds. For example, 1000000 ms and 1065000
            // ms give 1000 and 1065. The time label joins hour and minute without padding, so 9:05
            // is stored as "9:5".
            PhoneHistoryDto history = new PhoneHistoryDto(ChattingHelper.voipAccount, callerNumber,
                    Long.parseLong(time), hour+":"+min,
                    ChatHelper.formatCallDuration(callStartTime/1000, System.currentTimeMillis()/1000)+"");
            PhoneHistoryCache.getInstance().savePhoneHistory(history);
            finish();
        }
    }

    @Override
    public void onStop2() {
        // Unlike on the outgoing screen, onStop2 here closes the activity.
        finish();
    }

    @Override
    public void onPause2() {
        // onPause2 marks the call as connected: it sets the start time later used for the history
        // duration and starts the tick thread. A Thread can be started only once, so onPause2 must
        // arrive at most once per activity instance.
        callStartTime = System.currentTimeMillis();
        durationView.setVisibility(View.VISIBLE);
        statusView.setText("通话中");

        timerThread.start();
    }

    @Override
    public void onCallFailed() {
        statusView.setText("通话失败");
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy. The flag is cleared, the tick thread is
        // interrupted, and the null token removes all handler callbacks and messages so none reach
        // a destroyed activity.
        isRinging = false;
        timerThread.interrupt();
        callTimerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
