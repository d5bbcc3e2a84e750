/*
 * Uploads the avatar and the driving licence photo from PersonInfoAddActivity, then checks the
 * server's stored photo path and the screen. Each upload goes through pickAndUpload, which answers
 * the photo picker and waits for the success toast. A cancelled pick comes first and shows that
 * nothing is sent.
 */
package com.cp.app.person.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.cp.app.R;
import com.cp.app.person.PersonTestBase;
import com.cp.app.util.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Photos: the avatar and the driver's licence are picked, uploaded, named to the server and shown. */
public class PhotoUploadTest extends PersonTestBase {

	/** Taps button, answers the picker with a small picture, and waits for the upload's toast. */
	private static void pickAndUpload(ActivityController<PersonInfoAddActivity> controller, int button) throws Exception {
		PersonInfoAddActivity edit = controller.get();
		// Clearing toasts first keeps an earlier upload's success toast from ending the wait at
		// once.
		ShadowToast.reset();
		pickPhoto(controller, button);
		assertTrue(waitFor(() -> edit.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast())));
		pause();
	}

	@Test
	public void avatarAndDriverLicenceAreUploadedAndShown() throws Exception {
		signIn("13900000021", "阿明");
		ActivityController<PersonInfoAddActivity> controller = Robolectric.buildActivity(PersonInfoAddActivity.class).setup();
		PersonInfoAddActivity edit = controller.get();

		// backing out of the picker sends nothing
		edit.findViewById(R.id.add_personal_icon).performClick();
		// Cancelled with no data, as when the user backs out of the picker.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		pause();
		assertNull(ShadowToast.getTextOfLatestToast());
		// The account's photo path stays empty until an upload names one.
		assertEquals("", server.getStore().account("13900000021").info.get("photopath").getAsString());

		pickAndUpload(controller, R.id.add_personal_icon);
		// After the upload the stored path holds a slash, so it is no longer empty.
		assertTrue(server.getStore().account("13900000021").info.get("photopath").getAsString().contains("/"));
		assertEquals(View.GONE, edit.findViewById(R.id.id_small_camera_icon).getVisibility());
		assertNotNull(((BitmapDrawable) ((ImageView) edit.findViewById(R.id.id_small_avatar)).getDrawable()).getBitmap());

		// The licence controls are on the second tab.
		edit.findViewById(R.id.btn_tab_2).performClick();
		pause();
		ImageView licence = edit.findViewById(R.id.info_add_driver_licence_state);
		assertEquals(R.drawable.ic_photo_uncompleted, shadowOf(licence.getDrawable()).getCreatedFromResId());
		pickAndUpload(controller, R.id.add_driving_license);
		// A licence upload is also recorded in AppPrefs and flips the state icon from uncompleted
		// to completed.
		assertTrue(AppPrefs.isDriverLicence(edit));
		assertEquals(R.drawable.ic_photo_completed, shadowOf(licence.getDrawable()).getCreatedFromResId());
	}
}
