/*
 * Lists the phone's contacts and SIM phonebook entries, and closes when clicked. onCreate reads
 * the contacts provider first and then the SIM, both appending to the shared contacts list before
 * the adapter is built. Each entry carries a name, number and avatar bitmap; the bundled default
 * avatar is used where a contact has no photo id, and for every SIM entry. Rows with an empty
 * number are skipped in both passes.
 */
package com.cp.app.widget.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.dto.CantactsInfoDto;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CallListActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView titleView;
	private ListView listView;
	// 联系人查询字段
    private static final String[] PROJECTION = new String[] { 
    	"display_name",
        "data1" ,
        "photo_id",
        "contact_id"
        };
    private static final int NAME_INDEX = 0;
    private static final int NUMBER_INDEX = 1;
    private static final int PHOTO_INDEX = 2;
    private static final int CONTACT_ID_INDEX = 3;
    // 通讯录结果列表
	ArrayList<CantactsInfoDto> contacts = new ArrayList<CantactsInfoDto>();
	CallListAdapter adapter = null;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragm_tab_listview);
		
		listView = (ListView) findViewById(R.id.listView);
		titleView = (TextView) findViewById(R.id.title);
		findViewById(R.id.barLeftButton).setOnClickListener(this);
		titleView.setText("通讯录");
		
		isLoadingEnabled();
		executeRequest();
		adapter = new CallListAdapter(this,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CallListItemClickListener(this));
	}
	
	
	/**
	 * 从联系人读取
	 */
	private void isLoadingEnabled(){
    	
    	ContentResolver resolver = getContentResolver();
    	// 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PROJECTION, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                //得到电话号码
                String phoneNumber = phoneCursor.getString(NUMBER_INDEX);
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                //得到联系人名称
                String contactName = phoneCursor.getString(NAME_INDEX);
                //得到联系人ID
                Long contactid = phoneCursor.getLong(CONTACT_ID_INDEX);
                //得到联系人头像ID
                Long photoid = phoneCursor.getLong(PHOTO_INDEX);
                //得到联系人头像Bitamp
                Bitmap contactPhoto = null;
                //photoid 大于0 表示联系人有头像 如果没有给此人设置头像则给他一个默认的
                if(photoid > 0 ) {
                    // The photo is opened by contact id, not photo id; if the stream is null,
                    // decodeStream returns null and the entry gets a null icon.
                    Uri uri =ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,contactid);
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
                    contactPhoto = BitmapFactory.decodeStream(input);
                    if (input != null) {
                        try {
                            // A failed close is ignored because the bitmap has already been
                            // decoded.
                            input.close();
                        } catch (IOException e) {
                        }
                    }
                }
                else {
                    contactPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
                }
                CantactsInfoDto cantactsInfo = new CantactsInfoDto();
                cantactsInfo.setContactsName(contactName);
                cantactsInfo.setContactsNum(phoneNumber);
                cantactsInfo.setIcon(contactPhoto);
                contacts.add(cantactsInfo);
            }  
            // Closed only after every row has been read.
            phoneCursor.close();
        } 
    }
	
	/**
	 * 从sim卡读取
	 */
	private void executeRequest(){
		// SIM phonebook provider URI; the same PROJECTION and column indexes are applied to its
		// rows.
		Uri SIM_URI = Uri.parse("content://icc/adn");
		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(SIM_URI, PROJECTION, null, null,null);
		
		if (cursor != null) {
            while (cursor.moveToNext()) {
            	//得到电话号码
				String phoneNumber = cursor.getString(NUMBER_INDEX);
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				//得到联系人名称
				String contactName = cursor.getString(NAME_INDEX);
				
				//Sim卡中没有联系人头像  
				Bitmap contactPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
				CantactsInfoDto cantactsInfo = new CantactsInfoDto();
				cantactsInfo.setContactsName(contactName);
				cantactsInfo.setContactsNum(phoneNumber);
				cantactsInfo.setIcon(contactPhoto);
				// Skips an entry equal to one already gathered; the default avatar is still
				// decoded for every SIM row, including skipped ones.
				if(!contacts.contains(cantactsInfo))
					contacts.add(cantactsInfo);
            }
			cursor.close();
		}
	}
	
	@Override
	protected void onRequestSuccess(int actionId, Object obj) {
	
	}

	@Override
	protected void onRequestError(int actionId, VolleyError error) {
	
	}

	@Override
	public void onClick(View v) {
		// Every click delivered here closes the activity, whatever view was clicked.
		finish();
	}

}
