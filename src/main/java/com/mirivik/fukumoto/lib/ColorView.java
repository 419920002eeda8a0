/*
 * Fills its whole area with one ARGB colour given through setColor; until then it holds 0, fully
 * transparent.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/** 設定した色で塗りつぶすView(色設定ダイアログのプレビュー)
 */
public class ColorView extends View {
	/** コンストラクタ
	 */
	public ColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 色設定(ARGB)
	 */
	public void setColor(int color) {
		mColor = color;
		// invalidate schedules onDraw, so the new colour appears on the next frame.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(mColor);
	}

private int mColor = 0;
}
