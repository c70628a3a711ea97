// Stand-in for the AppNext SDK's interstitial (not rebuilt here): no network; a load answers
// "loaded" later on the main thread, or an error while a test has set failLoads.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {
	public static boolean failLoads;
	private final String placementId;
	private OnAdLoaded loadedCallback;
	private OnAdError errorCallback;
	private boolean loaded;

	public Interstitial(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setOnAdLoadedCallback(OnAdLoaded callback) {
		loadedCallback = callback;
	}

	public void setOnAdErrorCallback(OnAdError callback) {
		errorCallback = callback;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = !failLoads;
			if (loaded) loadedCallback.adLoaded();
			else errorCallback.adError("No Ads");
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void showAd() {
		loaded = false;
		Log.i("Ads", "AppNext interstitial shown " + placementId);
	}
}
