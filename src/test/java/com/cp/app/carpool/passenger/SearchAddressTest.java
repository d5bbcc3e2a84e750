/*
 * Opens SearchAddressActivity for a start point in a given city, types a keyword and waits for
 * real result rows. It then taps the first row and checks that the screen finishes with RESULT_OK
 * and a LocationDto carrying the name, city and type.
 */
package com.cp.app.carpool.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.cp.app.AppConfig;
import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.dto.LocationDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Typing a place name lists the city's matches; tapping the first returns it as the start. */
public class SearchAddressTest extends AppTestBase {

	@Test
	public void typedPlaceIsPickedAsTheStart() {
		// Here the search-address key carries the city, while the reply uses the same key for the
		// picked LocationDto.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchAddressActivity.class)
				.putExtra(AppConfig.SEARCH_ADDRESS_KEY, "上海市").putExtra(AppConfig.SEARCH_ADDRESS_TYPE_KEY, "_start");
		SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, open).setup().get();
		((EditText) search.findViewById(R.id.search_keyword)).setText("人民广场");
		ListView list = search.findViewById(R.id.listview);
		// Adapter positions include header rows, so the first result comes right after them.
		int first = list.getHeaderViewsCount();
		// More rows than headers and footers means at least one result has arrived.
		assertTrue(waitFor(() -> list.getAdapter().getCount() > first + list.getFooterViewsCount()));

		list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
		// Picking finishes the screen at once, with no wait.
		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		LocationDto picked = (LocationDto) shadowOf(search).getResultIntent().getSerializableExtra(AppConfig.SEARCH_ADDRESS_KEY);
		assertEquals("人民广场", picked.getName());
		assertEquals("上海市", picked.getCity());
		assertEquals("1", picked.getType());
	}
}
