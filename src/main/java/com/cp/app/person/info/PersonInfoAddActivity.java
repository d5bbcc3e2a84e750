/*
 * Lets a user fill in personal and vehicle-owner details across two swipeable pages, and upload
 * three kinds of photo: the avatar, the owner photo and the driving licence. Picking a photo
 * records its kind in actionType and a cache path, then showPhotoPicker starts the inherited
 * picker flow, which ends in onPhotoHandled and uploadPhoto. Each photo needs two successful
 * requests in order: the file upload, then a request for that kind carrying the same syncValue.
 * uploadStepDone tells onRequestSuccess which of the two steps just finished. Saving sends the
 * form data from PersonInfoAddFragment and, on success, stores it in UserInfoDao and closes the
 * screen.
 */
package com.cp.app.person.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.activity.FragmentListPagerAdapter;
import com.cp.app.widget.activity.PhotoHandleActivity;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonInfoAddActivity extends PhotoHandleActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = "PersonInfoAddActivity";
    //request code: upload the photo file
    private static final int REQUEST_UPLOAD_PHOTO = 1;
    /**
     * Built for each avatar pick in clickSelectPhoto from the user id, so id 42 gives
     * "/user_icon42.jpg". Like the two paths below it, it is relative and is appended to
     * getExternalCacheDir() in uploadPhoto, which is why it keeps its leading slash.
     */
    private String userIconPath;//user picture save position
    private String ownerIconPath = "/owner_icon.jpg";
    private String licenceIconPath = "/driver_icon.jpg";
    /**
     * Says which operation the next response belongs to. It is 1, 2 or 3 for the photo kind chosen
     * in clickSelectPhoto, matching TYPE_USER_PHOTO, TYPE_DRIVER_PHOTO and TYPE_DRIVER_LICENCE, or
     * TYPE_SAVE_INFO once saveInfo runs. onRequestSuccess branches on it rather than on the
     * request code.
     */
    private int actionType = 0;
    private ViewPager viewPager;
    private View firstTabIndicator;
    private View secondTabIndicator;
    /**
     * Uses the same indices as the pager pages, so selectTab(i) and setCurrentItem(i) refer to the
     * same tab; filled in initData.
     */
    private View[] tabIndicators = new View[2];
    private ArrayList<Fragment> fragments;
    private TextView titleText;
    private TextView rightText;
    private LinearLayout saveButton;
    //request code: edit user photo
    private static final int REQUEST_EDIT_USER_PHOTO = 2;
    //request code: save info
    private static final int REQUEST_SAVE_INFO = 3;
    /**
     * These are actionType values, numbered apart from the REQUEST_ codes, so TYPE_SAVE_INFO and
     * REQUEST_DRIVER_PHOTO both being 4 does not clash.
     */
    private static final int TYPE_USER_PHOTO = 1;//upload photo
    private static final int TYPE_DRIVER_PHOTO = 2;//upload driverphoto
    private static final int TYPE_DRIVER_LICENCE = 3;//upload driverlicence
    private static final int TYPE_SAVE_INFO = 4;//save all info
    private static final int REQUEST_DRIVER_PHOTO = 4;//upload driverphoto info
    private static final int REQUEST_DRIVER_LICENCE = 5;//upload driverlicence info
    /**
     * Each endpoint is paired with the map key under which its JSON body is sent; the pairs below
     * follow the same pattern.
     */
    private static final String URL_EDIT_USER_PHOTO = "person/sync/edituserphoto";
    private static final String KEY_EDIT_USER_PHOTO = "edituserphoto_map";

    private static final String URL_SAVE_INFO = "person/info/saveinfo";
    private static final String KEY_SAVE_INFO = "saveinfo_map";
    private static final String KEY_UPLOAD_PHOTO = "uploadphoto_map";
    private static final String KEY_PHOTO = "photo_map";
    private static final String URL_DRIVER_PHOTO = "person/car/driverphoto";
    private static final String KEY_DRIVER_PHOTO = "driverphoto_map";
    private static final String URL_DRIVER_LICENCE = "person/car/driverlicence";
    private static final String KEY_DRIVER_LICENCE = "driverlicence_map";
    private OwnerInfoAddFragment ownerFragment;
    private PersonInfoAddFragment personFragment;
    /**
     * Taken fresh from AppInfoProvider for each upload and reused by the follow-up request, so
     * both requests for one photo carry the same value.
     */
    private String syncValue = null;
    private static final String SYNC_KEY_USER_PHOTO = "userphoto";
    private static final String SYNC_KEY_DRIVER_PHOTO = "driverphoto";
    private static final String SYNC_KEY_DRIVER_LICENCE = "driverlicence";
    /**
     * Form data of the last save attempt, kept so onRequestSuccess can add the returned age and
     * store the record.
     */
    private UserInfoDtoForNewDone userInfo;
    /**
     * False while a photo's file upload is pending, true while its follow-up request is. It is
     * reset to false after the second success, on a ret other than "1", and on any request error.
     */
    private boolean uploadStepDone = false;

    private RequestPersonInfoParamsDto requestParams;//request parameters
    private Gson gson;//序列化请求参数用的
    private RequestPersonInfoParamsDto.DetailsInfo detailsInfo;//save information parameters
    private RequestAppInfoDto appInfo;//apply information parameters

    /**
     * Each of these is created on first use and then reused, attached each time to a new
     * RequestPersonInfoParamsDto.
     */
    private RequestPersonInfoParamsDto.DriverLicence driverLicence = null;
    private RequestPersonInfoParamsDto.EditUserPhoto editUserPhoto = null;
    private RequestPersonInfoParamsDto.DriverPhotoInfo driverPhotoInfo = null;
    private RequestPersonInfoParamsDto.UploadPhoto uploadPhotoInfo = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.person_info_add_activity);
        // initViews must run first, because initData uses the views it finds: titleText, the tab
        // indicators, the pager and, through selectTab, saveButton.
        initViews();
        initData();
    }

    private void initViews() {
        saveButton = (LinearLayout) findViewById(R.id.add_btn);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titleText = (TextView) findViewById(R.id.title_text);
        rightText = (TextView) findViewById(R.id.owner_icon);
        firstTabIndicator = findViewById(R.id.owner_info);
        secondTabIndicator = findViewById(R.id.personal_info);

        saveButton.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        findViewById(R.id.btn_tab_1).setOnClickListener(this);
        findViewById(R.id.btn_tab_2).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);

    }

    /**
     * Sets up the tabs, the fragments and the request helpers.
     * The "jump" extra selects the initial tab.
     */
    protected void initData() {
        titleText.setText(R.string.user_info);
        // ViewPager treats a limit below 1 as 1, so the neighbouring page is still kept.
        viewPager.setOffscreenPageLimit(0);
        /**
         * Indicator views of the two tabs
         */
        tabIndicators[0] = firstTabIndicator;
        tabIndicators[1] = secondTabIndicator;

        if (fragments == null) {
            fragments = new ArrayList<Fragment>();
        }
        if (personFragment == null) {
            personFragment = new PersonInfoAddFragment();
        }
        if (ownerFragment == null) {
            ownerFragment = new OwnerInfoAddFragment();
        }
        // The order fixes the page indices: 0 is the personal form, 1 the owner form. saveInfo and
        // onRequestSuccess reach the pages through the fields, not through this list.
        fragments.add(personFragment);
        fragments.add(ownerFragment);
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        // The extra holds the page index as text, "0" or "1"; text that is not a number makes
        // Integer.parseInt throw NumberFormatException.
        if (getIntent().getStringExtra("jump") != null) {
            selectTab(Integer.parseInt(getIntent().getStringExtra("jump")));
            viewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("jump")));
        } else {
            // Without the extra the pager stays on page 0, so only the indicators and save button
            // need setting.
            selectTab(0);
        }
        if (detailsInfo == null) {
            detailsInfo = new RequestPersonInfoParamsDto.DetailsInfo();
        }
        if (appInfo == null) {
            appInfo = AppInfoProvider.getAppInfo();
        }
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * Reads straight from the UserInfoDao singleton; the userInfo field plays no part.
     */
    public UserInfoDtoForNewDone getUserInfo() {
        return UserInfoDao.getInstance().getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_btn:
                saveInfo();
                break;
            // selectTab is called directly because setCurrentItem fires onPageSelected only when
            // the page actually changes.
            case R.id.btn_tab_1:
                selectTab(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_tab_2:
                selectTab(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Records which photo kind and cache file the next picker result belongs to; the three view
     * ids map to actionType 1, 2 and 3. Any other id leaves actionType and the cache path as they
     * were, but still opens the picker.
     */
    public void clickSelectPhoto(View v) {
        switch (v.getId()) {
            case R.id.add_personal_icon:
                actionType = 1;
                userIconPath = "/user_icon" + AppPrefs.getUserId(this) + ".jpg";
                setCachePath(userIconPath);
                break;
            case R.id.add_owner_icon:
                actionType = 2;
                setCachePath(ownerIconPath);
                break;
            case R.id.add_driving_license:
                actionType = 3;
                setCachePath(licenceIconPath);
                break;
        }
        showPhotoPicker();
    }

    /**
     * Called when the photo is ready; uploads it.
     */
    @Override
    protected void onPhotoHandled() {
        uploadPhoto();
    }

    /**
     * uploading  drivers licences photos.
     */
    private void requestDriverLicence() {
        // Second step for a licence photo, called from onRequestSuccess after the file upload
        // succeeded. It sends the syncValue of that upload under the driverlicence key.
        requestParams = new RequestPersonInfoParamsDto();
        if (driverLicence == null) {
            driverLicence = requestParams.new DriverLicence();
        }
        driverLicence.setCurl_key(SYNC_KEY_DRIVER_LICENCE);
        driverLicence.setCurl_value(syncValue);
        requestParams.setApp_info(appInfo);
        requestParams.setDriverlicence_info(driverLicence);
        String str2 = gson.toJson(requestParams);//deal with driverlicence information on the sever
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_DRIVER_LICENCE, str2);
        requestGet(REQUEST_DRIVER_LICENCE, URL_DRIVER_LICENCE, map, CommonRetParamsDto.class);
    }

    /**
     * uploading highlighted personal photos.
     */

    private void requestEditUserPhoto() {
        // Second step for the avatar, called from onRequestSuccess, sending the syncValue of the
        // upload that just finished.
        requestParams = new RequestPersonInfoParamsDto();
        if (editUserPhoto == null) {
            editUserPhoto = requestParams.new EditUserPhoto();
        }
        requestParams.setApp_info(appInfo);
        editUserPhoto.setCurl_value(syncValue);
        requestParams.setEdituserphoto_info(editUserPhoto);
        String str2 = gson.toJson(requestParams);
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_EDIT_USER_PHOTO, str2);
        requestGet(REQUEST_EDIT_USER_PHOTO, URL_EDIT_USER_PHOTO, map, CommonRetParamsDto.class);
    }


    /**
     * uploading  drivers photos.
     */

    private void requestDriverPhoto() {
        // Second step for the owner photo, sending the upload's syncValue under the driverphoto
        // key.
        requestParams = new RequestPersonInfoParamsDto();
        if (driverPhotoInfo == null) {

            driverPhotoInfo = requestParams.new DriverPhotoInfo();
        }
        driverPhotoInfo.setCurl_key(SYNC_KEY_DRIVER_PHOTO);
        driverPhotoInfo.setCurl_value(syncValue);
        requestParams.setApp_info(appInfo);
        requestParams.setDriverphoto_info(driverPhotoInfo);
        String str2 = gson.toJson(requestParams);
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_DRIVER_PHOTO, str2);
        requestGet(REQUEST_DRIVER_PHOTO, URL_DRIVER_PHOTO, map, CommonRetParamsDto.class);
    }

    /**
     * （向服务器上传图片） uploading photos(to the sevrer)
     */

    private void uploadPhoto() {
        // str1 is the sync key and str3 the cache-relative file path for the chosen kind; each
        // branch also takes a new syncValue. For actionType 2 that gives key "driverphoto" and the
        // file getExternalCacheDir() + "/owner_icon.jpg".
        String str1 = null;
        String str3 = null;
        if (actionType == 1) {//highlighted personal photos
            syncValue = AppInfoProvider.getSyncValue();
            str1 = SYNC_KEY_USER_PHOTO;//userphoto
            str3 = userIconPath;
        } else if (actionType == 2) {//driver owner photos
            syncValue = AppInfoProvider.getSyncValue();
            str1 = SYNC_KEY_DRIVER_PHOTO;//driverphoto
            str3 = ownerIconPath;
        } else if (actionType == 3) {//drivers licenses photos
            syncValue = AppInfoProvider.getSyncValue();
            str1 = SYNC_KEY_DRIVER_LICENCE;//driverlicence
            str3 = licenceIconPath;
        }
        requestParams = new RequestPersonInfoParamsDto();
        if (uploadPhotoInfo == null) {
            uploadPhotoInfo = requestParams.new UploadPhoto();
        }
        requestParams.setApp_info(appInfo);
        uploadPhotoInfo.setSynckey(str1);
        uploadPhotoInfo.setSyncvalue(syncValue);
        requestParams.setSync_info(uploadPhotoInfo);
        String str2 = gson.toJson(requestParams);
        // The sync key and value travel as JSON under KEY_UPLOAD_PHOTO, while the file goes as a
        // separate part under KEY_PHOTO.
        Map<String, String> map1 = new HashMap<>();
        map1.put(KEY_UPLOAD_PHOTO, str2);
        Map<String, File> map2 = new HashMap<>();
        map2.put(KEY_PHOTO, new File(getExternalCacheDir() + str3));
        // The reply reaches onRequestSuccess with uploadStepDone still false, which starts the
        // second step for the kind held in actionType.
        requestUpload(REQUEST_UPLOAD_PHOTO, "", map1, map2, CommonRetParamsDto.class);
    }

    /**
     * saving update base info
     * (请求保存修改的基础信息)
     */
    private void saveInfo() {
        // This is set before the null check below, so even a save that returns early leaves
        // actionType at TYPE_SAVE_INFO; the next photo pick sets it again.
        actionType = TYPE_SAVE_INFO;
        Map<String, String> map = new HashMap<String, String>();
        //request parameters
        RequestPersonInfoParamsDto requestPersonInfoParamsDto = new RequestPersonInfoParamsDto();
        userInfo = personFragment.collectUserInfo();//users' information from the form
        // On null, no request is sent and userInfo is now null too, so a TYPE_SAVE_INFO reply
        // would store nothing.
        if (userInfo == null) {
            return;
        }
        UserInfoDtoForNewDone userInfoDtoForNewDone = userInfo;
        // Takes a fresh AppInfoProvider.getAppInfo() here instead of the cached appInfo field.
        requestPersonInfoParamsDto.setApp_info(AppInfoProvider.getAppInfo());
        requestPersonInfoParamsDto.setSaveinfo_info(userInfoDtoForNewDone);
        String jsonBody = gson.toJson(requestPersonInfoParamsDto);//processing request parameters.
        map.clear();
        map.put(KEY_SAVE_INFO, jsonBody);
        requestGet(REQUEST_SAVE_INFO, URL_SAVE_INFO, map, CommonRetParamsDto.class);
    }

    /**
     * 选中TAB按钮
     * @param index:tab index
     */
    private void selectTab(int index) {
        // The save button's visibility is overwritten on each pass, so the last pass decides.
        // Index 0 ends on the else branch (VISIBLE, text set to save), while index 1 ends on GONE.
        // The button is therefore shown only on page 0, the personal form that saveInfo reads.
        for (int i = 0; i < 2; i++) {
            if (index == i) {
                tabIndicators[i].setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.GONE);
            } else {
                tabIndicators[i].setVisibility(View.INVISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                rightText.setText(R.string.save);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Keeps the indicators and save button in step when the user swipes between pages.
     */
    @Override
    public void onPageSelected(int index) {
        selectTab(index);
    }

    @Override
    protected int getRequestId() {
        return 100;
    }

    @Override
    protected int getTitleId() {
        return 100;
    }

    @Override
    protected int getMenuId() {
        return 1;
    }

    @Override
    protected int getRightIconId() {
        return 1;
    }

    /**
     * Left empty; this class gets its photos through onPhotoHandled instead.
     */
    @Override
    protected void onBitmapResult(Bitmap bitmap) {

    }

    @Override
    protected void onUriResult(Uri uri) {
    }

    /**
     * 数据请求成功的回调方法
     *
     * @param requestCode 请求编码,以判别是哪一次请求
     * @param obj         响应的数据对应的java对象
     */
    @Override
    protected void onRequestSuccess(int requestCode, Object obj) {

        // Replies of any other type are ignored, and only ret "1" counts as success. For an
        // avatar: the upload succeeds with uploadStepDone false, so requestEditUserPhoto runs and
        // the flag becomes true. That reply then succeeds, so the placeholder is hidden, a toast
        // is shown and the flag is reset.
        if (obj instanceof CommonRetParamsDto) {
            CommonRetParamsDto commonRetParamsDto = (CommonRetParamsDto) obj;
            if (commonRetParamsDto.getRet().equals("1")) {
                if (actionType == TYPE_SAVE_INFO) {
                    if (userInfo != null) {
                        // The server's age value replaces the form's before the record goes to
                        // UserInfoDao. The result intent names PersonInfoActivity but carries no
                        // extras.
                        userInfo.setAge(commonRetParamsDto.getAge_info());
                        UserInfoDao.getInstance().updateUserInfo(userInfo);//update it to the database.
                        Intent it = new Intent(PersonInfoAddActivity.this, PersonInfoActivity.class);
                        setResult(RESULT_OK, it);
                        finish();
                    }

                } else if (actionType != TYPE_SAVE_INFO && !uploadStepDone) {
                    // the file is uploaded, now submit the sync info
                    if (actionType == TYPE_USER_PHOTO) {
                        requestEditUserPhoto();
                    } else if (actionType == TYPE_DRIVER_PHOTO) {
                        requestDriverPhoto();
                    } else if (actionType == TYPE_DRIVER_LICENCE) {
                        requestDriverLicence();
                    }
                    // Marks that the next successful reply belongs to the second step.
                    uploadStepDone = true;
                } else if (actionType != TYPE_SAVE_INFO && uploadStepDone) {
                    if (actionType == TYPE_USER_PHOTO) {
                        personFragment.hidePlaceholder();//display avatar
                    } else if (actionType == TYPE_DRIVER_PHOTO) {
                        // The AppPrefs flag is set first, then the owner page is asked to refresh
                        // its photo states.
                        AppPrefs.setDriverHd(this, true);
                        ownerFragment.refreshPhotoStates();
                    } else if (actionType == TYPE_DRIVER_LICENCE) {
                        AppPrefs.setDriverLicence(this, true);
                        ownerFragment.refreshPhotoStates();
                    }
                    ViewUtils.showToast(getResources().getString(R.string.upload_success));
                    uploadStepDone = false;
                }

            } else {
                // A rejected reply at either step resets the flag, so the next pick starts again
                // with the file upload; the server's message is shown.
                uploadStepDone = false;
                ViewUtils.showToast(commonRetParamsDto.getMsg());

            }
        }
    }

    /**
     * 错误处理的回调接口
     *
     * @param requestCode 请求编码,以判别是哪一次请求
     * @param error       错误对象
     */
    @Override
    protected void onRequestError(int requestCode, VolleyError error) {
        // ActivityErrorListener has already shown the error.
        uploadStepDone = false;
    }
}
