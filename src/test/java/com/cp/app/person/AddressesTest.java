/*
 * Drives the address tab of MyPreferenceActivity through adding a named address, setting the
 * company address, renaming, deleting after a confirmation, and reloading with the local cache
 * cleared, checking both the list rows and the rows the stub server stores. Editor screens are
 * started from the intents the list taps send, with follow, and their results are handed back with
 * answer. pause before each tap lets replies arrive and keeps taps further apart than the window
 * in which the screens ignore a repeated tap.
 */
package com.cp.app.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.cache.AddressInfoCache;
import com.cp.app.carpool.passenger.SearchAddressActivity;
import com.cp.app.dto.person.RequestPersonInfoParamsDto.AddressInfoDto;
import com.cp.app.util.AppPrefs;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PersonStore;

/**
 * Addresses: home and company stand ready; a named address is added through the search, the company
 * address is set, a name is edited, an address is deleted, and a new install loads them again.
 */
public class AddressesTest extends PersonTestBase {

	/**
	 * Renders row i through the adapter with no recycled view and reads the text of view, so it
	 * sees what the adapter would show whatever the list has laid out.
	 */
	private static String row(ListView list, int i, int view) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(view)).getText().toString();
	}

	/** On the editor: opens the search, types place, and picks the first match. */
	private static void search(MyPreferenceAddAddressActivity editor, String place) {
		// Tapping the address field starts SearchAddressActivity for a result, and follow starts
		// it from that intent.
		editor.findViewById(R.id.tv_address).performClick();
		SearchAddressActivity search = follow(editor, SearchAddressActivity.class).get();
		((EditText) search.findViewById(R.id.search_keyword)).setText(place);
		ListView found = search.findViewById(R.id.listview);
		// Adapter positions count header views, so the first match sits at the header count.
		int first = found.getHeaderViewsCount();
		// Polls until the adapter holds at least one item besides headers and footers, i.e. the
		// search has answered.
		assertTrue(waitFor(() -> found.getAdapter().getCount() > first + found.getFooterViewsCount()));
		found.performItemClick(found.getAdapter().getView(first, null, found), first, first);
		// The picked place goes back to the editor as the search's result.
		answer(editor, search);
	}

	@Test
	public void addressesAreAddedEditedDeletedAndLoadedAgain() throws Exception {
		signIn("13900000071", "阿明");
		AppPrefs.setCurUserCity(org.robolectric.RuntimeEnvironment.getApplication(), "上海市");
		MyPreferenceActivity prefs = Robolectric.buildActivity(MyPreferenceActivity.class).setup().get();
		ListView list = prefs.findViewById(R.id.addressListView);
		pause();
		// Before any address is added the list has two rows, home first and company second.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(prefs.getString(R.string.myprefer_addr_home), row(list, 0, R.id.name_view));

		// a new address: a name is needed first
		prefs.findViewById(R.id.right_button).performClick();
		MyPreferenceAddAddressActivity add = follow(prefs, MyPreferenceAddAddressActivity.class).get();
		// Saving with no name is refused with the "名称不能为空" toast.
		add.findViewById(R.id.right_button).performClick();
		assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_name)).setText("健身房");
		search(add, "人民广场");
		add.findViewById(R.id.right_button).performClick();
		// The editor finishes only after saving, so waitFor polls for it before the result is
		// handed back.
		assertTrue(waitFor(add::isFinishing));
		answer(prefs, add);
		// The new address is added as the third row, index 2.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
		assertEquals("健身房", row(list, 2, R.id.name_view));

		// the company address is set through the same editor
		pause();
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		MyPreferenceAddAddressActivity companyEditor = follow(prefs, MyPreferenceAddAddressActivity.class).get();
		search(companyEditor, "徐家汇");
		companyEditor.findViewById(R.id.right_button).performClick();
		assertTrue(waitFor(companyEditor::isFinishing));
		answer(prefs, companyEditor);
		// The address text the company editor showed is what list row 1 must come to show.
		String company = ((TextView) companyEditor.findViewById(R.id.tv_address)).getText().toString();
		assertTrue(waitFor(() -> company.equals(row(list, 1, R.id.address_view))));

		// rename the new address
		pause();
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		MyPreferenceAddAddressActivity edit = follow(prefs, MyPreferenceAddAddressActivity.class).get();
		((EditText) edit.findViewById(R.id.et_name)).setText("健身中心");
		edit.findViewById(R.id.right_button).performClick();
		assertTrue(waitFor(edit::isFinishing));
		answer(prefs, edit);
		assertEquals("健身中心", row(list, 2, R.id.name_view));
		List<JsonObject> stored = PersonStore.rows(server.getStore(), "13900000071", "addresses");
		// The server holds two rows, the address added first (index 0, now renamed) and the
		// company address; home was never set.
		assertEquals(2, stored.size());
		assertEquals("健身中心", stored.get(0).get("addressname").getAsString());

		// delete it after confirming
		pause();
		// The long click goes straight to the list's listener; the confirmation dialog's "确认"
		// button must exist and be tapped.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(2, null, list), 2, 2);
		assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// After the delete only the company address remains on the server.
		assertEquals(1, PersonStore.rows(server.getStore(), "13900000071", "addresses").size());

		// a new install has no cache: home stands ready, and the company address comes from the server
		AddressInfoCache.getInstance().db.deleteAll(AddressInfoDto.class);
		MyPreferenceActivity again = Robolectric.buildActivity(MyPreferenceActivity.class).setup().get();
		ListView reloaded = again.findViewById(R.id.addressListView);
		pause();
		// The company row is filled from the server, while the home row shows the family-address
		// prompt string.
		assertTrue(waitFor(() -> company.equals(row(reloaded, 1, R.id.address_view))));
		assertEquals(2, reloaded.getAdapter().getCount());
		assertEquals(prefs.getString(R.string.family_address_set_string), row(reloaded, 0, R.id.address_view));
	}
}
