/*
 * Opens SearchBusLineActivity for a line name and waits until exactly three stations are listed
 * between the header and footer rows. It taps the middle station and checks that the returned
 * LocationDto names that station and gives its latitude.
 */
package com.cp.app.carpool.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.cp.app.AppConfig;
import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.dto.LocationDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A bus line's stations are listed in order; the tapped one is returned with its position. */
public class SearchBusLineTest extends AppTestBase {

	@Test
	public void stationOfTheLineIsPicked() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchBusLineActivity.class)
				.putExtra(AppConfig.SEARCH_ADDRESS_KEY, "71路").putExtra(AppConfig.SEARCH_ADDRESS_TYPE_KEY, "_start");
		SearchBusLineActivity line = Robolectric.buildActivity(SearchBusLineActivity.class, open).setup().get();
		ListView list = line.findViewById(R.id.listview);
		int first = list.getHeaderViewsCount();
		// Exactly three stations: a different count makes the wait fail instead of passing early.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == first + 3 + list.getFooterViewsCount()));

		// first + 1 is the second station once the header rows are skipped; position and id are
		// passed as equal.
		list.performItemClick(list.getAdapter().getView(first + 1, null, list), first + 1, first + 1);
		LocationDto station = (LocationDto) shadowOf(line).getResultIntent().getSerializableExtra(AppConfig.SEARCH_ADDRESS_KEY);
		assertEquals("延安中路陕西北路站", station.getBusStation());
		assertEquals("31.225", station.getLatitude());
	}
}
