/*
 * Adds, edits and deletes a car through AddCarInfoActivity, launched from the owner screen's car
 * list. Each picker is opened from the add screen: city, brand then model, the colour and seat
 * wheels, and the licence and car photos. Each child screen's result goes back with answer in
 * back-stack order, innermost first. After saving, the test checks the row text, the store's car
 * record and the owner screen's state text. A row click reopens the same activity, filled with the
 * car, for editing or deleting.
 */
package com.cp.app.person.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.person.PersonTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.PersonStore;

/** Car owner data: a car is added with the pickers and photos, listed under review, edited and deleted. */
public class CarInfoTest extends PersonTestBase {

	@Test
	public void carIsAddedListedEditedAndDeleted() throws Exception {
		signIn("13900000031", "阿明");
		PersonInfoAddActivity owner = Robolectric.buildActivity(PersonInfoAddActivity.class,
				new Intent().putExtra("jump", "1")).setup().get();
		ListView cars = owner.findViewById(R.id.car_owner_list);
		pause();
		// Before any car exists, the driver state hint is hidden.
		assertEquals(View.GONE, owner.findViewById(R.id.driver_state_hint).getVisibility());

		owner.findViewById(R.id.request_for_check_car_info).performClick();
		// The controller is kept, not just the activity, because pickPhoto takes it.
		ActivityController<AddCarInfoActivity> addController = follow(owner, AddCarInfoActivity.class);
		AddCarInfoActivity add = addController.get();
		add.findViewById(R.id.car_city).performClick();
		MoreAreaActivity area = follow(add, MoreAreaActivity.class).get();
		// In the city list the letter X leads to row 27.
		touchLetterX(area.findViewById(R.id.city_side_index), area.findViewById(R.id.city_list), 27);
		GridView hot = area.findViewById(R.id.hot_city_grid);
		// Choosing the fifth hot city fills the city field, which the test expects to read 浙.
		hot.performItemClick(hot.getAdapter().getView(4, null, hot), 4, 4);
		answer(add, area);
		assertEquals("浙", ((TextView) add.findViewById(R.id.car_city)).getText().toString());

		add.findViewById(R.id.car_model_layout).performClick();
		MoreCarBrandActivity brand = follow(add, MoreCarBrandActivity.class).get();
		ListView brands = brand.findViewById(R.id.brand_listview);
		// In the brand list the letter X selects row 9; the click that follows still takes adapter
		// position 0.
		touchLetterX(brand.findViewById(R.id.side_index), brands, 9);
		brands.performItemClick(brands.getAdapter().getView(0, null, brands), 0, 0);
		MoreCarModelActivity model = follow(brand, MoreCarModelActivity.class).get();
		ListView models = model.findViewById(R.id.brand_listview);
		models.performItemClick(models.getAdapter().getView(0, null, models), 0, 0);
		// The model screen answers the brand screen first, then the brand screen answers the add
		// screen, so the chosen model travels back one level at a time.
		answer(brand, model);
		answer(add, brand);
		assertEquals("奥迪 A4L", ((TextView) add.findViewById(R.id.car_model)).getText().toString());
		wheel(add, R.id.car_color_layout, 1);
		wheel(add, R.id.car_seat_layout, 2);
		pickPhoto(addController, R.id.identify_photo_boder);
		ImageView licence = add.findViewById(R.id.identify_image);
		// The drawable appears later than the pick, hence the wait.
		assertTrue(waitFor(() -> licence.getDrawable() != null));
		pause();
		pickPhoto(addController, R.id.car_photo_boder);
		ImageView photo = add.findViewById(R.id.car_image);
		assertTrue(waitFor(() -> photo.getDrawable() != null));
		pause();

		// a plate without its number is refused before anything is sent
		add.findViewById(R.id.add_btn_layout).performClick();
		assertEquals(add.getString(R.string.car_input_tips), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.car_plate)).setText("A12345");
		add.findViewById(R.id.add_btn_layout).performClick();
		assertTrue(waitFor(add::isFinishing));
		answer(owner, add);
		assertTrue(waitFor(() -> cars.getAdapter().getCount() == 1));
		View row = cars.getAdapter().getView(0, null, cars);
		assertEquals("奥迪 A4L", ((TextView) row.findViewById(R.id.car_owner_car_info_text)).getText().toString());
		// The plate shown on the row is the city text, a space, then the plate number.
		assertEquals("浙 A12345", ((TextView) row.findViewById(R.id.car_owner_car_id_text)).getText().toString());
		assertEquals("A12345", PersonStore.rows(server.getStore(), "13900000031", "cars").get(0).get("carlisence").getAsString());
		// A newly added car puts the owner screen's driver state into the under-review text.
		assertEquals("审核中", ((TextView) owner.findViewById(R.id.driver_state_text)).getText().toString());

		// edit the colour, then delete
		pause();
		cars.performItemClick(row, 0, 0);
		AddCarInfoActivity edit = follow(owner, AddCarInfoActivity.class).get();
		assertEquals("A12345", ((EditText) edit.findViewById(R.id.car_plate)).getText().toString());
		// Colour item 3 is what the store then holds as 红色.
		wheel(edit, R.id.car_color_layout, 3);
		edit.findViewById(R.id.save_btn).performClick();
		assertTrue(waitFor(edit::isFinishing));
		answer(owner, edit);
		assertEquals("红色", PersonStore.rows(server.getStore(), "13900000031", "cars").get(0).get("carcolor").getAsString());
		pause();
		// The row is rebuilt from the adapter so that the click carries the edited car.
		cars.performItemClick(cars.getAdapter().getView(0, null, cars), 0, 0);
		AddCarInfoActivity delete = follow(owner, AddCarInfoActivity.class).get();
		assertEquals("红色", ((TextView) delete.findViewById(R.id.car_color)).getText().toString());
		delete.findViewById(R.id.del_btn).performClick();
		assertTrue(waitFor(delete::isFinishing));
		answer(owner, delete);
		assertEquals(0, cars.getAdapter().getCount());
		assertTrue(PersonStore.rows(server.getStore(), "13900000031", "cars").isEmpty());
	}

	/** Touches the letter X (21st of 23) down a letter strip, near its left edge: the list goes to X's first row. */
	private static void touchLetterX(View strip, ListView list, int row) {
		// y = height × 41 / 46 equals height × 20.5 / 23, the middle of the 21st of 23 equal
		// bands. x = 1 keeps the touch by the left edge. The integer math truncates: a 460-pixel
		// strip gives 410.
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, strip.getHeight() * 41 / 46, 0));
		// Idling the main looper lets queued work from the touch run before the selection is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(row, list.getSelectedItemPosition());
	}
}
