package com.pelnefen.treasure.logger.activity;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.AdView;

public class ActivityWithAds extends FragmentActivity {
	private AdView adView;

	protected void enableAds() {
		if (adView == null) {
			adView = new AdView(this);
			addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
		adView.setVisibility(View.VISIBLE);
	}

	protected void disableAds() {
		if (adView != null) {
			adView.setVisibility(View.GONE);
		}
	}
}
