/*
 * Stand-in for Google Mobile Ads' AdView, which can't be had here: an empty container that shows nothing and takes no room.
 * loadAd does nothing; no ad is ever requested or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
	}
}
