/*
 * Animates an ImageView's scale from a start value to an end value in equal steps driven by
 * TimerHandler ticks, then notifies a listener. setZoom must run first to store the view, the
 * centre and the per-tick increment. startZoom applies the start scale and starts the timer. Each
 * onTimer call adds the increment until the counter runs out, then snaps to the end scale, stops
 * and fires onFinishZoom.
 */
package com.mirivik.fukumoto.lib;

import android.graphics.Matrix;
import android.widget.ImageView;

public class ImageZoomAction extends TimerHandler implements TimerHandler.OnTimerListener
{
/**
 * 変数
 */
private ImageView mImageViewZoom;	//!< 要素
private float mScale;	//!< スケール値
private float mScaleEnd;	//!< スケール値終端
private float mDScale;	//!< スケール値増分
private int mCountStart;	//!< カウンタ開始値
private int mCount;	//!< カウンタ値
private float mScaleStart;	//!< スケール値開始値
private float mCenterX;	//!< スケール中心X点
private float mCenterY;	//!< スケール中心Y点
private OnFinishZoomListener mOnFinishZoomListener;	//!< イベントリスナ

/**
 * コンストラクタ
 */
public ImageZoomAction( int time, OnFinishZoomListener zoom )
{
	super( time, true );

	mImageViewZoom = null;

	//イベントリスナ
	setOnTimerListener( this );
	
	//終了通知
	mOnFinishZoomListener = zoom;
}

/**
 * デストラクタ
 */
@Override
protected void finalize()
{
	mOnFinishZoomListener = null;
}

/**
 * ズームを設定する
 *  時間固定で拡大する
 * @param view 要素
 * @param centerx 中心X
 * @param centery 中心Y
 * @param scale1 スケール開始値
 * @param scale2 スケール終端値
 * @param msec ミリ秒
 */
public void setZoom( ImageView view, float centerx, float centery, float scale1, float scale2, int msec )
{
	mImageViewZoom = view;
	// Integer division. With msec 500 and a 100 ms tick this gives 5 steps, so a zoom from 1.0 to
	// 2.0 steps by 0.2.
	int loop = msec / getTime();
	mCountStart = loop;
	mScaleEnd = scale2;
	mScaleStart = scale1;
	mDScale = ( mScaleEnd - mScaleStart ) / mCountStart;
	mCenterX = centerx;
	mCenterY = centery;
}

/**
 * ズームを開始する
 */
public void startZoom()
{
	mScale = mScaleStart;
	// Reset from the stored start values so the same zoom can be replayed.
	mCount = mCountStart;
	if( mImageViewZoom != null )
	{
		zoomView( mScale );
		super.start();
	}
}

/**
 * タイマ処理
 */
@Override
public void onTimer()
{
	mCount--;
	// In the 5-step example, ticks 1 to 4 give 1.2 to 1.8 and tick 5 sets exactly 2.0, avoiding
	// float drift. Zero steps end on the first tick.
	if( mCount <= 0 )
	{
		//終端に達する
		stop();
		mScale = mScaleEnd;
		if( mOnFinishZoomListener != null ) mOnFinishZoomListener.onFinishZoom( this );
	}
	else
	{
		mScale += mDScale;
	}
	if( mImageViewZoom != null ) zoomView( mScale );
}

/**
 * ビュー設定
 */
private void zoomView( float scale )
{
	if( mImageViewZoom != null )
	{
		// A scale of zero hides the view instead of applying a collapsed matrix.
		if( scale == 0 )
		{
			mImageViewZoom.setVisibility( ImageView.INVISIBLE );
		}
		else
		{
			mImageViewZoom.setScaleType( ImageView.ScaleType.MATRIX );
			Matrix matrix = new Matrix();
			matrix.setScale( scale, scale );
			// Offsetting by centre*(1-scale) keeps the centre point fixed. With centre x 100 and
			// scale 2, the point maps to 200-100=100.
			float cx = mCenterX * ( 1 - scale );
			float cy = mCenterY * ( 1 - scale );
			matrix.postTranslate( cx, cy );
			mImageViewZoom.setImageMatrix( matrix );
			mImageViewZoom.setVisibility( ImageView.VISIBLE );
		}
	}
}

/**
 * ズーム終了イベントリスナ
 */
public interface OnFinishZoomListener
{
	void onFinishZoom( ImageZoomAction activity );
}

}
