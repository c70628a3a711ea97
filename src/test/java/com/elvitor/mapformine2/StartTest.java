/*
 * Covers the start-up load: the splash screen fetching the data file and opening MainActivity, its
 * retry after a failed load, how HttpRequestData fills Utils from the data file, and when
 * HttpRequest reports success.
 */
package com.elvitor.mapformine2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {
	@Test
	public void splashLoadsDataAndOpensMain() throws Exception {
		MainActivity main = startApp();
		assertEquals("Adventure", main.getActionBar().getTitle());
		assertEquals("Survival", Utils.MenuList.get(1).Name);
		assertEquals(5, main.fragment.adapter.getCount());
	}

	@Test
	public void failedLoadToastsAndTapRetries() throws Exception {
		// An empty folder makes every request a 404, so the splash sets IsError and toasts;
		// serving the sample again and tapping the screen retries.
		ContentServer.serve(Files.createTempDirectory("empty").toFile());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> splash.IsError);
		assertEquals("Can not get data! Please touch screen to try again!", ShadowToast.getTextOfLatestToast());

		ContentServer.serve(ContentServer.SAMPLE);
		splash.findViewById(R.id.splashLayout).performClick();
		waitFor(splash::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	/** Loads the data file with HttpRequestData alone and tells whether the load succeeded. */
	static boolean loadData() throws Exception {
		// Slot 0 says a callback ran and slot 1 that it was OnSuccess; the array lets the
		// anonymous callbacks write to it.
		boolean[] result = new boolean[2];
		new HttpRequestData(Utils.SERVER_URL + "data_mcpe_3.json", new IHttpRequestCallback() {
			public void OnSuccess() {
				result[0] = result[1] = true;
			}

			public void OnError() {
				result[0] = true;
			}
		}).execute();
		waitFor(() -> result[0]);
		return result[1];
	}

	@Test
	public void dataFileSetsAdsByTypeKeepsActiveCampaignsAndSkipsNegativeBanners() throws Exception {
		// The sample's StartApp banner slot is -1, which is skipped, so the preset 1 survives; of
		// the campaigns, only the one active entry is kept.
		Utils.STARTAPP_BANNER_ACTIVE = 1;
		assertTrue(loadData());
		assertEquals("ca-app-pub-sample/interstitial", Utils.ADMOB_FULL);
		assertEquals(0, Utils.ADMOB_FULL_ACTIVE);
		assertEquals("startapp-sample", Utils.STARTAPP_APP);
		assertEquals("appnext-sample", Utils.APPNEXT_APP);
		assertEquals("chartboost-sample-sign", Utils.CHARTBOOST_APP_SIGN);
		assertEquals(1, Utils.CHARTBOOST_FULL_ACTIVE);
		assertEquals(4, Utils.MAX_COUNT_EVENT);
		assertEquals(0, Utils.ADMOB_BANNER_ACTIVE);
		assertEquals(1, Utils.STARTAPP_BANNER_ACTIVE);
		assertEquals(1, Utils.CampaignList.size());
		assertEquals("com.sample.skinstudio", Utils.CampaignList.get(0).Package);
	}

	@Test
	public void brokenDataFileFailsTheLoad() throws Exception {
		// A menu entry with nothing but a type is enough to fail the load.
		serveWith("data_mcpe_3.json", "{\"menu\": [{\"type\": 0}]}");
		assertFalse(loadData());
	}

	/** Runs a GET through HttpRequest with the given processing and tells which callback ran. */
	static String get(String path, boolean process, String[] body) throws Exception {
		String[] result = new String[1];
		new HttpRequest(Utils.SERVER_URL + path, new IHttpRequestCallback() {
			public void OnSuccess() {
				result[0] = "success";
			}

			public void OnError() {
				result[0] = "error";
			}
		}, data -> {
			// body records what the processor received, and its return value decides the outcome.
			body[0] = data;
			return process;
		}).execute();
		waitFor(() -> result[0] != null);
		return result[0];
	}

	@Test
	public void httpRequestSucceedsOnlyForStatus200AndProcessTrue() throws Exception {
		String[] body = new String[1];
		assertEquals("success", get("Menu/menu_1.json", true, body));
		assertTrue(body[0].contains("Desert Island"));
		// A 200 with process false still ends in OnError; a missing file returns 404, ends in
		// OnError and never reaches the processor, so body stays null.
		assertEquals("error", get("Menu/menu_1.json", false, body));
		body[0] = null;
		assertEquals("error", get("Menu/menu_9.json", true, body));
		assertEquals(null, body[0]);
	}
}
