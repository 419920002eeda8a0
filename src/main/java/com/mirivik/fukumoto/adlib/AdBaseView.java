package com.mirivik.fukumoto.adlib;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.FrameLayout;

/** 広告ビュー基底クラス
*/
public class AdBaseView extends FrameLayout {
	public AdBaseView(Context context) {
		super(context);
	}

	/** 再開時処理
	 */
	public void onRestart() {
	}

	/** 開始処理
	 */
	public void onResume() {
	}

	/** 停止処理
	 */
	public void onPause() {
	}

	/** 終了処理
	 */
	public void onDestroy() {
	}

	/** 論理サイズから描画サイズを計算
	 */
	public static final int getDrawWidth(Context context, int width) {
		// density leaves out the user's font scale, so density 2.0 turns 50 into 100 pixels; the
		// cast drops any fraction.
		int drawWidth = (int)(getDensity(context) * width);
		return drawWidth;
	}

	public static final int getDrawHeight(Context context, int height) {
		int drawHeight = (int)(getDensity(context) * height);
		return drawHeight;
	}

	/**
	 * Reads the metrics of the default display anew on each call.
	 */
	private static final float getDensity(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		float density = metrics.density;
		return density;
	}
}
