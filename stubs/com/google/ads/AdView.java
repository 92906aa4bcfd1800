/*
 * Stand-in for the legacy AdMob SDK's com.google.ads.AdView, which no registry serves: a banner
 * place that layouts can inflate. It takes each ad request, logs it and shows no ad.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "ad requested; the stand-in shows none");
	}

	public void destroy() {
	}
}
