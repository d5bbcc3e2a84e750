/*
 * CityViewActivity is expected to finish with RESULT_OK and the chosen city name, whether the city
 * is picked from the full list or from the hot-city grid. Letter-index changes should select a
 * city in the list. Entries in cityList carry a leading letter, such as "S上海市", while the returned
 * name has no letter.
 */
package com.cp.app.widget.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.cp.app.AppConfig;
import com.cp.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.cp.app.AppTestBase.TestApp.class)
public class CityViewActivityTest {

	private CityViewActivity start() {
		return Robolectric.buildActivity(CityViewActivity.class).setup().get();
	}

	/**
	 * The click passes a null view, with id equal to position. If no result intent was set,
	 * getResultIntent returns null and the extra lookup throws.
	 */
	private String clickAndGetCity(CityViewActivity activity, android.widget.AdapterView<?> view, int position) {
		view.performItemClick(null, position, position);
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Intent result = shadow.getResultIntent();
		return result.getStringExtra(AppConfig.SEARCH_CITY_KEY);
	}

	@Test
	public void listCityIsReturnedUnderSearchCityKey() {
		CityViewActivity activity = start();
		ListView list = (ListView) activity.findViewById(R.id.lv);
		// indexOf returns -1 if the entry is missing, and the click would then target an invalid
		// position.
		int shanghai = activity.cityList.indexOf("S上海市");
		assertEquals("上海市", clickAndGetCity(activity, list, shanghai));
	}

	@Test
	public void hotCityIsReturnedUnderSearchCityKey() {
		CityViewActivity activity = start();
		GridView grid = (GridView) activity.findViewById(R.id.sectionGrid);
		// 热门城市第 9 个是杭州市
		assertEquals("杭州市", clickAndGetCity(activity, grid, 8));
	}

	@Test
	public void letterIndexJumpsToFirstCityOfThatLetter() {
		CityViewActivity activity = start();
		// S 是 SECTION_LETTERS 的第 18 个
		activity.onIndexChanged(17);
		// The test expects "S上海市" to be the first entry under S, since index 17 should select it.
		assertEquals(activity.cityList.indexOf("S上海市"), activity.cityListView.getSelectedItemPosition());
	}
}
