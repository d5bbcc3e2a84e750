package com.cp.app.thr3.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.cache.PhoneHistoryCache;
import com.cp.app.cache.PhoneListCache;
import com.cp.app.dto.ThirdAccountDto;
import com.synelix.sdk.ECDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A voice call between two users: the caller calls from the contact screen, the callee's device
 * shows the incoming call, accepts and hangs up; both call lists and histories record it. One
 * device: each user signs in to take their turn, and the call screen in front is the one that
 * hears the call's events.
 */
public class VoipCallTest extends AppTestBase {

	@Before
	@After
	public void signOut() {
		ECDevice.unInitial();
	}

	private static String status(android.app.Activity screen) {
		return ((TextView) screen.findViewById(R.id.tv_status)).getText().toString();
	}

	private ThirdAccountDto ann;
	private ThirdAccountDto bob;
	private Intent contact;
	private CallOutActivity out;

	/** ann calls bob from his contact screen; bob's device rings; returns bob's incoming call screen. */
	private CallInActivity ring() {
		ann = ChattingTest.signIn("ann");
		bob = ChattingTest.signIn("bob");
		contact = new Intent(RuntimeEnvironment.getApplication(), MessageOrPhoneActivity.class)
				.putExtra("voip", bob.getVoipaccount()).putExtra("username", "bob");
		MessageOrPhoneActivity phone = Robolectric.buildActivity(MessageOrPhoneActivity.class, contact).setup().get();
		// bob's device was online moments ago (the server counts ten seconds)
		ChattingTest.signIn("ann");
		phone.findViewById(R.id.call_layout).performClick();
		out = Robolectric.buildActivity(CallOutActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		assertEquals("拨打中", status(out));

		ChattingTest.signIn("bob");
		Intent[] ringing = new Intent[1];
		assertTrue(waitFor(() -> (ringing[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
		CallInActivity in = Robolectric.buildActivity(CallInActivity.class, ringing[0]).setup().get();
		assertEquals("ann", ((TextView) in.findViewById(R.id.tv_nickname)).getText().toString());
		return in;
	}

	@Test
	public void callIsAnsweredHungUpAndRecordedByTheCaller() {
		CallInActivity in = ring();
		in.findViewById(R.id.rl_accept).performClick();
		assertTrue(waitFor(() -> status(in).equals("通话中")));
		in.findViewById(R.id.rl_hangup).performClick();
		assertTrue(in.isFinishing());
		assertTrue(waitFor(() -> PhoneListCache.getInstance().findPhoneListByVoip(ann.getVoipaccount()) != null)); // on bob's phone too
		assertEquals(1, PhoneHistoryCache.getInstance().findPhoneHistory(ann.getVoipaccount()).size());

		ChattingHelper.callStateListener = out;
		ChattingTest.signIn("ann");
		assertTrue(waitFor(() -> status(out).equals("已挂断")));
		assertTrue(PhoneListCache.getInstance().findPhoneListByVoip(bob.getVoipaccount()).getIsme());
		MessageOrPhoneActivity phone = Robolectric.buildActivity(MessageOrPhoneActivity.class, contact).setup().get();
		assertEquals(1, ((ListView) phone.findViewById(R.id.history_list)).getAdapter().getCount());

		MessageListActivity lists = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		lists.findViewById(R.id.contact_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView calls = (ListView) lists.findViewById(R.id.phone_list);
		assertEquals(1, calls.getAdapter().getCount());
	}

	@Test
	public void rejectedCallFailsOnTheCallersScreen() {
		CallInActivity in = ring();
		in.findViewById(R.id.rl_reject).performClick();
		assertTrue(in.isFinishing());

		ChattingHelper.callStateListener = out;
		ChattingTest.signIn("ann");
		assertTrue(waitFor(() -> status(out).equals("通话失败")));
	}
}
