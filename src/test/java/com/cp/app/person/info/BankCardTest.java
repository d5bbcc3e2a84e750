/*
 * Drives the bank card screens end to end against the test server. The owner screen opens the add
 * screen, whose result is handed back with answer, and the list and the server's store are checked
 * after each add, modify and delete. A card with no holder name gets a tip toast and is not sent.
 * The same AddIcCardInfoActivity, opened from a list row, serves both editing and deleting.
 */
package com.cp.app.person.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.person.PersonTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.PersonStore;

/** Bank cards: a card missing its holder's name is refused; one is added, listed, changed and deleted. */
public class BankCardTest extends PersonTestBase {

	@Test
	public void cardIsAddedListedSavedAndDeleted() {
		signIn("13900000041", "阿明");
		PersonInfoAddActivity owner = Robolectric.buildActivity(PersonInfoAddActivity.class,
				new Intent().putExtra("jump", "1")).setup().get();
		ListView cards = owner.findViewById(R.id.ic_card_info);
		pause();

		owner.findViewById(R.id.request_for_check_iccard_info).performClick();
		AddIcCardInfoActivity add = follow(owner, AddIcCardInfoActivity.class).get();
		((EditText) add.findViewById(R.id.cardNoEdit)).setText("6222020200112233445");
		// Item 3 on the platform field chooses the bank that the row and the edit screen later
		// show.
		wheel(add, R.id.platformText, 3);
		add.findViewById(R.id.addButton).performClick();
		// The holder name is still empty here, so the add is refused with a toast and the screen
		// stays open.
		assertEquals(add.getString(R.string.person_my_card_tip), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.nameEdit)).setText("王明");
		add.findViewById(R.id.addButton).performClick();
		assertTrue(waitFor(add::isFinishing));
		answer(owner, add);
		assertTrue(waitFor(() -> cards.getAdapter().getCount() == 1));
		// getView builds a fresh row from the adapter, so it shows the adapter's data as it is
		// now.
		View row = cards.getAdapter().getView(0, null, cards);
		assertEquals("中国建设银行", ((TextView) row.findViewById(R.id.ic_card_name_text)).getText().toString());
		assertEquals("卡号: 6222020200112233445", ((TextView) row.findViewById(R.id.card_no_text)).getText().toString());

		pause();
		cards.performItemClick(row, 0, 0);
		AddIcCardInfoActivity edit = follow(owner, AddIcCardInfoActivity.class).get();
		assertEquals("中国建设银行", ((TextView) edit.findViewById(R.id.bankText)).getText().toString());
		((EditText) edit.findViewById(R.id.cardNoEdit)).setText("6222020200112233446");
		edit.findViewById(R.id.modifyButton).performClick();
		assertTrue(waitFor(edit::isFinishing));
		answer(owner, edit);
		// The change must reach the server's store, which keeps the card number under cardno1, not
		// only the list.
		assertEquals("6222020200112233446", PersonStore.rows(server.getStore(), "13900000041", "cards").get(0).get("cardno1").getAsString());
		// The row is rebuilt because the one built before the edit still holds the old number.
		row = cards.getAdapter().getView(0, null, cards);
		assertEquals("卡号: 6222020200112233446", ((TextView) row.findViewById(R.id.card_no_text)).getText().toString());

		pause();
		cards.performItemClick(row, 0, 0);
		AddIcCardInfoActivity delete = follow(owner, AddIcCardInfoActivity.class).get();
		delete.findViewById(R.id.deleteButton).performClick();
		assertTrue(waitFor(delete::isFinishing));
		answer(owner, delete);
		assertEquals(0, cards.getAdapter().getCount());
		assertTrue(PersonStore.rows(server.getStore(), "13900000041", "cards").isEmpty());
	}
}
