/*
 * Lets the user choose a city and returns it to the caller as an activity result. The full list is
 * read line by line from a raw resource into cityList and shown through IndexedStringAdapter. A
 * grid shows the fixed popular cities, and a side index of letters jumps the list to a section. A
 * pick from the list drops the line's first character and passes the rest to returnSelectedCity.
 */
package com.cp.app.widget.activity;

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
import com.cp.app.widget.view.SideIndexView;

import java.util.ArrayList;

public class CityViewActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, IndexCallback
{

	private static final int REQUEST_CODE = 1;

	/** 城市首字母 */
	static final String[] SECTION_LETTERS =
	{ "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "W", "X", "Y", "Z" };

	/** 热门城市 */
	static final String[] CITY_NAMES =
	{ "北京市", "上海市", "广州市", "深圳市", "大连市", "重庆市", "厦门市", "成都市",
			"杭州市", "南京市", "西安市", "青岛市" };

	ListView cityListView;
	GridView cityGridView;
	TextView currentCityText;
	IndexedStringAdapter sectionAdapter;
	ArrayList<String> cityList;
	private int selectedIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragm_tab_city_select);
		cityListView = (ListView) findViewById(R.id.lv);
		cityGridView = (GridView) findViewById(R.id.sectionGrid);
		currentCityText = (TextView) findViewById(R.id.tv_current_city);
		currentCityText.setText("当前城市："
				+ AppPrefs.getCurUserCity(CityViewActivity.this));

		// List positions equal line indexes in the resource, which onItemClick relies on.
		cityList = AppUtil.readRawLines(CityViewActivity.this,
				R.raw.cityselect);
		sectionAdapter = new IndexedStringAdapter(this, cityList);

		cityGridView.setAdapter(new CityGridAdapter(this, this, CITY_NAMES));
		cityListView.setAdapter(sectionAdapter);
		cityListView.setOnItemClickListener(this);
		cityGridView.setOnItemClickListener(new CityItemClickListener(this));
		SideIndexView sideIndexView = (SideIndexView) findViewById(R.id.indexView);
		sideIndexView.setIndexesList(SECTION_LETTERS);
		sideIndexView.setOnIndexChangedListener(this);
		findViewById(R.id.barLeftButton).setOnClickListener(
				new CityCloseClickListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id)
	{
		// substring(1) drops the first character of the stored line, so a line "X成都市" returns
		// "成都市"; an empty line would throw.
		String value = cityList.get(position).substring(1);
		returnSelectedCity(value);
	}

	void returnSelectedCity(String city)
	{
		Intent retIntent = new Intent(this, getIntent().getClass());
		// Callers read the chosen name from the SEARCH_CITY_KEY extra when the result is
		// RESULT_OK.
		retIntent.putExtra(AppConfig.SEARCH_CITY_KEY, city);
		this.setResult(RESULT_OK, retIntent);
		finish();
	}

	@Override
	public void onIndexChanged(int sectionIndex)
	{
		// The section is looked up by the letter's char, e.g. index 2 gives 'C', and the list
		// scrolls to the position the adapter returns.
		cityListView.setSelection(sectionAdapter
				.getPositionForSection(SECTION_LETTERS[sectionIndex].charAt(0)));
	}

	@Override
	public void onRequestSuccess(int actionId, Object obj)
	{
	}

	@Override
	public void onRequestError(int actionId, VolleyError error)
	{
	}
}
