/*
 * Runs the app's version check against the test server's store. Each test publishes a version
 * record, and for a newer version the APK bytes, before starting MainActivity. It then follows the
 * offer dialog, or the forced path with no dialog, to the installer intent and the file in the
 * download cache. The store's download count is read back to check that each download was
 * recorded. The menu path opens the user panel and taps its update entry, then expects either a
 * second counted download or the "newest" toast with the update dot hidden. The @Before hook signs
 * a user in first, so every test starts signed in.
 */
package com.cp.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cp.app.download.DownloadManager2;
import com.cp.app.main.MainActivity;
import com.cp.app.util.AppPrefs;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The version check: a newer published version is offered, counted and downloaded with progress, from the start and from the menu. */
public class VersionCheckTest extends AppTestBase {

	/**
	 * Filled with the byte 7 in signIn, so comparing it byte for byte with the cached file catches
	 * a short or wrong download.
	 */
	private final byte[] apk = new byte[50000];

	@Before
	public void signIn() {
		MainActivityTest.signIn("13500000001");
		Arrays.fill(apk, (byte) 7);
	}

	/**
	 * Where the download manager's cache is expected to hold a finished file, under its "download"
	 * folder and with the same name the file was saved under in the store.
	 */
	private static File downloaded(String name) {
		return new File(DownloadManager2.getInstance(RuntimeEnvironment.getApplication()).getCacheDirectory(),
				"download/" + name);
	}

	/** Waits for the download to finish and the installer to be asked; returns the installer's intent. */
	private static Intent installer(MainActivity main) {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity hands each started intent out once, so the lambda keeps the one
		// it got in the one-slot array instead of asking again after the wait ends.
		waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void newerVersionIsOfferedCountedAndDownloaded() throws Exception {
		// The third argument "0" here, against "1" in the forced test, is what leaves the user a
		// dialog to confirm before downloading.
		server.getStore().publishVersion("99", server.getStore().saveFile("carpool2.apk", apk), "0", "0");
		MainActivity main = MainActivityTest.startMain();
		assertTrue(AppPrefs.isVersionUpdate(main));
		MainActivityTest.confirmDialog("有新的版本可升级");
		Intent install = installer(main);
		assertNotNull(install);
		assertTrue(install.getData().toString().endsWith("carpool2.apk"));
		assertArrayEquals(apk, Files.readAllBytes(downloaded("carpool2.apk").toPath()));
		// The store counts the download when the request reaches it, so the test waits for 1
		// rather than assume the count is already set when the installer is asked.
		waitFor(() -> server.getStore().downloadCount() == 1);
		assertEquals(1, server.getStore().downloadCount());
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The finished download leaves no notification behind in the shadow notification manager.
		assertEquals(0, shadowOf(nm).size());

		// the menu's check offers it too, and its download is counted the same way
		main.findViewById(R.id.actionbar_user_icon).performClick();
		main.findViewById(R.id.text_update).performClick();
		// confirmDialog fails with an AssertionError while the dialog is not up yet, so each
		// attempt turns that into false and waitFor tries again.
		assertTrue(waitFor(() -> {
			try {
				MainActivityTest.confirmDialog("有新的版本可升级");
				return true;
			} catch (AssertionError notYet) {
				return false;
			}
		}));
		assertNotNull(installer(main));
		// Both the start-up download and the menu's download reach the store, so the count goes
		// from 1 to 2.
		assertTrue(waitFor(() -> server.getStore().downloadCount() == 2));
	}

	@Test
	public void forcedUpdateDownloadsWithoutAsking() throws Exception {
		server.getStore().publishVersion("99", server.getStore().saveFile("carpool3.apk", apk), "1", "0");
		MainActivity main = MainActivityTest.startMain();
		assertTrue(installer(main).getData().toString().endsWith("carpool3.apk"));
		assertArrayEquals(apk, Files.readAllBytes(downloaded("carpool3.apk").toPath()));
	}

	@Test
	public void menuCheckSaysNewestWhenNothingNewerIsPublished() {
		// Version "0" with an empty file reference: nothing newer than the installed app, so the
		// menu check has nothing to offer.
		server.getStore().publishVersion("0", "", "0", "0");
		MainActivity main = MainActivityTest.startMain();
		main.findViewById(R.id.actionbar_user_icon).performClick();
		// Clearing the recorded toasts first means the latest toast read below can only come from
		// this click.
		ShadowToast.reset();
		main.findViewById(R.id.text_update).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(main.getString(R.string.vision_newest), ShadowToast.getTextOfLatestToast());
		// With nothing newer, the update dot stays hidden.
		assertEquals(android.view.View.GONE, main.findViewById(R.id.update_dot).getVisibility());
	}
}
