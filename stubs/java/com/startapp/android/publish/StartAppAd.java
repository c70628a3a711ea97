// Stand-in for the StartApp SDK's interstitial (not rebuilt here): no network; a load answers
// "received" later on the main thread, or "failed" while a test has set failLoads.
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class StartAppAd extends Ad {
	public static boolean failLoads;

	public StartAppAd(Context context) {
	}

	public void loadAd(AdEventListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (failLoads) listener.onFailedToReceiveAd(this);
			else listener.onReceiveAd(this);
		});
	}

	public void showAd() {
		Log.i("Ads", "StartApp interstitial shown");
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
