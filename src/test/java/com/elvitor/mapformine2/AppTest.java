package com.elvitor.mapformine2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.appnext.ads.interstitial.Interstitial;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Starts the app as Android does, from SplashActivity, against the content server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.AndroidBack.class)
public abstract class AppTest {
	/** Android's own Back, which pops the fragment back stack first; Robolectric's only finishes. */
	@Implements(Activity.class)
	public static class AndroidBack extends ShadowActivity {
		@Implementation
		protected void onBackPressed() {
			reflector(Back.class, realActivity).onBackPressed();
		}
	}

	@ForType(Activity.class)
	interface Back {
		@Direct
		void onBackPressed();
	}

	@Before
	public void resetState() throws Exception {
		ContentServer.serve(ContentServer.SAMPLE);
		Utils.Init(RuntimeEnvironment.getApplication());
		Utils.MenuList.clear();
		Utils.CampaignList.clear();
		Utils.ObjectList.clear();
		Utils.AdsIndex = 0;
		Utils.CountEvent = 0;
		Utils.ShowAds = false;
		Utils.ADMOB_BANNER_ACTIVE = Utils.STARTAPP_BANNER_ACTIVE = -1;
		MainActivity.MenuIndex = 0;
		InterstitialAd.failLoads = StartAppAd.failLoads = Interstitial.failLoads = Chartboost.failLoads = false;
	}

	/** Serves a copy of the sample content with one file written anew. */
	static void serveWith(String path, String text) throws IOException {
		Path copy = Files.createTempDirectory("content");
		try (Stream<Path> files = Files.walk(ContentServer.SAMPLE.toPath())) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = copy.resolve(ContentServer.SAMPLE.toPath().relativize(file).toString());
				if (Files.isDirectory(file)) Files.createDirectories(target);
				else Files.copy(file, target);
			}
		}
		Files.writeString(copy.resolve(path), text);
		ContentServer.serve(copy.toFile());
	}

	/** The sample data file's text, for a test that serves it changed. */
	static String sampleData() throws IOException {
		return Files.readString(ContentServer.SAMPLE.toPath().resolve("data_mcpe_3.json"));
	}

	/** The messages that the ad stand-ins logged, one for each ad shown. */
	static List<String> adsShown() {
		return ShadowLog.getLogsForTag("Ads").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** Taps the action-bar item at this index: 0 is Help, 1 is Vote. */
	static void clickActionItem(MainActivity main, int index) {
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.getItem(index)).click();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the condition holds, while background work goes on; the clock
	 * moves with it, so delayed messages such as Picasso's batched results come due.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	static ActivityController<MainActivity> mainController;

	/** The splash loads the data file and starts MainActivity, which loads the first menu. */
	static MainActivity startApp() throws InterruptedException {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(splash::isFinishing);
		Intent next = shadowOf(splash).getNextStartedActivity();
		mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
		MainActivity main = mainController.get();
		waitFor(() -> main.fragment != null && main.fragment.adapter != null);
		return main;
	}
}
