// Stand-in for the StartApp SDK's banner view (not rebuilt here): an empty view that logs its show.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class Banner extends View {
	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showBanner() {
		setVisibility(VISIBLE);
		Log.i("Ads", "StartApp banner shown");
	}

	public void hideBanner() {
		setVisibility(GONE);
	}
}
