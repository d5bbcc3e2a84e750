/*
 * Lets the user pick a city and returns it to the caller with RESULT_OK under
 * AppConfig.SEARCH_CITY_KEY. City lines are read from the raw pyindex resource and shown through
 * IndexedStringAdapter. Tapping a letter in the side index jumps the list to that letter's
 * section. A grid of short region names is shown through AreaAdapter, and its clicks go through
 * AreaItemClickListener. finishWithCity is the shared exit.
 */
package com.cp.app.person.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.AppConfig;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.callback.IndexCallback;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.AppUtil;
import com.cp.app.widget.activity.IndexedStringAdapter;
import com.cp.app.widget.view.SideIndexView;

import java.util.ArrayList;

/**
 * 
 * @desc:	获取城市信息
 */
public class MoreAreaActivity extends BaseActivity implements AdapterView.OnItemClickListener, IndexCallback {
	
	/**
	 * Side-index letters. onIndexChanged maps a tapped position back through this array, so its
	 * order must match what SideIndexView shows.
	 */
	static final String[] INDEX_LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M",
		"N", "O", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z" };
	
	/**
	 * Entries for the grid adapter. Grid clicks go through AreaItemClickListener, not through
	 * onItemClick below.
	 */
	static final String[] HOT_CITIES = { "京", "津", "沪", "苏", "浙", "皖", "赣", "湘", "川", "冀", "鲁", "豫",};

	// UI
	ListView cityList; 							// 主城市列表
	GridView hotCityGrid; 						// 热门城市
	TextView currentCityText; 					// 当前城市
	
	IndexedStringAdapter letterAdapter; 		// 字母适配器
	
	// DATA
	ArrayList<String> cityNames;
	private TextView                            titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_selection);

		cityList = (ListView) findViewById(R.id.city_list);
		hotCityGrid = (GridView) findViewById(R.id.hot_city_grid);
		currentCityText = (TextView)findViewById(R.id.current_city_text);
		
		currentCityText.setText("当前城市：" + AppPrefs.getCurUserCity(this));
		
		//字母排序
		cityNames = AppUtil.readRawLines(this, R.raw.pyindex);
		
		// 绑定adapters
		letterAdapter = new IndexedStringAdapter(this, cityNames);
		hotCityGrid.setAdapter(new AreaAdapter(this, this, HOT_CITIES));
		cityList.setAdapter(letterAdapter);
		cityList.setOnItemClickListener(this);
		// 热门城市
		hotCityGrid.setOnItemClickListener(new AreaItemClickListener(this));
		
		titleText = (TextView)findViewById(R.id.heading_text);
		titleText.setText(R.string.person_car_addr_item);
		
		SideIndexView sideIndex = (SideIndexView) findViewById(R.id.city_side_index);
		sideIndex.setIndexesList(INDEX_LETTERS);
		sideIndex.setOnIndexChangedListener(this);
		
		findViewById(R.id.go_back_button).setOnClickListener(new ActivityFinishClickListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Drops the first character of the tapped line, so a line "Bxyz" returns "xyz".
		final String city = cityNames.get(position).substring(1);
		finishWithCity(city);
	}

	/**
	 * The intent's target class has no effect on setResult; only the extra reaches the caller.
	 */
	void finishWithCity(String city) {
		
		Intent intent = new Intent(this, AddCarInfoActivity.class);
		intent.putExtra(AppConfig.SEARCH_CITY_KEY, city);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onRequestSuccess(int method, Object object) {
		
	}

	@Override
	protected void onRequestError(int method, VolleyError error) {
		
	}

	@Override
	public void onIndexChanged(int index) {
		
		// Turns the tapped index into its letter and scrolls to the position the adapter reports
		// for that section.
		cityList.setSelection(letterAdapter.getPositionForSection(INDEX_LETTERS[index].charAt(0)));
	}
}
