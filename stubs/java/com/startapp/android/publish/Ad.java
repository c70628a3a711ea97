// Stand-in for the StartApp SDK's ad (not rebuilt here).
package com.startapp.android.publish;

public class Ad {
}
