// Stand-in for the StartApp SDK's load listener (not rebuilt here).
package com.startapp.android.publish;

public interface AdEventListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
