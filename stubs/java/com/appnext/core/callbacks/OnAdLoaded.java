// Stand-in for the AppNext SDK's load callback (not rebuilt here).
package com.appnext.core.callbacks;

public interface OnAdLoaded {
	void adLoaded();
}
