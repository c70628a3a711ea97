// Stand-in for the Chartboost SDK (not rebuilt here): no network; caching answers "cached" later on
// the main thread, or "failed" while a test has set failLoads. The lifecycle calls do nothing.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	public static boolean failLoads;
	private static ChartboostDelegate delegate;
	private static final Set<String> cached = new HashSet<String>();

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
	}

	public static void setLoggingLevel(CBLogging.Level level) {
	}

	public static void setDelegate(ChartboostDelegate newDelegate) {
		delegate = newDelegate;
	}

	public static void cacheInterstitial(String location) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (failLoads) {
				delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
			} else {
				cached.add(location);
				delegate.didCacheInterstitial(location);
			}
		});
	}

	public static boolean hasInterstitial(String location) {
		return cached.contains(location);
	}

	/**
	 * Only the cache entry is dropped; the real Chartboost SDK displays a full-screen ad and
	 * reports its display and dismissal to the delegate, which never happens here.
	 */
	public static void showInterstitial(String location) {
		cached.remove(location);
		Log.i("Ads", "Chartboost interstitial shown " + location);
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}
}
