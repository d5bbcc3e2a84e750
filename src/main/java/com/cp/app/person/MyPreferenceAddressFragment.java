/*
 * Shows the user's saved addresses in a list, backed by the local AddressInfoCache and synced with
 * the server. Each resume runs loadAddresses. A non-empty cache fills the list directly, while an
 * empty one shows home and company placeholders and asks the server for the list. onRequestSuccess
 * merges server replies into the cache and then rebuilds the list from the cache, so the cache,
 * not the reply, is what ends up shown. A long press on a non-fixed address opens a confirm
 * dialog. Its listener sets selectedAddressId and calls requestDeleteAddress, and a successful
 * delete removes that id from the cache and reloads the list.
 */
package com.cp.app.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseFragment;
import com.cp.app.cache.AddressInfoCache;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto;
import com.cp.app.dto.person.ResponseAddressInfoDto;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.DialogHelper;
import com.cp.app.util.ViewUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPreferenceAddressFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private static final String TAG = "MyPrefAddressFragment";

    private static final String ADDRESS_LIST_MAP_KEY = "addresslist_map";
    private static final String ADDRESS_LIST_PATH = "person/address/addresslist";

    private static final String DELETE_ADDRESS_PATH = "person/address/deleteaddress";
    private static final String DELETE_ADDRESS_MAP_KEY = "deleteaddress_map";

    /**
     * The first two codes go to requestGet; EDIT_ADDRESS_REQUEST goes to the host activity's
     * startActivityForResult, so that activity, not this fragment, receives the result.
     */
    private static final int LOAD_ADDRESS_REQUEST = 1;
    private static final int DELETE_ADDRESS_REQUEST = 2;
    private static final int EDIT_ADDRESS_REQUEST = 3;


    private Gson gson;
    private View rootView;

    private AddressAdapter addressAdapter;

    private MyPreferenceActivity preferenceActivity;

    private ListView addressListView;
    /**
     * The list the adapter displays. Once the adapter is built over it, the list is only cleared
     * and refilled, never reassigned.
     */
    private List<RequestPersonInfoParamsDto.AddressInfoDto> addressList;
    private List<RequestPersonInfoParamsDto.AddressInfoDto> savedAddresses;

    private RequestAppInfoDto appInfo = null;
    /**
     * Package-private so DeleteAddressClickListener can read the long-pressed entry.
     */
    RequestPersonInfoParamsDto.AddressInfoDto selectedAddress;

    /**
     * Set only when the user confirms the dialog. It is sent in the delete request and removed
     * from the cache on success, so it holds the last confirmed selection, not the last
     * long-pressed one.
     */
    String selectedAddressId;
    /**
     * One instance is serialized for both list and delete requests, so delete info attached to it
     * stays in later list requests too.
     */
    private RequestPersonInfoParamsDto personInfoParams = null; // 封装公用数据

    private RequestPersonInfoParamsDto.DeleteAddressInfo deleteAddressInfo = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to MyPreferenceActivity, and any other host throws
        // ClassCastException here. The activity also serves as the context for AppPrefs.getUserId.
        preferenceActivity = (MyPreferenceActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(context, R.layout.fragment_myprefer_address,null);
        bindViews(rootView);
        return rootView;
    }

    public void bindViews(View rootView) {
        addressListView = (ListView) rootView.findViewById(R.id.addressListView);
        addressListView.setOnItemClickListener(this);
        addressListView.setOnItemLongClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from another screen rereads the cache.
        loadAddresses();

    }

    /**
     * 加载数据

     */
    public void loadAddresses() {
        // Lazy creation lets repeated resumes reuse the list, adapter, request object and Gson;
        // only the cache read below runs every time.
        if (addressList == null) {
            addressList = new ArrayList<>();
        }
        if (addressAdapter == null) {
            addressAdapter = new AddressAdapter(context, addressList);
        }
        addressListView.setAdapter(addressAdapter);

        if (appInfo == null) {
            appInfo = AppInfoProvider.getAppInfo();
        }

        if (personInfoParams == null) {
            personInfoParams = new RequestPersonInfoParamsDto();
        }

        if (gson == null) {
            gson = new Gson();
        }

        // The cache decides the path. A non-empty cache is shown with no network request; an empty
        // or null one shows placeholders and asks the server.
        savedAddresses = AddressInfoCache.getInstance().findAllAddressInfos(context);
        if(savedAddresses != null && savedAddresses.size()>0){

            addressList.clear();
            addressList.addAll(savedAddresses);
            addressAdapter.notifyDataSetChanged();

        } else {
            RequestPersonInfoParamsDto.AddressInfoDto homeAddress = new RequestPersonInfoParamsDto.AddressInfoDto();
            homeAddress.setAddressname(getResources().getString(R.string.myprefer_addr_home));
            // Types "0" and "1" mark the fixed entries. onItemLongClick refuses to delete them,
            // and onRequestSuccess matches them by type rather than by id.
            homeAddress.setAddresstype("0");
            homeAddress.setAddress("");
            homeAddress.setAid(AppPrefs.getUserId(preferenceActivity));
            RequestPersonInfoParamsDto.AddressInfoDto companyAddress = new RequestPersonInfoParamsDto.AddressInfoDto();
            companyAddress.setAddressname(getResources().getString(R.string.myprefer_addr_company));
            companyAddress.setAddresstype("1");
            companyAddress.setAddress("");
            companyAddress.setAid(AppPrefs.getUserId(preferenceActivity));
            addressList.clear();
            addressList.add(homeAddress);
            addressList.add(companyAddress);
            requestAddresses();
        }
    }

    /**
     * 请求常用地址列表

     */
    public void requestAddresses() {
        // App info is set on the shared request object before each serialization, and the whole
        // object becomes one JSON string under ADDRESS_LIST_MAP_KEY.
        personInfoParams.setApp_info(appInfo);
        String json = gson.toJson(personInfoParams);
        Map<String, String> params = new HashMap<>();
        params.put(ADDRESS_LIST_MAP_KEY, json);
        requestGet(LOAD_ADDRESS_REQUEST, ADDRESS_LIST_PATH, params, ResponseAddressInfoDto.class);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The whole address object is passed to the edit screen as a Serializable extra under
        // "mAddressInfo".
        RequestPersonInfoParamsDto.AddressInfoDto addressInfoDto = addressList.get(position);
        Intent intent = new Intent(context, MyPreferenceAddAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mAddressInfo", addressInfoDto);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent,EDIT_ADDRESS_REQUEST);

    }

    /**
     * Reloads the address list from the cache.
     */

    public void reloadAddresses(){
        // Unlike loadAddresses, an empty cache here neither shows placeholders nor sends a server
        // request.
        savedAddresses = AddressInfoCache.getInstance().findAllAddressInfos(context);
        // Only a non-empty cache replaces the list. Otherwise the shown entries stay.
        if(savedAddresses != null && savedAddresses.size()>0){

            addressList.clear();
            addressList.addAll(savedAddresses);
            addressAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // 显示删除常用地址对话框
        selectedAddress = addressList.get(position);
        // Fixed home and company entries return false, leaving the event unconsumed and opening no
        // dialog.
        if (selectedAddress.getAddresstype().equals("1") || selectedAddress.getAddresstype().equals("0") ) {

            return false;
        } else {
            //  点击删除
            {
                // Only the dialog is shown here; the request is sent by DeleteAddressClickListener
                // when the user confirms.
                DialogHelper.createConfirmCancelDialog(context, "提示",
                        "确定要删除地址?", new DeleteAddressClickListener(this));
            }
        }
        return true;
    }

    /**
     * Called by DeleteAddressClickListener after it sets selectedAddressId. This needs
     * personInfoParams, which is created in loadAddresses, so it cannot run before the first
     * resume.
     */
    final void requestDeleteAddress() {
        if (deleteAddressInfo == null) {
            // DeleteAddressInfo is an inner class of RequestPersonInfoParamsDto and needs an outer
            // instance. It is created once and later deletes only change its id.
            deleteAddressInfo = personInfoParams.new DeleteAddressInfo();
        }
        deleteAddressInfo.setAddressid(selectedAddressId);

        // 包装对象
        personInfoParams.setDeleteaddress_info(deleteAddressInfo);
        personInfoParams.setApp_info(appInfo);
        String json = gson.toJson(personInfoParams);
        Map<String, String> params = new HashMap<String, String>();
        params.put(DELETE_ADDRESS_MAP_KEY, json);
        // onRequestSuccess ignores reqType and tells replies apart only by their class, so each request
        // type must keep a distinct response class.
        requestGet(DELETE_ADDRESS_REQUEST, DELETE_ADDRESS_PATH, params, CommonRetParamsDto.class);
    }

    @Override
    protected void onRequestSuccess(int reqType, Object result) {

        // An address-list reply takes this branch and a delete reply the CommonRetParamsDto branch
        // below. Only ret "1" is acted on; any other ret changes nothing.
        if (result instanceof ResponseAddressInfoDto){
            ResponseAddressInfoDto addressInfoDto = (ResponseAddressInfoDto)result;

            if(addressInfoDto.getRet().equals("1")){
                List<RequestPersonInfoParamsDto.AddressInfoDto> addresses = addressInfoDto.getAddresslist_info();

                savedAddresses = AddressInfoCache.getInstance().findAllAddressInfos(context);
                if(savedAddresses != null && savedAddresses.size()>0){

                    // Merge into a non-empty cache. For types "0" and "1", the inner loop looks
                    // for a cached entry of the same type and updates it; a fixed type missing
                    // from the cache is not saved. Every other type leaves the loop on its first
                    // pass, so it is looked up by id once and then saved or updated. Example: the
                    // cache holds types 0 and 1, and the server sends type 1 and id "a7" of type
                    // 2. Type 1 is updated at x=1, and "a7" is saved if absent.
                    for(RequestPersonInfoParamsDto.AddressInfoDto addressInfo:addresses){
                        for(int x = 0;x<savedAddresses.size();x++){
                            if(addressInfo.getAddresstype().equals("0")||addressInfo.getAddresstype().equals("1")){
                                if(addressInfo.getAddresstype().equals( savedAddresses.get(x).getAddresstype())){
                                    //update address by the same type
                                    AddressInfoCache.getInstance().updateAddressInfo(context,addressInfo);
                                    break;
                                }
                            } else {

                                RequestPersonInfoParamsDto.AddressInfoDto newAddressInfoDto = AddressInfoCache.getInstance().findAddressInfoById(context,addressInfo.getAddressid());
                                if(newAddressInfoDto == null){
                                    // save address not yet cached
                                    AddressInfoCache.getInstance().saveAddressInfo(context, addressInfo);
                                    break;
                                }else {

                                    //update address by the same address id
                                    AddressInfoCache.getInstance().updateAddressInfo(context,addressInfo);
                                    break;

                                }

                            }
                        }

                    }

                } else {

                    // A server home or company address takes its placeholder's place (the
                    // placeholders have no addressid); other addresses are appended.
                    for(RequestPersonInfoParamsDto.AddressInfoDto address:addresses){
                        // Example: the list is [home placeholder, company placeholder], and the
                        // server sends home with id "a1" plus id "a3" of type "2". Home replaces
                        // index 0, the company placeholder stays at 1, and "a3" is appended at 2.
                        int i = 0;
                        while (i < addressList.size() && !(addressList.get(i).getAddressid() == null
                                && addressList.get(i).getAddresstype().equals(address.getAddresstype()))) {
                            i++;
                        }
                        if (i < addressList.size()) {
                            //update address by the same type
                            addressList.remove(i);
                            addressList.add(i, address);
                        } else {
                            addressList.add(address);
                        }

                    }

                    // Everything now in the list is saved, including placeholders the server did
                    // not replace. The cache therefore becomes non-empty, and later resumes skip
                    // the server request.
                    for(int x = 0;x<addressList.size();x++){
                        AddressInfoCache.getInstance().saveAddressInfo(context, addressList.get(x));
                    }
                }

                // Both branches end by rebuilding the displayed list from the cache, so entries
                // the cache did not take are not shown.
                addressList.clear();
                savedAddresses = AddressInfoCache.getInstance().findAllAddressInfos(context);
                addressList.addAll(savedAddresses);
                addressAdapter.notifyDataSetChanged();

            }
        }
        // Delete reply: on ret "1" it removes selectedAddressId from the cache and refills the
        // list from the cache; other rets do nothing.
        if (result instanceof CommonRetParamsDto) {
            CommonRetParamsDto commonRetParamsDto = (CommonRetParamsDto) result;
            if (commonRetParamsDto.getRet().equals("1")) {

                ViewUtils.showToast("删除成功");
                AddressInfoCache.getInstance().deleteAddressInfo(context, selectedAddressId);
                addressList.clear();
                addressList.addAll(AddressInfoCache.getInstance().findAllAddressInfos(context));
                addressAdapter.notifyDataSetChanged();

            }


        }

    }

    /**
     * Failed requests are ignored, and the list keeps whatever it shows, placeholders included.
     */
    @Override
    protected void onRequestError(int reqType, VolleyError error) {

    }


}
