/*
 * Stand-in for the ad SDK's banner view, which no registry here serves: a view that a layout can
 * inflate, and that shows no ad: empty, it takes no room.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
