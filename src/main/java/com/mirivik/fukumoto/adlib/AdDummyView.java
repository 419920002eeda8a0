/*
 * Stands in for a live ad by showing one AdImageView stretched over the whole frame. The
 * four-argument constructor ignores its site, zone and URL arguments, and the lifecycle hooks do
 * nothing.
 */
package com.mirivik.fukumoto.adlib;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** 画像広告ビュークラス
 */
public class AdDummyView extends AdBaseView {
	public AdDummyView(Activity activity, String siteId, String zoneId, String url) {
		super(activity);
		createChildView(activity);
	}

	public AdDummyView(Context context) {
		super(context);
		createChildView(context);
	}

	/**
	 * Both constructors come here, so each instance holds a single image child that fills the
	 * frame in both directions.
	 */
	private void createChildView(Context context) {
		mAdImageView = new AdImageView(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FILL_PARENT, FILL_PARENT);
		addView(mAdImageView, layoutParams);
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}

private static final int FILL_PARENT = ViewGroup.LayoutParams.FILL_PARENT;
private AdImageView mAdImageView = null;
}
