/*
 * Runs the outgoing-call screen. onCreate reads the call id, callee VoIP number, nickname and
 * avatar from the Intent, then binds the shared call layout with the in-call row shown from the
 * start. It also stores itself in ChattingHelper.callStateListener. Clicks hang up, close the
 * screen or toggle the loudspeaker through ECDevice. The LifecycleCallback methods update the
 * status and start timing in onPause2. On release they record the call in PhoneListCache and, if
 * the call connected, in PhoneHistoryCache. Release does not close this screen.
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

/**
 * 呼出通话
 */
public class CallOutActivity extends BaseActivity implements View.OnClickListener,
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
     * Read in onCreate before the helpers run. executeRequest dereferences it, so the Intent must
     * carry extras.
     */
    private Bundle extras;
    private Boolean loudSpeakerOn = false;
    private String callId;
    private String currentCallId;
    /**
     * Avatar path from "mHeadImage". It is shown in avatarView and stored as the first field of a
     * new call list entry, where the incoming screen stores tel.
     */
    private String headImage;
    private String nickname;
    private TextView nicknameView;
    private TextView nicknameShadowView;
    /**
     * Package-visible, like durationView, callTimerHandler and callStartTime, while the handler
     * and thread below are given this activity.
     */
    TextView statusView;
    TextView durationView;
    /**
     * Callee number from the "voip" extra. It is the key for the call list lookup and is stored in
     * the history record.
     */
    private String tel;

    Boolean isRinging = true;
    Handler callTimerHandler = new CallOutHandler(this);
    private Thread timerThread = new CallOutTickThread(this);
    /**
     * Stays zero until onPause2 runs. Only a nonzero value leads to a history record on release.
     */
    long callStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        extras = this.getIntent().getExtras();
        currentCallId = getIntent().getStringExtra("mCurrentCallId");
        nickname = getIntent().getStringExtra("mNickName");
        headImage = getIntent().getStringExtra("mHeadImage");

        tel = getIntent().getStringExtra("voip");
        isLoadingEnabled();
        executeRequest();
    }

    private void isLoadingEnabled() {
        hangupButton = (RelativeLayout)this.findViewById(R.id.rl_hangup);
        acceptButton = (RelativeLayout)this.findViewById(R.id.rl_accept);
        rejectButton = (RelativeLayout)this.findViewById(R.id.rl_reject);
        closeLayout = (LinearLayout)this.findViewById(R.id.ib_close);
        inCallButtons = (LinearLayout)this.findViewById(R.id.ll_in_call);
        speakerButton = (RelativeLayout)this.findViewById(R.id.rl_speaker);
        incomingButtons = (LinearLayout)this.findViewById(R.id.ll_incoming);
        nicknameView = (TextView)this.findViewById(R.id.tv_nickname);
        nicknameShadowView = (TextView)this.findViewById(R.id.tv_nickname_shadow);
        statusView = (TextView)this.findViewById(R.id.tv_status);
        durationView = (TextView)this.findViewById(R.id.tv_call_duration);
        speakerIcon = (ImageView)this.findViewById(R.id.iv_speaker);
        avatarView = (ImageView)this.findViewById(R.id.iv_avatar);
    }

    private void executeRequest() {
        callId = extras.getString("com.ccp.phone.callid");

        // Falls back to mCurrentCallId when the bundle has no callid entry.
        if(callId == null) {
            callId = currentCallId;
        }
        nicknameView.setText(nickname);
        nicknameShadowView.setText(nickname);

        displayImage(avatarView, headImage, null);
        statusView.setText("拨打中");
        durationView.setVisibility(View.INVISIBLE);
        // The layout is shared with the incoming screen, so the accept/reject row is hidden and
        // the in-call row is shown from the start.
        incomingButtons.setVisibility(View.INVISIBLE);
        inCallButtons.setVisibility(View.VISIBLE);

        ChattingHelper.callStateListener = this;
        speakerButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        // onClick handles only the hangup, close and speaker ids. Taps on the other views that
        // have listeners fall through the switch.
        closeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.rl_hangup:
                ECDevice.getECVoipCallManager().releaseCall(callId);

                finish();
                break;
            case R.id.ib_close:
                finish();
                break;
            case R.id.rl_speaker:
                // The negated flag goes to the SDK, and then the flag and icon flip. For example,
                // with the speaker off this enables the loudspeaker and shows the pressed icon.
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
        // Restores the dialing status text.
        statusView.setText("拨打中");
    }

    @Override
    public void onCallReleased() {

        // The call list entry is written even if the call never connected, using the duration
        // label's current text.
        statusView.setText("已挂断");
        isRinging = false;

        PhoneLsitDto callList = PhoneListCache.getInstance().findPhoneListByVoip(tel);
        // A new entry is created with isme true, and an existing entry is forced to true. This is
        // the opposite of the incoming screen.
        if (callList == null) {
            callList = new PhoneLsitDto(headImage, nickname,
                    durationView.getText().toString().trim(),
                    TimeUtils.parseToSeconds(TimeUtils.getFullDateTime(this)), true, tel,
                    ChattingHelper.voipAccount);
            PhoneListCache.getInstance().savePhoneList(callList);
        } else {
            callList.setDuration(durationView.getText().toString().trim());
            String tt = TimeUtils.getFullDateTime(this);
            String time = TimeUtils.parseToSeconds(tt) + "";
            callList.setTime(Long.parseLong(time));
            if (callList.getIsme() == false) {
                callList.setIsme(true);
            }
            PhoneListCache.getInstance().updatePhoneList(callList);
        }

        // 通话记录
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int hour = t.hour;
        //获取分
        int min = t.minute;

        // A history record is saved only when onPause2 set a start time. The screen stays open
        // afterwards until hangup or close.
        if (callStartTime > 0) {
            String tt = TimeUtils.getFullDateTime(this);
            String time = TimeUtils.parseToSeconds(tt) + "";
            // Both times are passed in whole seconds, for example 1000 and 1065 for 1000000 ms and
            // 1065000 ms. The hour and minute are joined unpadded, so 9:05 becomes "9:5".
            PhoneHistoryDto history = new PhoneHistoryDto(ChattingHelper.voipAccount, tel,
                    Long.parseLong(time), hour + ":" + min, ChatHelper.formatCallDuration(
                    callStartTime / 1000, System.currentTimeMillis() / 1000) + "");
            PhoneHistoryCache.getInstance().savePhoneHistory(history);
        }
    }

    @Override
    public void onStop2() {

    }

    @Override
    public void onPause2() {
        // Marks the call as connected: it sets the start time, shows the duration and starts the
        // tick thread. The thread can be started only once per activity instance.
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
        // Cleanup happens before super.onDestroy. The null token clears every pending handler
        // callback and message.
        isRinging = false;
        timerThread.interrupt();
        callTimerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
