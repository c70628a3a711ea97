// Stand-in for the AppNext SDK's error callback (not rebuilt here).
package com.appnext.core.callbacks;

public interface OnAdError {
	void adError(String error);
}
