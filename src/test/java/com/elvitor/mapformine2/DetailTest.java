/*
 * Drives a map's detail page from the grid: the page load reveals the install button, a tap queues
 * the map's zip with the DownloadManager, and completeDownload plays the system's part by writing
 * the file and sending the completion broadcasts. The tests then check the unpacked world, the
 * toasts and button texts, the game launch and the error paths, each after startApp has the grid's
 * adapter ready.
 */
package com.elvitor.mapformine2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends AppTest {
	static File worlds() {
		return new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds");
	}

	/** Taps the first grid item that is a campaign or not, as asked, and waits for its page. */
	static MapObject open(MainActivity main, boolean campaign) {
		GridViewAdapter adapter = main.fragment.adapter;
		int position = 0;
		while (((MapObject) adapter.getItem(position)).IsAds != campaign) position++;
		// A fresh cell from getView carries the click handler; idling lets the work the tap posts
		// run before the page is checked.
		adapter.getView(position, null, main.fragment.gridView).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (MapObject) adapter.getItem(position);
	}

	static void pageFinished(MainActivity main) {
		WebView web = main.findViewById(R.id.webViewDetail);
		// Calls the page client's onPageFinished by hand with the last loaded address; the install
		// button is shown only once this has run.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
	}

	/** Plays the system's download: the queued file is written to its destination, then completes. */
	static void completeDownload(MainActivity main, byte[] zip, String buttonText) throws Exception {
		DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor queued = downloads.query(new DownloadManager.Query());
		queued.moveToFirst();
		long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
		File file = new File(Uri.parse(queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
		// The destination folder may not exist yet, so it is made before the zip is written.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), zip);
		Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
		main.sendBroadcast(complete);
		shadowOf(Looper.getMainLooper()).idle();
		// After the first broadcast, while the request has no successful status, the button reads
		// Installing...; only once the status is set to successful does the second broadcast lead
		// to the unpack and the final button text.
		assertEquals("Installing...", ((Button) main.findViewById(R.id.btnDownload)).getText());
		shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		main.sendBroadcast(complete);
		// The unpack may end after this idle, so the test polls the button text.
		waitFor(() -> buttonText.equals(((Button) main.findViewById(R.id.btnDownload)).getText().toString()));
	}

	@Test
	public void mapItemOpensItsPageAndBackRestoresTheMenuTitle() throws Exception {
		MainActivity main = startApp();
		MapObject map = open(main, false);
		assertEquals(map.Title, main.getActionBar().getTitle());
		assertEquals(map.Html, shadowOf((WebView) main.findViewById(R.id.webViewDetail)).getLastLoadedUrl());
		Button install = main.findViewById(R.id.btnDownload);
		assertEquals(View.INVISIBLE, install.getVisibility());
		pageFinished(main);
		assertEquals(View.VISIBLE, install.getVisibility());
		assertEquals("Install Map", install.getText());

		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// Back pops the page off the back stack and restores the grid fragment with its menu's
		// title, Adventure in the sample data.
		assertEquals("Adventure", main.getActionBar().getTitle());
		assertEquals(main.fragment, main.getFragmentManager().findFragmentById(R.id.frame_container));
	}

	@Test
	public void installQueuesTheZipThenUnpacksItAndOpensTheGame() throws Exception {
		MainActivity main = startApp();
		MapObject map = open(main, false);
		pageFinished(main);
		Button button = main.findViewById(R.id.btnDownload);
		button.performClick();
		DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor queued = downloads.query(new DownloadManager.Query());
		queued.moveToFirst();
		assertEquals(map.Map, queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));

		try (InputStream zip = new URL(map.Map).openStream()) {
			completeDownload(main, zip.readAllBytes(), "Open Game");
		}
		// Worlds are unpacked into a folder named after the map's title; db/CURRENT is one file of
		// that world.
		assertTrue(new File(worlds(), map.Title + "/db/CURRENT").isFile());
		assertEquals("Install success!", ShadowToast.getTextOfLatestToast());

		button.performClick();
		// With no Minecraft PE installed, the Open Game tap only shows this dialog; registering a
		// launcher activity for its package lets the next tap start it.
		assertEquals("You must download Minecraft PE app before run!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ComponentName game = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(game);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(game, launcher);
		button.performClick();
		assertEquals(game, shadowOf(main).getNextStartedActivity().getComponent());
	}

	@Test
	public void unzipSkipsEntriesOutsideTheWorldsFolder() throws Exception {
		MainActivity main = startApp();
		open(main, false);
		((Button) main.findViewById(R.id.btnDownload)).performClick();
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			// The first two entries climb out of the worlds folder, the second into a sibling
			// whose name begins the same way; only the third, which stays inside, may be written.
			for (String name : new String[] {"../outside.txt", "../minecraftWorlds2/sibling.txt", "Inside/db/level.txt"}) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes());
			}
		}
		completeDownload(main, zip.toByteArray(), "Open Game");
		assertTrue(new File(worlds(), "Inside/db/level.txt").isFile());
		assertFalse(new File(worlds().getParentFile(), "outside.txt").exists());
		assertFalse(new File(worlds().getParentFile(), "minecraftWorlds2/sibling.txt").exists());
	}

	@Test
	public void brokenZipReportsFailureAndOffersTheInstallAgain() throws Exception {
		MainActivity main = startApp();
		open(main, false);
		Button button = main.findViewById(R.id.btnDownload);
		button.performClick();
		// Bytes that are not a zip make the unpack fail, and the button returns to Install Map and
		// stays enabled for another try.
		completeDownload(main, "not a zip".getBytes(), "Install Map");
		assertEquals("Install failed!", ShadowToast.getTextOfLatestToast());
		assertTrue(button.isEnabled());
	}

	@Test
	public void pageAndGridComeBackWhenTheActivityIsRecreated() throws Exception {
		MainActivity main = startApp();
		MapObject map = open(main, false);
		// recreate destroys and rebuilds the activity; the detail page and, after Back, the
		// five-item grid of the first menu must both come back.
		MainActivity again = mainController.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(map.Html, shadowOf((WebView) again.findViewById(R.id.webViewDetail)).getLastLoadedUrl());
		again.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, ((GridFragment) again.getFragmentManager().findFragmentById(R.id.frame_container)).adapter.getCount());
	}

	@Test
	public void itemWithoutMapUrlShowsTheErrorDialog() throws Exception {
		serveWith("data_mcpe_3.json", sampleData()
				.replace("com.sample.skinstudio", ""));
		MainActivity main = startApp();
		open(main, true);
		pageFinished(main);
		((Button) main.findViewById(R.id.btnDownload)).performClick();
		assertEquals("Sorry! Can not download this file at this time!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(0, shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
	}
}
