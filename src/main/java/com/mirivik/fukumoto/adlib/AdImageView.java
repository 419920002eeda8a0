/*
 * Shows a plain light grey block in place of an ad image; FIT_XY stretches it over the view's
 * whole bounds.
 */
package com.mirivik.fukumoto.adlib;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

/** 画像広告の表示部品(広告画像の代わりに無地の枠を表示する)
 */
public class AdImageView extends ImageView {
	private static final int PLACEHOLDER_COLOR = 0xFFE0E0E0;

	public AdImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
		setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
	}
}
