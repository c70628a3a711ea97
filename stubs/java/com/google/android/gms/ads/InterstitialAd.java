// Stand-in for the AdMob SDK's interstitial (not rebuilt here): no network; a load answers
// "loaded" later on the main thread, or "failed" while a test has set failLoads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	public static boolean failLoads;
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = !failLoads;
			if (loaded) listener.onAdLoaded();
			else listener.onAdFailedToLoad(3);
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		Log.i("Ads", "AdMob interstitial shown " + adUnitId);
	}
}
