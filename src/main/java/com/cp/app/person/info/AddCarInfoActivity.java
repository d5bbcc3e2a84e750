/*
 * Screen for adding, editing or deleting a car record and for uploading its driving-license and
 * car photos. initData picks the mode from the launch extras: an "ownerInfo" record fills the form
 * and shows the edit layout, while its absence shows the add layout. Every action click records
 * its kind in actionType. A photo tap opens the picker, and onPhotoHandled uploads the chosen
 * file; add, save and delete send a request built from the form or the record. All replies arrive
 * as CommonRetParamsDto, so onRequestSuccess reads actionType to choose between showing the
 * uploaded photo, changing the local database row, or closing with RESULT_OK.
 */
package com.cp.app.person.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cp.app.AppConfig;
import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto;
import com.cp.app.dto.person.ResponseCarOwnerInfoDto;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppUtil;
import com.cp.app.util.DialogHelper;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.activity.PhotoHandleActivity;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCarInfoActivity extends PhotoHandleActivity implements View.OnClickListener{

    private static final String TAG = "AddCarInfoActivity";

    private static final String ADD_CAR_MAP_KEY = "addcar_map";
    private static final String ADD_CAR_PATH = "person/car/addcar";

    private static final String DELETE_CAR_MAP_KEY = "deletecar_map";
    private static final String DELETE_CAR_PATH = "person/car/deletecar";

    private static final String UPLOAD_PHOTO_MAP_KEY = "uploadphoto_map";
    private static final String PHOTO_MAP_KEY = "photo_map";

    /**
     * The first three codes go to the request helpers and the last two to startActivityForResult
     * for the city and brand pickers. onRequestSuccess does not read reqType.
     */
    private static final int UPLOAD_PHOTO_REQUEST = 1;
    private static final int DELETE_CAR_REQUEST = 2;
    private static final int ADD_CAR_REQUEST = 3;
    private static final int AREA_REQUEST_CODE = 4;
    private static final int BRAND_REQUEST_CODE = 5;

    /**
     * Values for actionType, only compared against it and never put into a request.
     */
    private static final String ACTION_ADD_CAR = "_add_car_info";
    private static final String ACTION_MODIFY_CAR = "_modify_car_info";
    private static final String ACTION_DELETE_CAR = "_del_car_info";

    private static final String ACTION_CAR_PHOTO = "_car_photo_ic";
    private static final String ACTION_DRIVING_LICENSE = "_driving_license_ic";

    /**
     * Sent as the upload's synckey, one per photo kind.
     */
    private static final String CAR_PHOTO_TYPE = "carphoto";
    private static final String LICENSE_PHOTO_TYPE = "lisencephoto";

    /**
     * Base names of the cached photo files. initData appends the launch index and ".jpg", so index
     * 2 gives "/driving_license_icon2.jpg" and "/car_icon2.jpg".
     */
    private String drivingLicenseIconName = "/driving_license_icon";
    private String carIconName = "/car_icon";
    private int iconIndex = 1;

    /**
     * The last user action. onRequestSuccess branches on this, not on reqType, so it must not change
     * before the reply arrives. Comparisons use ==, which works only because it is assigned only
     * these constants.
     */
    private String actionType = "type";
    /**
     * Sync value of the latest upload. uploadPhoto copies it into licenseValue or carPhotoValue,
     * which submitCarInfo later sends with the form.
     */
    private String syncValue = null;

    private Gson gson;

    public LayoutInflater inflater;

    private ImageView drivingLicenseImage;
    private ImageView carPhotoImage;

    private LinearLayout addLayout;
    private LinearLayout editLayout;

    private TextView cityText;
    private EditText plateEdit;
    private TextView modelText;
    private TextView colorText;
    private TextView seatText;
    private TextView titleText;
    private TextView saveText;

    /**
     * Reused for every add or save; mycarid is set on it only when editing an existing record.
     */
    private ResponseCarOwnerInfoDto carInfoDraft = null;

    /**
     * The record being edited, taken from the launch extras, or null in add mode. A successful
     * save or delete changes its local database row.
     */
    private ResponseCarOwnerInfoDto ownerInfo;
    ResponseCarOwnerInfoDto carOwnerInfo;

    private String[] seatOptionsArray;
    private String[] colorOptionsArray;
    private List<String> seatOptions;
    private List<String> colorOptions;

    /**
     * Set only by the brand picker; submitCarInfo falls back to the record's own type while it is
     * null.
     */
    private String carType;
    /**
     * Captured by validateAndSubmit. A successful save writes these values, not the current field
     * contents, into ownerInfo.
     */
    private String inputCity = null;   //保存各输入值，更新数据库
    private String inputPlate = null;
    private String inputColor = null;
    private String inputModel = null;
    private String inputSeats = null;
    private String licenseValue = null;
    private String carPhotoValue = null;

    private RequestPersonInfoParamsDto requestParams = null;

    private RequestAppInfoDto appInfo = null;
    private RequestPersonInfoParamsDto.UploadPhoto uploadPhotoInfo = null;
    private RequestPersonInfoParamsDto.DeleteCarInfo deleteCarInfo = null;

    /**
     * Cache files checked by validateAndSubmit before an add and deleted after a successful car
     * delete.
     */
    private File drivingLicenseFile;
    private File carPhotoFile;

    private String drivingLicensePath;
    private String carPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car_info);
        bindViews();
        // bindViews must run first because initData and populateOwnerInfo write into the views it
        // finds.
        initData();
    }

    private void bindViews(){

        drivingLicenseImage = (ImageView)findViewById(R.id.identify_image);
        carPhotoImage = (ImageView)findViewById(R.id.car_image);

        addLayout = (LinearLayout)findViewById(R.id.add_btn_layout);
        editLayout = (LinearLayout)findViewById(R.id.edit_btn_layout);

        cityText = (TextView)findViewById(R.id.car_city);
        plateEdit = (EditText)findViewById(R.id.car_plate);
        modelText = (TextView)findViewById(R.id.car_model);
        colorText = (TextView)findViewById(R.id.car_color);
        seatText = (TextView)findViewById(R.id.car_seat);
        titleText = (TextView)findViewById(R.id.activity_title_id);
        saveText = (TextView)findViewById(R.id.add_btn_text);

        cityText.setOnClickListener(this);
        addLayout.setOnClickListener(this);

        findViewById(R.id.back_btn).setOnClickListener(this);

        findViewById(R.id.del_btn).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);

        findViewById(R.id.identify_photo_boder).setOnClickListener(this);
        findViewById(R.id.car_photo_boder).setOnClickListener(this);

        findViewById(R.id.car_seat_layout).setOnClickListener(this);
        findViewById(R.id.car_color_layout).setOnClickListener(this);
        findViewById(R.id.car_model_layout).setOnClickListener(this);

    }

    private void initData(){
        inflater = LayoutInflater.from(this);

        // Without extras the index stays 1, and the names get neither an index nor an extension.
        if (this.getIntent().getExtras() != null){
            iconIndex = this.getIntent().getExtras().getInt("indexIcon");
            this.drivingLicenseIconName = drivingLicenseIconName + iconIndex + ".jpg";
            this.carIconName = carIconName + iconIndex + ".jpg";
        }

        // A record in the extras selects edit mode with the edit layout visible; otherwise the add
        // layout is shown.
        if (populateOwnerInfo()){
            editLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.INVISIBLE);

        }else {
            editLayout.setVisibility(View.INVISIBLE);
            addLayout.setVisibility(View.VISIBLE);

        }
        titleText.setText("车辆信息");
        saveText.setText(R.string.save_mode);

        if (seatOptions == null){
            seatOptions = new ArrayList<String>();
        }
        // The array entries are appended to lists created once and serve as the wheel pickers'
        // choices. initData runs only from onCreate, so entries are not doubled.
        seatOptionsArray = getResources().getStringArray(R.array.seat_entries);
        for (String item_seat:seatOptionsArray){
            seatOptions.add(item_seat);
        }

        if (colorOptions == null){
            colorOptions = new ArrayList<String>();
        }
        colorOptionsArray = getResources().getStringArray(R.array.color_entries);
        for (String color_item:colorOptionsArray){
            colorOptions.add(color_item);
        }

        if(appInfo == null){
            appInfo = AppInfoProvider.getAppInfo();
        }

        if (gson == null) {
            gson = new Gson();
        }

        // Each path joins the external cache dir with a name above. uploadPhoto rebuilds the same
        // path from the name, so both refer to one file.
        drivingLicensePath = getExternalCacheDir() + drivingLicenseIconName;
        carPhotoPath = getExternalCacheDir() + carIconName;

        drivingLicenseFile = new File(drivingLicensePath);
        carPhotoFile = new File(carPhotoPath);

    }
    private boolean populateOwnerInfo(){
        // A present record fills every form field, and both image views get a fixed drawable
        // rather than the stored photos.
        ownerInfo =(ResponseCarOwnerInfoDto)this.getIntent().getExtras().getSerializable("ownerInfo");
        if (ownerInfo != null) {
            drivingLicenseImage.setImageResource(R.drawable.bg_bottom_button);
            carPhotoImage.setImageResource(R.drawable.bg_bottom_button);

            cityText.setText(ownerInfo.getCarcity());
            plateEdit.setText(ownerInfo.getCarlisence());
            modelText.setText(ownerInfo.getModelname());
            colorText.setText(ownerInfo.getCarcolor());
            seatText.setText(ownerInfo.getSeatnum());

            return true;
        }else {
            return false;
        }
    }

    @Override
    protected void onPhotoHandled(){
        super.onPhotoHandled();
        // Runs after the picker finishes; the upload relies on actionType, still set by the photo
        // tap, to know which photo it carries.
        uploadPhoto();
    }

    /**
     * 上传对象到服务器

     */
    private void uploadPhoto() {
        // A fresh sync value for each upload, remembered per photo kind so the form submit can
        // send both.
        syncValue = AppInfoProvider.getSyncValue();
        if (actionType == ACTION_DRIVING_LICENSE) {
            licenseValue = syncValue;
        } else if (actionType == ACTION_CAR_PHOTO) {
            carPhotoValue = syncValue;
        }

        String syncKey = null;
        String photoName = null;
         // Example: after a tap on the license border, actionType is ACTION_DRIVING_LICENSE, so
         // the key is LICENSE_PHOTO_TYPE and the file is the cache dir plus
         // drivingLicenseIconName. Any other actionType leaves both key and name null.
         if (actionType == ACTION_DRIVING_LICENSE) {
            syncKey = LICENSE_PHOTO_TYPE;
            photoName = drivingLicenseIconName;
        } else if (actionType == ACTION_CAR_PHOTO) {
            syncKey = CAR_PHOTO_TYPE;
            photoName = carIconName;
        }

        requestParams =  new RequestPersonInfoParamsDto();
        if (uploadPhotoInfo == null){
            // UploadPhoto is an inner class of RequestPersonInfoParamsDto. The first instance is
            // kept and reused with each new outer request object.
            uploadPhotoInfo = requestParams.new UploadPhoto();
        }
        requestParams.setApp_info(appInfo);

        uploadPhotoInfo.setSynckey(syncKey);
        uploadPhotoInfo.setSyncvalue(syncValue);
        requestParams.setSync_info(uploadPhotoInfo);

        String json = new Gson().toJson(requestParams);
        // 封装键值对参数

        Map<String, String> params = new HashMap<String, String>();
        params.put(UPLOAD_PHOTO_MAP_KEY, json);

        // 封装文件参数
        Map<String, File> fileParams = new HashMap<String, File>();
        fileParams.put(PHOTO_MAP_KEY, new File(getExternalCacheDir() + photoName));

        // The JSON and the photo file travel under separate keys in one upload request.
        requestUpload(UPLOAD_PHOTO_REQUEST, "", params, fileParams, CommonRetParamsDto.class);
    }

    /**
     * 处理各个点击事件

     * @param view
     */
    @Override
    public void onClick(View view) {
        // Action cases set actionType before starting work so onRequestSuccess can tell the
        // reply's kind. The back, city, model, color and seat cases leave it unchanged.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();   //back button
                break;
            case R.id.add_btn_layout:
                actionType = ACTION_ADD_CAR;
                validateAndSubmit();
                break;
            case R.id.del_btn:
                actionType = ACTION_DELETE_CAR;
                deleteCar();
                break;
            case R.id.save_btn:
                actionType = ACTION_MODIFY_CAR;
                validateAndSubmit();
                break;
            case R.id.identify_photo_boder:
                actionType = ACTION_DRIVING_LICENSE;
                // The cache path is set before the picker opens, so the picker and uploadPhoto use
                // the same file name.
                setCachePath(drivingLicenseIconName);
                showPhotoPicker();
                break;
            case R.id.car_photo_boder:
                actionType = ACTION_CAR_PHOTO;
                setCachePath(carIconName);
                showPhotoPicker();
                break;
            case R.id.car_city: {
                Intent intent = new Intent(getApplicationContext(), MoreAreaActivity.class);
                startActivityForResult(intent, AREA_REQUEST_CODE);

            }
            break;
            case R.id.car_model_layout:{
                Intent intent = new Intent(this,MoreCarBrandActivity.class);
                startActivityForResult(intent,BRAND_REQUEST_CODE);
                break;
            }
            case R.id.car_color_layout:
                DialogHelper.showWheelPickerDialog(this,colorText,colorOptions);
                break;
            case R.id.car_seat_layout:

                DialogHelper.showWheelPickerDialog(this,seatText,seatOptions);
                break;
            default:
                break;
        }
    }

    private void deleteCar() {

        requestParams = new RequestPersonInfoParamsDto();
        if (deleteCarInfo == null) {
            deleteCarInfo = requestParams.new DeleteCarInfo();
        }
        // Needs ownerInfo, which exists only in edit mode.
        deleteCarInfo.setMycarid(ownerInfo.getMycarid());

        // 包装对象
        requestParams.setApp_info(appInfo);
        requestParams.setDeletecar_info(deleteCarInfo);
        String json = gson.toJson(requestParams);

        Map<String, String> params = new HashMap<String, String>();
        params.put(DELETE_CAR_MAP_KEY, json);

        // Its reply is handled in onRequestSuccess under ACTION_DELETE_CAR.
        requestGet(DELETE_CAR_REQUEST, DELETE_CAR_PATH, params, CommonRetParamsDto.class);
    }

    private void submitCarInfo() {

        requestParams = new RequestPersonInfoParamsDto();
        if (carInfoDraft == null) {
            carInfoDraft = new ResponseCarOwnerInfoDto();
        }
        if (ownerInfo != null){
            // Only an edit carries the record's car id; an add sends none.
            carInfoDraft.setMycarid(ownerInfo.getMycarid());
        }

        carInfoDraft.setCarcity(cityText.getText().toString().trim());
        carInfoDraft.setCarlisence(plateEdit.getText().toString().trim());
        carInfoDraft.setModelname(modelText.getText().toString().trim());
        carInfoDraft.setCarcolor(colorText.getText().toString().trim());
        carInfoDraft.setSeatnum(seatText.getText().toString().trim());

        // Sync values from the latest uploads, or null for a photo not uploaded during this
        // screen's life.
        carInfoDraft.setLicense_value(licenseValue);
        carInfoDraft.setLove_value(carPhotoValue);

        // A type returned by the brand picker is sent as is. With no pick in edit mode, the
        // record's type is used and kept in carType for the local save.
        if (carType != null){
            carInfoDraft.setCartype(carType);
        }else {
            carType = ownerInfo.getCartype();
            carInfoDraft.setCartype(carType);
        }


        // 包装对象
        requestParams.setApp_info(appInfo);
        requestParams.setCar_info(carInfoDraft);

        String json = gson.toJson(requestParams);
        Map<String, String> params = new HashMap<String, String>();

        params.put(ADD_CAR_MAP_KEY, json);

        requestGet(ADD_CAR_REQUEST, ADD_CAR_PATH, params, CommonRetParamsDto.class);
    }

    /**
     * Add needs both photo files on disk plus all five fields non-empty; save needs only the
     * fields. Every failure shows the same tip and sends nothing. File existence is the only photo
     * check, so files already in the cache dir also pass.
     */
    private void validateAndSubmit(){
        inputCity = cityText.getText().toString().trim();
        inputColor = colorText.getText().toString().trim();
        inputPlate = plateEdit.getText().toString().trim();
        inputModel = modelText.getText().toString().trim();
        inputSeats = seatText.getText().toString().trim();

        if (actionType == ACTION_ADD_CAR){
            if (drivingLicenseFile.exists() && carPhotoFile.exists()){
                if (!inputCity.isEmpty() && !inputPlate.isEmpty() && !inputModel.isEmpty() && !inputSeats.isEmpty() && !inputColor.isEmpty()){
                    submitCarInfo();
                }else {
                    ViewUtils.showToast(getResources().getString(R.string.car_input_tips));
                }

            }else {
                ViewUtils.showToast(getResources().getString(R.string.car_input_tips));
            }

        } else if (actionType == ACTION_MODIFY_CAR){

            if (!inputCity.isEmpty() && !inputPlate.isEmpty() && !inputModel.isEmpty() && !inputSeats.isEmpty() && !inputColor.isEmpty()){

                submitCarInfo();

            }else {

                ViewUtils.showToast(getResources().getString(R.string.car_input_tips));
            }
        }
    }

    /**
     * 处理城市和车型选择结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing. The city picker returns a string under
        // AppConfig.SEARCH_CITY_KEY, and the brand picker returns "carType" and "carModel"; the
        // type is kept for submitCarInfo.
        if (resultCode == RESULT_OK) {
            Bundle bundle;
            if (requestCode == AREA_REQUEST_CODE) {
                String city = data.getStringExtra(AppConfig.SEARCH_CITY_KEY);
                cityText.setText(city);
            }else if (requestCode == BRAND_REQUEST_CODE){
                bundle = data.getExtras();
                carType = bundle.getString("carType");
                String model = bundle.getString("carModel");
                modelText.setText(model);
            }
        }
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

    @Override
    protected void onBitmapResult(Bitmap bitmap) {

    }

    @Override
    protected void onUriResult(Uri photoUri) {

    }

    @Override
    protected void onRequestSuccess(int reqType, Object result) {
        if (result instanceof CommonRetParamsDto) {
            CommonRetParamsDto operationRetDto = (CommonRetParamsDto) result;
            // Ret "1" is success, and which success it is depends on actionType as set by the last
            // click.
            if (operationRetDto.getRet().equals("1")) {
                if (actionType == ACTION_ADD_CAR) {
                    Toast.makeText(this, "添加成功,请耐心等待审核通过!", Toast.LENGTH_LONG).show();

                    // The intent only carries the result back; setResult does not start
                    // PersonInfoAddActivity.
                    Intent intent = new Intent(getApplicationContext(),
                            PersonInfoAddActivity.class);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (actionType == ACTION_DELETE_CAR) {
                    // After a delete, both cached photo files and the local row for ownerInfo are
                    // removed. A database failure is only printed, and the screen still closes.
                    if (drivingLicenseFile.exists()){
                        drivingLicenseFile.delete();
                    }
                    if (carPhotoFile.exists()){
                        carPhotoFile.delete();
                    }
                    try {
                        AppContext.db.delete(ownerInfo);
                    } catch (com.lidroid.xutils.exception.DbException e) {
                        e.printStackTrace();
                    }
                    ViewUtils.showToast("删除成功");
                    Intent intent = new Intent(getApplicationContext(),
                            PersonInfoAddActivity.class);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (actionType == ACTION_MODIFY_CAR) {
                    // Uses the values captured at validation and the carType that submitCarInfo
                    // filled in, so the local row matches what was sent.
                    ownerInfo.setCarcity(inputCity);
                    ownerInfo.setCarcolor(inputColor);
                    ownerInfo.setCarlisence(inputPlate);
                    ownerInfo.setModelname(inputModel);
                    ownerInfo.setSeatnum(inputSeats);
                    ownerInfo.setCartype(carType);

                    try {
                        AppContext.db.update(ownerInfo);
                    } catch (com.lidroid.xutils.exception.DbException e) {
                        e.printStackTrace();
                    }

                    ViewUtils.showToast("保存成功");

                    Intent intent = new Intent(getApplicationContext(),
                            PersonInfoAddActivity.class);
                    setResult(RESULT_OK, intent);
                    finish();

                } else if (actionType == ACTION_DRIVING_LICENSE){
                    // A successful photo upload keeps the screen open and shows the uploaded photo.
                    drivingLicenseImage.setImageBitmap(AppUtil.loadScaledBitmap(drivingLicensePath, 100, 100));
                } else if (actionType == ACTION_CAR_PHOTO){
                    // Both photo branches decode the cached file at the same path that was
                    // uploaded to refresh the preview.
                    carPhotoImage.setImageBitmap(AppUtil.loadScaledBitmap(carPhotoPath, 100, 100));
                }
            } else {
                // Failure codes above -9000 show the server message, while -9000 and below stay
                // silent. Example: ret "-3" shows the message, and "-9001" shows nothing.
                if (Integer.valueOf(operationRetDto.getRet()) > -9000) {

                    ViewUtils.showToast(operationRetDto.getMsg());
                }
            }
        }
    }

    /**
     * Network failures are ignored; the screen stays as it was and actionType keeps its value.
     */
    @Override
    protected void onRequestError(int reqType, VolleyError error) {

    }

}
