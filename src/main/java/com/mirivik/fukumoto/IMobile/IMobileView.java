/*
 * Wraps an AdView banner in an AdBaseView whose size is a 320 by 50 base box converted by
 * AdBaseView's draw-size helpers. The constructor starts the ad. From then on setVisibility drives
 * it: making the view visible starts the ad, hiding it stops it, and mAdStart keeps either call
 * from running twice. onResume hides the view and arms a TimerHandler, and onTimer shows the view
 * again, so the banner appears 5000 ms after each resume. onPause hides the view and stops any
 * pending timer.
 */
package com.mirivik.fukumoto.IMobile;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mirivik.fukumoto.adlib.AdBaseView;
import com.mirivik.fukumoto.lib.TimerHandler;

import jp.co.imobile.android.AdView;

public class IMobileView extends AdBaseView implements TimerHandler.OnTimerListener
{
	//--------------------------------------------------------------------------
	// 定数定義
	//--------------------------------------------------------------------------
	// 広告サイズ
	public static final int	IMOBILE_WIDTH	= 320;		// 広告の横幅
	public static final int	IMOBILE_HEIGHT	= 50;		// 広告の高さ

	// 時間関連
	private static final int	TIME_SHOW_AD	= 5000;		// 広告表示までの時間

	//--------------------------------------------------------------------------
	// フィールド定義
	//--------------------------------------------------------------------------
	private AdView		mAdView		= null;				// イメディア広告用View
	/**
	 * True while mAdView has been started and not stopped since; setVisibility reads it so start
	 * and stop each run only when the state changes.
	 */
	private boolean		mAdStart	= false;			// イメディア広告開始フラグ
	private	TimerHandler	mTimer		= null;				// タイマー制御クラス

	//--------------------------------------------------------------------------
	// コンストラクタ
	//--------------------------------------------------------------------------
	/*
	 *	コンストラクタ
	 */
	public IMobileView(Context context, int mediaID, int spotID)
	{
		super(context);
		AdView	adView = AdView.create(context, mediaID, spotID);
		mAdView = adView;
		// The ad is started here before the view is attached, so mAdStart must be set to match or
		// the next visible call would start it a second time.
		adView.start();
		mAdStart = true;

		// The 320 by 50 base size is converted to draw size for this context; onMeasure repeats
		// the same conversion.
		int		width = AdBaseView.getDrawWidth(context, IMOBILE_WIDTH);
		int		height = AdBaseView.getDrawHeight(context, IMOBILE_HEIGHT);
		FrameLayout.LayoutParams	parent = new FrameLayout.LayoutParams(width, height);
		addView(adView, parent);
	}

	//--------------------------------------------------------------------------
	// 状態制御
	//--------------------------------------------------------------------------
	/*
	 *	再開
	 */
	@Override
	public void onRestart()
	{
		setVisibility(View.VISIBLE);	// 少なくともここで復活させるぞー
	}

	/*
	 *	開始
	 */
	@Override
	public void onResume()
	{
		setVisibility(View.INVISIBLE);	// 一度消す
		// A fresh timer is made on each resume; onPause stops and drops it, so pausing within 5000
		// ms keeps the view hidden.
		mTimer = new TimerHandler(this, TIME_SHOW_AD, false);
		mTimer.start();					// タイマーを始動
	}

	/*
	 *	停止
	 */
	@Override
	public void onPause()
	{
		setVisibility(View.INVISIBLE);

		if ( mTimer != null )
		{
			mTimer.stop();
			mTimer = null;
		}
	}

	/*
	 *	破棄
	 */
	@Override
	public void onDestroy()
	{
		if ( mAdView != null )
		{
			mAdView = null;
		}
	}
	//--------------------------------------------------------------------------
	// 情報取得／設定
	//--------------------------------------------------------------------------
	/*
	 *	表示／非表示の設定
	 */
	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
		if ( visibility == VISIBLE )
		{
			// Starts only when the ad exists and is not already running; once onDestroy clears
			// mAdView, showing the view no longer starts it.
			if ( mAdView != null && mAdStart == false )
			{
				mAdView.start();
				mAdStart = true;
			}
		}
		else if ( mAdStart )
		{
			// Any value other than VISIBLE, such as INVISIBLE or GONE, stops a running ad.
			mAdView.stop();
			mAdStart = false;
		}
	}

	//--------------------------------------------------------------------------
	// 描画制御
	//--------------------------------------------------------------------------
	/*
	 *	レイアウト計算
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		final Context	context = getContext();
		final int		width = AdBaseView.getDrawWidth(context, IMOBILE_WIDTH);
		final int		height = AdBaseView.getDrawHeight(context, IMOBILE_HEIGHT);		
		// The specs offered by the parent are ignored and the fixed draw-size values are passed in
		// their place.
		super.onMeasure(width, height);
	}

	//--------------------------------------------------------------------------
	// タイマー制御
	//--------------------------------------------------------------------------
	/*
	 *	タイマー
	 */
	public void onTimer()
	{
		// Cleared first, so a later onPause finds no timer to stop.
		mTimer = null;
		setVisibility(View.VISIBLE);
	}
}
