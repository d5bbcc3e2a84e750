/*
 * Runs two IM users on one device against the IM server replacement. A user signs in and sends to
 * the other's IM account; the other then signs in and finds the message in MessageCache. Text with
 * a face, a held voice recording, a gallery picture and a camera photo are each sent this way. The
 * tests also check the conversation list's unread count and delete, and that a connect made for
 * the same account elsewhere signs this device out. signIn is the shared entry, and each call
 * replaces both the saved user and the IM connection.
 */
package com.cp.app.thr3.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.MotionEvent;
import android.view.View;

import com.cp.app.AppContext;
import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.cache.MessageCache;
import com.cp.app.cache.MessageListCache;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.MessageDto;
import com.cp.app.dto.ThirdAccountDto;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.util.AppPrefs;
import com.synelix.sdk.ECDevice;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Chat between two users through the IM server replacement: each user's IM account is registered
 * and signed in the app's way (SubAccountRegistrar, ChattingHelper.initialize); one device, so the
 * peer signs in after the sender.
 */
public class ChattingTest extends AppTestBase {

	/** The device's part: every sound plays for 100 ms. */
	@Before
	public void playSounds() {
		// ShadowMediaPlayer needs media info for each source it plays; this gives every source a
		// 100 ms length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	@Before
	@After
	public void signOut() {
		// ECDevice is used through static calls, so it is reset before and after each test; each
		// test starts and ends with no signed-in account.
		ECDevice.unInitial();
	}

	/** Registers the IM account of the app user userId and signs it in. */
	static ThirdAccountDto signIn(String userId) {
		// A one-element array holds the registered account, because the lambda below cannot assign
		// a local variable.
		final ThirdAccountDto[] dto = new ThirdAccountDto[1];
		AppPrefs.setUserId(RuntimeEnvironment.getApplication(), userId);
		UserInfoDtoForNewDone me = new UserInfoDtoForNewDone();
		me.setAid(userId);
		me.setNickname(userId);
		// The saved user is replaced, not added to, so the app sees only userId, which is used as
		// both aid and nickname.
		UserInfoDao.getInstance().deleteUserInfo();
		UserInfoDao.getInstance().saveUserInfo(me);
		SubAccountRegistrar.callback = registered -> dto[0] = registered;
		SubAccountRegistrar.registerSubAccount(RuntimeEnvironment.getApplication());
		// runningCount is set to 0 so that the wait below ends only once this sign-in's connection
		// brings it to 1.
		AppContext.runningCount = 0;
		// dto[0] is read here with no wait, so the registration callback must already have run
		// inside registerSubAccount.
		ChattingHelper.initialize(RuntimeEnvironment.getApplication(), dto[0]);
		assertTrue(waitFor(() -> AppContext.runningCount == 1));
		return dto[0];
	}

	/** The chat screen with peer, as a contact opens it. */
	private static ChattingActivity chatWith(ThirdAccountDto peer, String nickName) {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class)
				.putExtra("voipAccount", peer.getVoipaccount()).putExtra("nickName", nickName);
		return Robolectric.buildActivity(ChattingActivity.class, open).setup().get();
	}

	/** A sign-out's late work on the SDK thread leaves the sign-in that follows it at once connected. */
	@Test
	public void signInRightAfterSignOutConnects() {
		// The test has no assertion of its own: the second signIn's wait for runningCount 1 fails
		// it if the sign-out's late work disconnects the new sign-in.
		signIn("bob");
		ECDevice.logout(null);
		signIn("ann");
	}

	@Test
	public void textReachesThePeerWhoOpensAndDeletesItFromTheConversationList() {
		ThirdAccountDto bob = signIn("bob");
		ThirdAccountDto ann = signIn("ann");
		ChattingActivity chat = chatWith(bob, "Bob");
		((EditText) chat.findViewById(R.id.input_edit)).setText("你好");
		chat.findViewById(R.id.emoji).performClick();
		// Advancing the looper 100 ms lets the face pager lay out its first page before it is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		GridView faces = (GridView) ((ViewPager) chat.findViewById(R.id.emoji_gridview)).getChildAt(0);
		// Tapping the first face appends its code, face_01_, to the typed text, as the peer's copy
		// shows.
		faces.getAdapter().getView(0, null, faces).performClick();
		chat.findViewById(R.id.send_btn).performClick();
		ListView list = (ListView) chat.findViewById(R.id.message_list);
		// The sent message shows at once as the one row beyond the headers.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
		assertTrue(waitFor(() -> MessageListCache.getInstance().findMessageListBySendTo(bob.getVoipaccount()) != null));

		// Signing in as bob replaces ann. The messages for bob then arrive, filed under ann's
		// account with isme false.
		signIn("bob");
		assertTrue(waitFor(() -> !MessageCache.getInstance().findMessagesBySendTo(ann.getVoipaccount()).isEmpty()));
		List<MessageDto> got = MessageCache.getInstance().findMessagesBySendTo(ann.getVoipaccount());
		assertEquals("你好face_01_", got.get(0).getText());
		assertEquals(false, got.get(0).getIsme());
		assertEquals(1, MessageListCache.getInstance().findMessageListBySendTo(ann.getVoipaccount()).getMessageAcount());

		MessageListActivity lists = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		ListView rows = (ListView) lists.findViewById(R.id.messageList);
		View row = null;
		// The row whose name reads ann is kept, since the conversation list may hold others.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View r = rows.getAdapter().getView(i, null, rows);
			row = "ann".equals(((TextView) r.findViewById(R.id.list_item_name)).getText().toString()) ? r : row;
		}
		assertEquals("1", ((TextView) row.findViewById(R.id.text_message_count)).getText().toString());
		row.findViewById(R.id.lin_item).performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ann.getVoipaccount(), opened.getStringExtra("voipAccount"));
		// Opening the conversation clears its unread count from 1 to 0.
		assertEquals(0, MessageListCache.getInstance().findMessageListBySendTo(ann.getVoipaccount()).getMessageAcount());
		chat = Robolectric.buildActivity(ChattingActivity.class, opened).setup().get();
		list = (ListView) chat.findViewById(R.id.message_list);
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());

		row.findViewById(R.id.lin_item).performLongClick();
		// A long click asks for confirmation; tapping 确认 removes both the conversation and its
		// messages.
		assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
		assertEquals(null, MessageListCache.getInstance().findMessageListBySendTo(ann.getVoipaccount()));
		assertTrue(MessageCache.getInstance().findMessagesBySendTo(ann.getVoipaccount()).isEmpty());
	}

	@Test
	public void heldVoiceRecordingReachesThePeer() throws Exception {
		ThirdAccountDto bob = signIn("bob");
		ThirdAccountDto ann = signIn("ann");
		ChattingActivity chat = chatWith(bob, "Bob");
		chat.findViewById(R.id.mode_toggle).performClick();
		View talk = chat.findViewById(R.id.pressToTalk);
		// The down event at time 0 starts recording, and the temporary file is filled before the
		// up event.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// the microphone's part: five seconds of AMR
		Files.write(chat.tempPhotoFile.toPath(), new byte[5 * 650]);
		// The up event is stamped 5000 ms after the down event, and the file holds 5 × 650 = 3250
		// bytes; the message's length then reads 5''.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 5000, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("5''", MessageCache.getInstance().findMessagesBySendTo(bob.getVoipaccount()).get(0).getLength());

		signIn("bob");
		assertTrue(waitFor(() -> !MessageCache.getInstance().findMessagesBySendTo(ann.getVoipaccount()).isEmpty()));
		MessageDto got = MessageCache.getInstance().findMessagesBySendTo(ann.getVoipaccount()).get(0);
		assertEquals("5''", got.getLength());
		// The received voice file comes later than the message, so the test waits until its size
		// matches the 3250 bytes sent.
		assertTrue(waitFor(() -> new File(got.getVoicePath()).length() == 5 * 650));
	}

	@Test
	public void signingInOnAnotherDeviceSignsThisOneOut() throws Exception {
		ThirdAccountDto ann = signIn("ann");
		// the other device's IM/Connect, signed as the SDK signs it
		String ts = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		StringBuilder sig = new StringBuilder();
		// sig is the MD5 of account + password + ts, with each byte written as two upper-case hex
		// digits, so 16 bytes give 32 characters.
		for (byte b : MessageDigest.getInstance("MD5").digest((ann.getThirdaccount() + ann.getThirdpassword() + ts).getBytes("UTF-8"))) {
			sig.append(String.format("%02X", b));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "2013-12-26/SubAccounts/"
				+ ann.getThirdaccount() + "/IM/Connect?sig=" + sig).openConnection();
		c.setDoOutput(true);
		// Authorization is the Base64 of account:ts, using the same ts as the signature.
		c.setRequestProperty("Authorization", Base64.getEncoder().encodeToString((ann.getThirdaccount() + ":" + ts).getBytes("UTF-8")));
		try (OutputStream out = c.getOutputStream()) {
			out.write(("<Request><voipAccount>" + ann.getVoipaccount() + "</voipAccount></Request>").getBytes("UTF-8"));
		}
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("000000"));

		// The app drops its IM connection, runningCount falls to 0, and a toast reports the
		// sign-in elsewhere.
		assertTrue(waitFor(() -> AppContext.runningCount == 0));
		assertEquals("您账号在其他设备登录，已被迫下线！", ShadowToast.getTextOfLatestToast());
	}

	/** The gallery's part: its one picture, as a row of (_id, _data). */
	public static class Gallery extends ContentProvider {
		/**
		 * Path of the file that every query reports; it is set before the provider is registered.
		 */
		static String picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query, whatever its Uri or arguments, returns the same single row with _id 1.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data" });
			c.addRow(new Object[] { 1, picture });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		/**
		 * Writes change nothing: insert returns null, and delete and update return 0.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void pictureFromTheGalleryReachesThePeerWhoOpensItLarge() throws Exception {
		ThirdAccountDto bob = signIn("bob");
		ThirdAccountDto ann = signIn("ann");
		File png = File.createTempFile("photo", ".png");
		// The file only needs to exist with some bytes; these four open a PNG signature.
		Files.write(png.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		Gallery.picture = png.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		ChattingActivity chat = chatWith(bob, "Bob");
		chat.findViewById(R.id.add_emojis).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The picker answers with a content Uri served by Gallery, and one outgoing message is
		// then cached.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
		assertEquals(1, MessageCache.getInstance().findMessagesBySendTo(bob.getVoipaccount()).size());

		signIn("bob");
		assertTrue(waitFor(() -> !MessageCache.getInstance().findMessagesBySendTo(ann.getVoipaccount()).isEmpty()));
		chat = chatWith(ann, "ann");
		ListView list = (ListView) chat.findViewById(R.id.message_list);
		// Tapping the peer's image opens the large view with the received file's path, whose name
		// ends the way the sent file's did.
		list.getAdapter().getView(1, null, list).findViewById(R.id.peer_image).performClick();
		Intent large = shadowOf(chat).getNextStartedActivity();
		assertTrue(large.getStringExtra("imagepath").endsWith(png.getName()));
		// Building BigImageActivity from that intent checks it can start with the path.
		Robolectric.buildActivity(BigImageActivity.class, large).setup();
	}

	@Test
	public void photoFromTheCameraReachesThePeer() throws Exception {
		ThirdAccountDto bob = signIn("bob");
		ThirdAccountDto ann = signIn("ann");
		ChattingActivity chat = chatWith(bob, "Bob");
		chat.findViewById(R.id.add_picture).performClick();
		Intent shoot = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
		// The camera is told to write through a FileProvider Uri under the app's own authority.
		Uri out = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("content", out.getScheme());
		assertEquals("com.cp.app.fileprovider", out.getAuthority());
		// the camera's part: it writes the photo behind the Uri and answers OK with no data
		File photo = new File(ChattingActivity.photoDir, out.getLastPathSegment());
		Files.write(photo.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		// No data comes back, and one outgoing message is still cached, built from the file named
		// in EXTRA_OUTPUT.
		shadowOf(chat).receiveResult(shoot, Activity.RESULT_OK, null);
		assertEquals(1, MessageCache.getInstance().findMessagesBySendTo(bob.getVoipaccount()).size());

		signIn("bob");
		assertTrue(waitFor(() -> !MessageCache.getInstance().findMessagesBySendTo(ann.getVoipaccount()).isEmpty()));
		chat = chatWith(ann, "ann");
		ListView list = (ListView) chat.findViewById(R.id.message_list);
		list.getAdapter().getView(1, null, list).findViewById(R.id.peer_image).performClick();
		assertTrue(shadowOf(chat).getNextStartedActivity().getStringExtra("imagepath").endsWith(photo.getName()));
	}
}
