/*
 * Shows a profile screen for the signed-in user, or for another user whose id arrives in the "aid"
 * intent extra, with three ViewPager pages: details, follow list and fans list. onCreate binds the
 * views, builds the pages and calls loadUserInfo, which picks the target id, shows the cached self
 * profile where it applies and sends the details request. Each call goes through requestGet with a
 * request type, and onRequestSuccess routes the reply by its class. The bottom action button acts
 * on the current page: chat, follow toggle or fan toggle.
 */
package com.cp.app.person.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto;
import com.cp.app.dto.person.ResponsePersonInfoDto;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.thr3.im.chat.CallOutActivity;
import com.cp.app.thr3.im.chat.ChattingActivity;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.AppUtil;
import com.cp.app.util.TimeUtils;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.activity.FragmentListPagerAdapter;
import com.google.gson.Gson;
import com.synelix.sdk.ECDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @category 个人信息页面
 */

public class PersonInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * 个人信息
     */
    private static final String TAG = "PersonInfoActivity";

    private LinearLayout backLayout;
    private TextView titleView;

    private TextView nicknameView;
    private TextView ageView;
    private TextView cityView;
    private TextView signView;

    private ImageView avatarView;
    private ImageView actionImage;

    private TextView richesCountView;
    private TextView followCountView;
    private TextView fansCountView;

    private View tabIndicatorOne;
    private View tabIndicatorTwo;
    private View tabIndicatorThree;
    /**
     * Filled in initViews in page order, so index i is the underline for ViewPager page i;
     * switchTab walks all three.
     */
    private View[] tabIndicators = new View[3];

    private ViewPager viewPager;
    /**
     * Request type passed to requestGet and handed back to onRequestSuccess and onRequestError;
     * types 2 to 5 tell putBackFlag which flag to undo.
     */
    private static final int TYPE_DETAILS = 1;
    private static final String DETAILS_URL = "person/info/details";
    private static final String DETAILS_MAP_KEY = "details_map";
    //关注添加
    private static final int TYPE_FOLLOW_ADD = 2;
    private static final String FOLLOW_ADD_URL = "circle/follow/followadd";
    private static final String FOLLOW_ADD_MAP_KEY = "followadd_map";

    //粉丝添加
    private static final int TYPE_FANS_ADD = 3;
    private static final String FANS_ADD_URL = "circle/fans/fansadd";
    private static final String FANS_ADD_MAP_KEY = "fansadd_map";

    //删除关注
    private static final int TYPE_FOLLOW_DELETE = 4;
    private static final String FOLLOW_DELETE_URL = "circle/follow/deletefollow";
    private static final String FOLLOW_DELETE_MAP_KEY = "deletefollow_map";

    //删除粉丝
    private static final int TYPE_FANS_DELETE = 5;
    private static final String FANS_DELETE_URL = "circle/fans/deletefans";
    private static final String FANS_DELETE_MAP_KEY = "deletefans_map";

    /**
     * Compared against the ret field of every response and against the isfollow and isfans fields
     * of the details result.
     */
    private static final String SUCCESS_RET = "1";
    /**
     * Request code for the profile edit page; onActivityResult reloads the cached self profile
     * only for this code with RESULT_OK.
     */
    private static final int REQUEST_CODE_ADD = 1;
    private FragmentListPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = null;
    private PersonDetailFragment detailsFragmentRef;

    //我的关注列表
    private FollowFragment followFragment;
    //我的粉丝列表
    private FansFragment fansFragment;

    private LinearLayout chatButton;
    private TextView rightTitleView;

    /**
     * Set by loadUserInfo; while false, switchTab leaves the action button alone, so it keeps the
     * visibility loadUserInfo gave it.
     */
    private boolean isOtherUser = false;
    /**
     * Follow and fan state for the viewed user, seeded from the details response and flipped by
     * onBottomAction before the add or delete request is sent.
     */
    private boolean isFollowed = false;
    private boolean isFan = false;

    /**
     * Page index captured when the bottom action is tapped; handleCommonResult reads it instead of
     * the live page, so the reply reloads the list the action was made on even if the user swiped
     * away meanwhile.
     */
    private int currentTab;
    /**
     * Viewed user's profile from the latest successful details response; null until then, in which
     * case openChat and startCall do nothing.
     */
    private UserInfoDtoForNewDone userInfo;
    /**
     * Id the requests are about: the "aid" extra for another user, the stored user id for oneself.
     */
    private String targetAid;
    private ResponsePersonInfoDto response;
    /**
     * Self profile read from the local user cache; refreshUserViews compares its photo path with
     * the server's and writes the server's back when they differ.
     */
    private UserInfoDtoForNewDone selfUserInfo;

    private RequestAppInfoDto appInfo;
    private RequestPersonInfoParamsDto requestParams;
    private RequestPersonInfoParamsDto.DetailsInfo detailsInfo;
    /**
     * Payload objects created lazily as inner instances of the first request DTO and reused with
     * every later DTO, only their ids being overwritten.
     */
    private RequestPersonInfoParamsDto.DeleteFollowInfo deleteFollowInfo = null;
    private RequestPersonInfoParamsDto.DeleteFansInfo deleteFansInfo = null;
    private RequestPersonInfoParamsDto.AddFollowInfo addFollowInfo = null;
    private RequestPersonInfoParamsDto.AddFansInfo addFansInfo = null;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personinfo);
        // initLayout must run first because initViews and loadUserInfo use the views it looks up.
        initLayout();
        initViews();
    }

    protected void initLayout() {

        avatarView = (ImageView) findViewById(R.id.head_view);
        viewPager = (ViewPager) findViewById(R.id.personinfo_viewpager);
        titleView = (TextView) findViewById(R.id.title_center_text);
        backLayout = (LinearLayout) findViewById(R.id.back_menu_layout);
        actionImage = (ImageView) findViewById(R.id.bottom_action);

        nicknameView = (TextView) findViewById(R.id.nickname_view);
        ageView = (TextView) findViewById(R.id.age_view);
        cityView = (TextView) findViewById(R.id.city_view);
        signView = (TextView) findViewById(R.id.sign_view);

        richesCountView = (TextView) findViewById(R.id.riches_count_view);
        followCountView = (TextView) findViewById(R.id.follow_count_view);
        fansCountView = (TextView) findViewById(R.id.fans_count_view);
        rightTitleView = (TextView) findViewById(R.id.title_right_text);
        chatButton = (LinearLayout) findViewById(R.id.bottom_chat);

        // The activity is the single click handler; onClick tells the sources apart by view id.
        backLayout.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        actionImage.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        tabIndicatorOne = findViewById(R.id.tab_indicator_one);
        tabIndicatorTwo = findViewById(R.id.tab_indicator_two);
        tabIndicatorThree = findViewById(R.id.tab_indicator_three);
    }

    protected void initViews() {
        rightTitleView.setText(R.string.refreshing);
        // ViewPager treats a limit below 1 as 1, so neighbouring pages are still kept alive.
        viewPager.setOffscreenPageLimit(0);
        titleView.setText(R.string.person_ziliao);
        tabIndicators[0] = tabIndicatorOne;
        tabIndicators[1] = tabIndicatorTwo;
        tabIndicators[2] = tabIndicatorThree;
        if (fragments == null) {
            fragments = new ArrayList<Fragment>();
        }

        if (detailsFragmentRef == null) {
            detailsFragmentRef = new PersonDetailFragment();
        }

        if (followFragment == null) {
            followFragment = new FollowFragment();
        }

        if (fansFragment == null) {
            fansFragment = new FansFragment();
        }

        // This order fixes the page indices: 0 details, 1 follow list, 2 fans list;
        // onBottomAction, switchTab and handleCommonResult all rely on it.
        fragments.add(detailsFragmentRef);
        fragments.add(followFragment);
        fragments.add(fansFragment);

        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));

        // isOtherUser still holds its initial false here, so only the tab underline changes;
        // loadUserInfo then sets the action button visibility itself.
        switchTab(0, isOtherUser);

        // 是否是第三方用户
        loadUserInfo();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cached avatar file name is built from the stored user id, so it applies only to
        // one's own profile, hence the isSelf check.
        File file = new File(getExternalCacheDir() + "/user_icon" + AppPrefs.getUserId(this)
                + ".jpg");
        if (isSelf()) {
            if (file.exists()) {
                // Decoded down to 100 by 100 pixels; running on each resume lets a photo changed
                // on the edit page show up on return.
                avatarView.setImageBitmap(AppUtil.loadScaledBitmap(getExternalCacheDir()
                        + "/user_icon" + AppPrefs.getUserId(this) + ".jpg", 100, 100));
            }
        }
    }


    // the remote request both local and third
    private void loadUserInfo() {
        // Created only once, so repeated calls reuse the same payload, app info and serializer.
        if (detailsInfo == null) {
            detailsInfo = new RequestPersonInfoParamsDto.DetailsInfo();
        }
        if (appInfo == null) {
            appInfo = AppInfoProvider.getAppInfo();
        }
        if (gson == null) {
            gson = new Gson();
        }

        if (!isSelf()) {// 第三方
            // 获取传递过来的用户名，用作请求数据用
            chatButton.setVisibility(View.GONE);
            // Uses getExtras(), which needs the extras bundle; isSelf returning false already
            // means an "aid" extra was present.
            targetAid = getIntent().getExtras().getString("aid");
            actionImage.setVisibility(View.VISIBLE);
            isOtherUser = true;
        } else {// 自己

            chatButton.setVisibility(View.VISIBLE);
            // Own profile: the header comes from the local cache right away, and the details
            // request below then supplies the counts and the details page.
            targetAid = AppPrefs.getUserId(getApplicationContext());
            actionImage.setVisibility(View.INVISIBLE);
            isOtherUser = false;
            // 显示自己的个人信息
            refreshSelfInfo();
        }

        // Runs in both branches, after targetAid is set, because requestDetails copies targetAid
        // into the request.
        requestDetails();

    }

    // client user self info get
    private void refreshSelfInfo() {
        // 获取sqlite缓存的用户信息
        selfUserInfo = UserInfoDao.getInstance().getUserInfo();
        // With nothing cached, the name, city, sign and age stay blank, since refreshUserViews
        // does not fill those for oneself.
        if (selfUserInfo != null) {
            nicknameView.setText(selfUserInfo.getNickname());
            cityView.setText(selfUserInfo.getCityname());
            signView.setText(selfUserInfo.getSign());
            ageView.setText(selfUserInfo.getAge());

            // Sex "1" selects the male icon and background; any other value gets the female ones.
            if (selfUserInfo.getSex().equals("1")) {// 男
                ageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sex_male_icon_green, 0, 0, 0);
                ageView.setBackgroundResource(R.drawable.age_male_bg);
            } else {// 女
                ageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sex_female_icon_green, 0, 0, 0);
                ageView.setBackgroundResource(R.drawable.age_female_bg);
            }
            // An empty photo path keeps whatever avatar is already shown, such as the one onResume
            // loaded from the cache file.
            if (!selfUserInfo.getPhotopath().isEmpty()) {
                displayImage(avatarView, selfUserInfo.getPhotopath(),
                        getResources().getDrawable(R.drawable.image_loading_big));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_menu_layout:// Back menu
                finish();
                break;
            // Both the avatar and the bottom chat button open the edit page, and only for one's
            // own profile; for another user the chat button is hidden and openEditPage does
            // nothing.
            case R.id.head_view:
                openEditPage(isSelf());
                break;
            case R.id.bottom_chat:
                openEditPage(isSelf());
                break;
            case R.id.bottom_action:
                // When isDebounced reports true the tap is dropped, so the flag toggle in
                // onBottomAction does not run for it.
                if (!TimeUtils.isDebounced()) {
                    onBottomAction();
                }

                break;
            default:
                break;
        }
    }

    private void openEditPage(boolean isSelf) {
        if (isSelf) {
            Intent detailsIntent = null;
            if (detailsIntent == null) {
                detailsIntent = new Intent(PersonInfoActivity.this,
                        PersonInfoAddActivity.class);
            }
            startActivityForResult(detailsIntent, REQUEST_CODE_ADD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Only RESULT_OK from the edit page reloads the header from the cache; a cancel keeps what
        // is shown.
        if (requestCode == REQUEST_CODE_ADD && responseCode == RESULT_OK) {
            refreshSelfInfo();
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the underline and action icon in step with swipes as well as with tab taps.
        switchTab(position, isOtherUser);
    }

    // detail request
    public void requestDetails() {
        setLoadingEnabled(false);
        requestParams = new RequestPersonInfoParamsDto();

        // The payload carries only the target id; the app info is attached beside it.
        detailsInfo.setUid(targetAid);

        requestParams.setApp_info(appInfo);
        requestParams.setDetails_info(detailsInfo);
        // The whole DTO goes out as one JSON string under a single parameter key; the other
        // requests follow the same pattern with their own key, URL and response class.
        String map = gson.toJson(requestParams);

        Map<String, String> params = new HashMap<String, String>();
        params.put(DETAILS_MAP_KEY, map);

        // ResponsePersonInfoDto as the expected class is what makes onRequestSuccess send the
        // reply to handleDetailsResult.
        requestGet(TYPE_DETAILS, DETAILS_URL, params, ResponsePersonInfoDto.class);
    }

    //删除关注
    private void requestDeleteFollow() {

        requestParams = new RequestPersonInfoParamsDto();

        if (deleteFollowInfo == null) {
            // Inner-class instance tied to this first DTO; later calls reuse it with a new DTO and
            // only reset the followed id.
            deleteFollowInfo = requestParams.new DeleteFollowInfo();
        }

        deleteFollowInfo.setFollowid(targetAid);

        requestParams.setApp_info(appInfo);
        requestParams.setDeletefollow_info(deleteFollowInfo);
        String map = gson.toJson(requestParams);

        Map<String, String> params = new HashMap<String, String>();
        params.put(FOLLOW_DELETE_MAP_KEY, map);

        // The reply is a CommonRetParamsDto, so onRequestSuccess routes it to handleCommonResult.
        requestGet(TYPE_FOLLOW_DELETE, FOLLOW_DELETE_URL, params, CommonRetParamsDto.class);
    }

    //删除粉丝
    private void requestDeleteFans() {
        requestParams = new RequestPersonInfoParamsDto();

        if (deleteFansInfo == null) {
            deleteFansInfo = requestParams.new DeleteFansInfo();
        }

        // Only the target id is set here; unlike the add requests, no own id is sent.
        deleteFansInfo.setFansid(targetAid);

        requestParams.setApp_info(appInfo);
        requestParams.setDeletefans_info(deleteFansInfo);
        String map = gson.toJson(requestParams);

        Map<String, String> params = new HashMap<String, String>();
        params.put(FANS_DELETE_MAP_KEY, map);

        requestGet(TYPE_FANS_DELETE, FANS_DELETE_URL, params, CommonRetParamsDto.class);
    }

    //添加关注
    private void requestAddFollow() {
        requestParams = new RequestPersonInfoParamsDto();

        if (addFollowInfo == null) {
            addFollowInfo = requestParams.new AddFollowInfo();
        }

        // Add requests carry both the own id and the target id.
        addFollowInfo.setAid(AppPrefs.getUserId(this));
        addFollowInfo.setFollowid(targetAid);

        requestParams.setApp_info(appInfo);
        requestParams.setFollow_info(addFollowInfo);
        String map = gson.toJson(requestParams);

        Map<String, String> params = new HashMap<String, String>();
        params.put(FOLLOW_ADD_MAP_KEY, map);

        requestGet(TYPE_FOLLOW_ADD, FOLLOW_ADD_URL, params, CommonRetParamsDto.class);
    }

    //添加粉丝
    private void requestAddFans() {
        requestParams = new RequestPersonInfoParamsDto();

        if (addFansInfo == null) {
            addFansInfo = requestParams.new AddFansInfo();
        }

        // Same shape as requestAddFollow, with the fans payload and key.
        addFansInfo.setAid(AppPrefs.getUserId(this));
        addFansInfo.setFansid(targetAid);

        requestParams.setApp_info(appInfo);
        requestParams.setFans_info(addFansInfo);
        String map = new Gson().toJson(requestParams);

        Map<String, String> params = new HashMap<String, String>();
        params.put(FANS_ADD_MAP_KEY, map);

        requestGet(TYPE_FANS_ADD, FANS_ADD_URL, params, CommonRetParamsDto.class);

    }


    private void onBottomAction() {
        // Bottom action
        currentTab = viewPager.getCurrentItem();
        if (currentTab == 0) {// open chat view
            openChat();   
        } else if (currentTab == 1) {// follow action
            // The flag flips before the request, so the next tap sends the opposite request;
            // putBackFlag reverts it if the call fails or the server rejects it. Example: not
            // followed, tap, isFollowed becomes true and followadd is sent; a ret other than "1"
            // sets it back to false.
            if (!isFollowed) {
                isFollowed = true;
                requestAddFollow();
            } else {
                isFollowed = false;
                requestDeleteFollow();
            }
        } else if (currentTab == 2) {// fan action
            if (!isFan) {
                isFan = true;
                requestAddFans();
            } else {
                isFan = false;
                requestDeleteFans();
            }
        }
    }

    public void openChat() {
        if (userInfo != null) {
            // Chat needs a nickname, a VoIP account and an id; if any is empty, or details have
            // not loaded yet, the tap does nothing.
            if (userInfo.getNickname().isEmpty() || userInfo.getVoipaccount().isEmpty() || userInfo.getAid().isEmpty()) {
                return;
            } else {
                Intent intent = new Intent(this, ChattingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("nickName", userInfo.getNickname());
                bundle.putString("voipAccount", userInfo.getVoipaccount());
                bundle.putString("photoPath", userInfo.getPhotopath());
                bundle.putString("aid", userInfo.getAid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    public void startCall() {
        if (userInfo != null) {
            // Dialing needs a VoIP account and a nickname; otherwise nothing happens.
            if (userInfo.getVoipaccount().isEmpty() || userInfo.getNickname().isEmpty() || userInfo.getVoipaccount().isEmpty()) {
                return;
            } else {
                Intent intent = new Intent();
                // The call manager places a voice call to the account and returns a string that is
                // passed on as the call id to the outgoing-call screen.
                String callerPhone = ECDevice.getECVoipCallManager().makeCall(ECDevice.CallType.VOICE, userInfo.getVoipaccount());
                intent.setClass(this, CallOutActivity.class);
                intent.putExtra("mCurrentCallId", callerPhone);
                intent.putExtra("mNickName", userInfo.getNickname());
                intent.putExtra("mHeadImage", userInfo.getPhotopath());
                intent.putExtra("voip", userInfo.getVoipaccount());
                startActivity(intent);
            }
        }
    }

    /**
     * Sets the underline at once, then moves the pager; if the page changes, onPageSelected runs
     * switchTab again with the same arguments.
     */
    public void tabClick(View v) {
        switch (v.getId()) {
            case R.id.tab_riches:
                switchTab(0, isOtherUser);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_follow:
                switchTab(1, isOtherUser);
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_fans:
                switchTab(2, isOtherUser);
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    private void checkFollowed() {
        if (userInfo != null) {
            // Only raises the flag on "1"; any other value leaves isFollowed as it was, whereas
            // checkFans sets its flag both ways.
            if (userInfo.getIsfollow().equals(SUCCESS_RET)) {
                isFollowed = true;
            }
        }
    }

    private void checkFans() {
        if (userInfo != null) {
            if (userInfo.getIsfans().equals(SUCCESS_RET)) {
                isFan = true;
            } else {
                isFan = false;
            }
        }
    }

    @Override
    protected void onRequestSuccess(int requestType, Object response) {
        // Routing is by the reply's class, not by requestType; requestType is passed on so a
        // rejected follow or fan change can be undone.
        if (response instanceof CommonRetParamsDto) {
            handleCommonResult(requestType, response);
        } else if (response instanceof ResponsePersonInfoDto) {
            handleDetailsResult(response);
        }
    }

    @Override
    protected void onRequestError(int requestType, VolleyError error) {
        // ActivityErrorListener has already shown the error; only the flag flipped before sending
        // is put back.
        putBackFlag(requestType);
    }

    /** Undoes the follow or fan flip that onBottomAction made before sending the request. */
    private void putBackFlag(int requestType) {
        if (requestType == TYPE_FOLLOW_ADD || requestType == TYPE_FOLLOW_DELETE) {
            isFollowed = !isFollowed;
        } else if (requestType == TYPE_FANS_ADD || requestType == TYPE_FANS_DELETE) {
            isFan = !isFan;
        }
    }

    /**
     * Chooses the follow or fan branch from the page on which the action was tapped, then reloads
     * that list. On page 0 a success does nothing.
     */
    private void handleCommonResult(int requestType, Object response) {
        CommonRetParamsDto commonResult = (CommonRetParamsDto) response;
        int currentItem = currentTab;
        if (commonResult.getRet().equals(SUCCESS_RET)) {
            if (currentItem == 1) {// 处理关注
                if (isFollowed) {
                    actionImage.setImageResource(R.drawable.already_follow_icon);
                } else {
                    actionImage.setImageResource(R.drawable.not_follow_icon);
                }
                followFragment.requestFollowList();
            } else if (currentItem == 2) {// 处理粉丝
                if (isFan) {
                    actionImage.setImageResource(R.drawable.have_fan_icon);
                } else {
                    actionImage.setImageResource(R.drawable.not_fan_icon);
                }
                // 更新粉丝
                fansFragment.requestFansList();
            }
            // Redraws for the live page, which may differ from currentTab if the user swiped while
            // the request ran.
            switchTab(viewPager.getCurrentItem(), isOtherUser);
        } else {
            // A server rejection is undone the same way as a network error, then the server's
            // message is shown.
            putBackFlag(requestType);
            ViewUtils.showToast(commonResult.getMsg());
        }
    }

    private void handleDetailsResult(Object response) {
        this.response = (ResponsePersonInfoDto) response;
        // A ret other than "1" changes nothing on screen and shows no message, though the response
        // is still stored for getResponse.
        if (this.response.getRet().equals(SUCCESS_RET)) {
            userInfo = this.response.getDetails_info();
            checkFollowed();
            checkFans();

            // 修改userinfo
            UserInfoDtoForNewDone localUser = UserInfoDao.getInstance().getUserInfo();
            if (localUser != null) {
                localUser.setIscarowner(userInfo.getIscarowner());
                UserInfoDao.getInstance().updateUserInfo(localUser);
            } else {
                ViewUtils.showToast("连接服务器失败,请尝试重新登录");
            }
            refreshUserViews();
        }
    }

    private void refreshUserViews() {
        // For oneself the text fields come from the cache in refreshSelfInfo, so only the avatar
        // is taken from the reply here.
        if (isSelf()) {
            if (!userInfo.getPhotopath().isEmpty()) {
                // When the server path differs from the cached one, the cache is updated so the
                // next refreshSelfInfo shows the same photo; with no cached profile the image is
                // shown without touching the cache.
                if (selfUserInfo != null && !userInfo.getPhotopath().equals(selfUserInfo.getPhotopath())) {
                    displayImage(avatarView, userInfo.getPhotopath(),
                            getResources().getDrawable(R.drawable.image_loading_big));
                    // 不同则更新本地用户
                    selfUserInfo.setPhotopath(userInfo.getPhotopath());
                    UserInfoDao.getInstance().updateUserInfo(selfUserInfo);
                } else {
                    displayImage(avatarView, userInfo.getPhotopath(),
                            getResources().getDrawable(R.drawable.image_loading_big));
                }
            }
        } else {
            nicknameView.setText(userInfo.getNickname());
            cityView.setText(userInfo.getCityname());
            signView.setText(userInfo.getSign());
            ageView.setText(userInfo.getAge());

            if (userInfo.getSex().equals("1")) {// 男
                ageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sex_male_icon_green, 0, 0, 0);
                ageView.setBackgroundResource(R.drawable.age_male_bg);
            } else {// 女
                ageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sex_female_icon_green, 0, 0, 0);
                ageView.setBackgroundResource(R.drawable.age_female_bg);
            }

            if (!userInfo.getPhotopath().isEmpty()) {
                displayImage(avatarView, userInfo.getPhotopath(),
                        getResources().getDrawable(R.drawable.image_loading_big));
            }
        }
        // The three counts are set from the reply for both oneself and another user.
        richesCountView.setText(userInfo.getCount_riches());
        followCountView.setText(userInfo.getCount_follow());
        fansCountView.setText(userInfo.getCount_fans());

        // 更新详情
        detailsFragmentRef.showPersonInfo(this.response);
    }

    /**
     * Last details response received, whatever its ret, or null before the first one arrives.
     */
    public ResponsePersonInfoDto getResponse() {
        return response;
    }

    /**
     * True when no "aid" extra was passed or it equals the stored user id, so opening one's own id
     * from another screen still counts as self.
     */
    public boolean isSelf() {
        if (getIntent().getStringExtra("aid") == null ||
                getIntent().getStringExtra("aid").equals(AppPrefs.getUserId(this))) {
            return true;
        }

        return false;
    }

    public String getTargetAid() {
        return targetAid;
    }

    @SuppressWarnings("ResourceType")
    private void switchTab(int position, boolean isOtherUser) {

        // Afterwards exactly one underline is visible for positions 0 to 2. Example: position 1
        // shows the second underline, hides the others and, for another user, picks the followed
        // or not-followed icon from isFollowed.
        for (int i = 0; i < 3; i++) {
            if (position == i) {
                if (isOtherUser) {
                    actionImage.setVisibility(View.VISIBLE);
                    if (position == 0) {// riches visiable
                        actionImage.setImageResource(R.drawable.open_chat_icon);
                    } else if (position == 1) {// follow
                        if (isFollowed) {// 已关注
                            actionImage.setImageResource(R.drawable.already_follow_icon);
                        } else {// 未关注
                            actionImage.setImageResource(R.drawable.not_follow_icon);
                        }
                    } else if (position == 2) {// fans
                        if (isFan) {// 已是粉丝
                            actionImage.setImageResource(R.drawable.have_fan_icon);
                        } else {// 不是粉丝
                            actionImage.setImageResource(R.drawable.not_fan_icon);
                        }
                    }
                }
                tabIndicators[i].setVisibility(View.VISIBLE);
            } else {
                tabIndicators[i].setVisibility(View.INVISIBLE);
            }
        }
    }

}
