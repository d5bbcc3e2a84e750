package com.cp.app.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.base.BaseFragment;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.MessageDto;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto;
import com.cp.app.dto.person.ResponsePersonInfoDto;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.person.MyPreferenceActivity;
import com.cp.app.person.info.MyWalletActivity;
import com.cp.app.person.info.PersonInfoActivity;
import com.cp.app.person.info.PersonInfoAddActivity;
import com.cp.app.thr3.im.chat.ChattingHelper;
import com.cp.app.thr3.im.chat.MessageListActivity;
import com.cp.app.thr3.im.chat.MessageListCallback;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.AppUtil;
import com.cp.app.widget.activity.WebBrowserActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import log.Logger;

/**
 * Profile tab. It shows the stored user info, the driver registration state and the unread message
 * badge. It is also the chat list callback, so message changes refresh the badge.
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener, MessageListCallback {

    private static final int REQUEST_PERSON_INFO = 0x1;
    private SharedPreferences preferences;
    private static final String TAG = "PersonFragment";

    private View rootView;

    @Override
    public void onAttach( Activity activity ) {
        super.onAttach( activity );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        rootView = View.inflate( context, R.layout.person_fragment, null );
        // Set again on every view creation, so the newest instance receives refreshList calls.
        ChattingHelper.chatRefreshListener = this;
        // initViews must run before bindClicks, because bindClicks sets listeners on the fields it
        // fills.
        initViews();
        bindClicks( rootView );
        return rootView;
    }

    private RelativeLayout walletLayout;
    private RelativeLayout settingsLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout helpLayout;
    private RelativeLayout aboutLayout;
    private TextView messageBadge;

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView signView;

    private TextView driveStatusTitle;
    private TextView driveStatusHint;

    private void initViews() {
        messageBadge = (TextView) rootView.findViewById( R.id.message_badge );
        walletLayout = (RelativeLayout) rootView.findViewById( R.id.my_wallet_layout );
        settingsLayout = (RelativeLayout) rootView.findViewById( R.id.my_preference_layout );
        messageLayout = (RelativeLayout) rootView.findViewById( R.id.my_message_layout );
        helpLayout = (RelativeLayout) rootView.findViewById( R.id.my_help_layout );
        aboutLayout = (RelativeLayout) rootView.findViewById( R.id.my_about_layout );

        avatarView = (ImageView) rootView.findViewById( R.id.my_avatar_image );
        nicknameView = (TextView) rootView.findViewById( R.id.my_name_text );
        signView = (TextView) rootView.findViewById( R.id.my_sign_text );

        driveStatusTitle = (TextView) rootView.findViewById( R.id.drive_status_title_text );
        driveStatusHint = (TextView) rootView.findViewById( R.id.car_status_hint_text );

        // These two register rows get their listener here, not in bindClicks.
        rootView.findViewById(R.id.my_owner_register_default_layout).setOnClickListener(this);
        rootView.findViewById(R.id.my_owner_register_layout).setOnClickListener(this);
    }

    public void bindClicks(View view) {
        walletLayout.setOnClickListener( this );
        settingsLayout.setOnClickListener( this );
        messageLayout.setOnClickListener( this );
        helpLayout.setOnClickListener( this );
        aboutLayout.setOnClickListener( this );

        avatarView.setOnClickListener( this );
        rootView.findViewById( R.id.my_setting_image).setOnClickListener( this );

        // This call also assigns preferences, which the message row's click handler writes to.
        refreshMessageBadge();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMessageBadge();
        refreshUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again by hide and show does not call onResume, so the badge is
        // refreshed here as well.
        if( !hidden ) {
            refreshMessageBadge();
        }
    }

    private void refreshMessageBadge() {
        // Unread count lives in the "MessageAcount" preferences file under the key of the same
        // name, with 0 when absent.
        preferences = context.getSharedPreferences( "MessageAcount", context.MODE_PRIVATE );
        int unreadCount = preferences.getInt( "MessageAcount", 0 );
        // A count of 0 hides the badge and the activity's fragment container, 1 to 98 show as is,
        // and 99 or more show "99". For example, 150 shows "99". The host must be a MainActivity.
        if( unreadCount == 0 ) {
            messageBadge.setVisibility( View.GONE );
            (( MainActivity )getActivity()).hideFragmentContainer();
        } else if( unreadCount < 99 ) {
            messageBadge.setVisibility( View.VISIBLE );
            messageBadge.setText( new StringBuilder( String.valueOf( unreadCount ) ).toString() );
        } else {
            messageBadge.setVisibility( View.VISIBLE );
            messageBadge.setText( "99" );
        }
    }

    private File avatarFile;

    private UserInfoDtoForNewDone userInfo = null;
    private boolean loaded = false;
    private void refreshUserInfo() {
        // The cached avatar is per user: external cache dir + "/user_icon" + user id + ".jpg". For
        // user 42 that is .../user_icon42.jpg.
        avatarFile = new File(getActivity().getExternalCacheDir() + "/user_icon" + AppPrefs.getUserId(context) +".jpg");
        try {
            // The local DB row for this user comes first. Only when none exists is the profile
            // requested from the server.
            userInfo = AppContext.db.findFirst(Selector.from(UserInfoDtoForNewDone.class).where("aid", "=", AppPrefs.getUserId(context)));

            if(userInfo != null) {
                nicknameView.setText( userInfo.getNickname() );
                signView.setText(userInfo.getSign());
                // A cached avatar file wins over the remote photo path. It is loaded with bounds
                // 100 by 100.
                if (avatarFile.exists()) {
                    avatarView.setImageBitmap(AppUtil.loadScaledBitmap( getActivity().getExternalCacheDir() + "/user_icon" + AppPrefs.getUserId(context) +".jpg", 100, 100));
                } else if( !userInfo.getPhotopath().isEmpty() ) {
                    displayImage( avatarView, userInfo.getPhotopath(), getResources().getDrawable( R.drawable.default_avaret_bg ) );
                }
            } else {
                requestPersonInfo();
            }

            // The driver state is read through UserInfoDao, apart from the row found above.
            UserInfoDtoForNewDone driveValidInfo = UserInfoDao.getInstance().getUserInfo();
            if( driveValidInfo != null )
            {
                // "0" and "2" show the hint with their own text, and "1" switches the title and
                // hides the hint. Any other value, or no record, counts as not registered.
                if( "0".equals( driveValidInfo.getState_valid( ) ) )
                {
                    driveStatusTitle.setText( "车主注册" );
                    driveStatusHint.setVisibility( View.VISIBLE );
                    driveStatusHint.setText( "信息审核中" );// 审核中
                }
                else if( "2".equals( driveValidInfo.getState_valid( ) ) )// 未通过
                {
                    driveStatusTitle.setText( "车主注册" );
                    driveStatusHint.setVisibility( View.VISIBLE );
                    driveStatusHint.setText( "审核未通过" );
                }
                else if( "1".equals( driveValidInfo.getState_valid( ) ) )// 审核通过
                {
                    driveStatusTitle.setText( "车主资料" );
                    driveStatusHint.setVisibility( View.GONE );
                }
                else // 注册
                {
                    driveStatusTitle.setText( "车主注册" );
                    driveStatusHint.setVisibility( View.GONE );
                }
            }
            else // 注册
            {
                Logger.debug( "driveValidInfo is null" );
                driveStatusTitle.setText( "车主注册" );
                driveStatusHint.setVisibility( View.GONE );
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private RequestPersonInfoParamsDto requestParams = null;
    private RequestPersonInfoParamsDto.DetailsInfo detailsInfo = null;
    private RequestAppInfoDto appInfo = null;
    private Gson gson14;
    /**
     * The request objects are created once and reused, and only the uid is set on each call. The
     * body is one form field, "details_map", holding JSON of the app info and details.
     */
    private void requestPersonInfo() {
        Map< String, String > details = new HashMap< String, String >();

        if(requestParams == null) {
            requestParams = new RequestPersonInfoParamsDto();
        }
        if(detailsInfo == null) {
            detailsInfo = new RequestPersonInfoParamsDto.DetailsInfo();
        }
        if( appInfo == null ) {
            appInfo = AppInfoProvider.getAppInfo();
        }
        if(gson14 == null) {
            gson14 = new Gson();
        }

        detailsInfo.setUid(AppPrefs.getUserId(context));

        requestParams.setApp_info( appInfo );
        requestParams.setDetails_info(detailsInfo);
        details.put("details_map", gson14.toJson(requestParams));

        // The reply comes back through onRequestSuccess under REQUEST_PERSON_INFO.
        requestGet( REQUEST_PERSON_INFO, "person/info/details", details, ResponsePersonInfoDto.class );
    }

    @Override
    public void onClick( View view ) {
        Intent intent = new Intent();
        Intent intent1 = null;
        switch (view.getId()) {
            case R.id.my_wallet_layout:
                intent.setClass( context, MyWalletActivity.class );
                startActivity(intent);
                break;
            case R.id.my_preference_layout:
                intent.setClass( context, MyPreferenceActivity.class );
                startActivity( intent );

                break;
            case R.id.my_help_layout:
                intent.setClass( context, WebBrowserActivity.class );
                intent.putExtra("title", getResources().getText(R.string.text_help));
                startActivity(intent);
                break;
            case R.id.my_about_layout:
                intent.setClass( context, WebBrowserActivity.class );
                intent.putExtra("title", getResources().getText(R.string.text_about));
                startActivity(intent);
                break;
            case R.id.my_message_layout:
                // Opening messages stores 0 as the unread count and hides the badge before the
                // list starts. commit writes synchronously.
                preferences.edit().putInt( "MessageAcount", 0 ).commit();
                refreshMessageBadge();
                intent.setClass( context, MessageListActivity.class );
                startActivity(intent);
                break;
            case R.id.my_avatar_image:
                intent.setClass( context, PersonInfoActivity.class );
                startActivity(intent);
                break;
            case R.id.my_owner_register_default_layout:
                startActivity(new Intent(getActivity(), PersonInfoAddActivity.class));
                break;
            case R.id.my_owner_register_layout:
                intent1 = new Intent(getActivity(), PersonInfoAddActivity.class);
                // The "jump" extra "1" sets this row apart from the default register row, which
                // sends no extra.
                intent1.putExtra("jump", "1");
                startActivity(intent1);
                break;
            case R.id.my_setting_image:
                startActivity( new Intent( context, PersonInfoActivity.class ) );
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, Object response) {
        if( requestCode == REQUEST_PERSON_INFO ) {
            if (response != null && response instanceof ResponsePersonInfoDto) {
                ResponsePersonInfoDto body = (ResponsePersonInfoDto) response;
                // Only ret "1" updates the name, sign and avatar. An empty photo path keeps the
                // current image.
                if( body.getRet().equals("1") ) {
                    nicknameView.setText( body.getDetails_info().getNickname() );
                    signView.setText( body.getDetails_info().getSign() );
                    if( !body.getDetails_info().getPhotopath().isEmpty() ) {
                        displayImage( avatarView, body.getDetails_info().getPhotopath(), getResources().getDrawable( R.drawable.default_avaret_bg ) );
                    }
                }
            }
        }
    }

    @Override
    public void onRequestError(int requestCode, VolleyError error) {

    }

    @Override
    public void onMessageUpdate( String jid, MessageDto item ) {

    }

    @Override
    public void refreshList() {
        // Reached through ChattingHelper.chatRefreshListener. It recounts from the stored
        // preferences.
        refreshMessageBadge();
    }
}
