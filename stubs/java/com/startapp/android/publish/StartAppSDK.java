// Stand-in for the StartApp SDK's start call (not rebuilt here): nothing to start.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
	public static void init(Activity activity, String appId, boolean returnAds) {
	}
}
