/*
 * Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads), which is not on the
 * registries reached here. It is a plain grey area: loadAd reports onAdLoaded to its listener at
 * once, so the ad shows as that area. Nothing is fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFF9E9E9E);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		if (adListener != null) {
			adListener.onAdLoaded();
		}
	}
}
