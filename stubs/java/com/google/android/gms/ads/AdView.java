// Stand-in for the AdMob SDK's banner view (not rebuilt here): an empty view that logs its load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "AdMob banner shown");
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
