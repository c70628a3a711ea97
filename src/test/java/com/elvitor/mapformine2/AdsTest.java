/*
 * Checks the interstitial and banner flow against the sample data file, reading what was shown
 * from the messages logged under the "Ads" tag.
 */
package com.elvitor.mapformine2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;

import org.junit.Test;

public class AdsTest extends AppTest {
	@Test
	public void slotZeroLoadsAndShowsAndReachingMaxCountLoadsAgain() throws Exception {
		MainActivity main = startApp();
		assertEquals(Arrays.asList("AdMob banner shown", "AdMob interstitial shown ca-app-pub-sample/interstitial"), adsShown());
		assertFalse(Utils.ShowAds);

		DetailTest.open(main, false);
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// Opening a map and going back leaves the count at 3; the Help tap then reaches the
		// MAX_COUNT_EVENT of 4 that the sample data sets, so the count drops to 0 and ShowAds
		// turns on.
		assertEquals(3, Utils.CountEvent);
		assertFalse(Utils.ShowAds);
		clickActionItem(main, 0);
		assertEquals(0, Utils.CountEvent);
		assertTrue(Utils.ShowAds);
	}

	@Test
	public void failedLoadSwapsToTheNetworksOfTheOtherSlot() throws Exception {
		InterstitialAd.failLoads = true;
		startApp();
		// With AdMob's load failing, slot 0 is given up for slot 1, where the data puts StartApp,
		// AppNext and Chartboost.
		assertEquals(1, Utils.AdsIndex);
		assertEquals(Arrays.asList("AdMob banner shown", "StartApp interstitial shown", "AppNext interstitial shown appnext-sample",
				"Chartboost interstitial shown Default"), adsShown());
	}

	@Test
	public void bannerIsAdmobsOrElseStartApps() throws Exception {
		MainActivity main = startApp();
		assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.startAppBanner).getVisibility());

		// Moves the AdMob banner (type 0) to slot 1 and the StartApp banner (type 1) from -1 to
		// slot 0, so with AdsIndex at 0 the StartApp banner shows instead.
		serveWith("data_mcpe_3.json", sampleData()
				.replace("{\"type\": 0, \"active\": 0}", "{\"type\": 0, \"active\": 1}")
				.replace("{\"type\": 1, \"active\": -1}", "{\"type\": 1, \"active\": 0}"));
		Utils.MenuList.clear();
		main = startApp();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.adView).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.startAppBanner).getVisibility());
		assertTrue(adsShown().contains("StartApp banner shown"));
	}
}
