/*
 * Implements a one-shot or repeating timer on an Android Handler. start posts a delayed message
 * with code 0, handleMessage fires the listener, and stop removes pending messages. mMoveTimer
 * records whether a message is pending, so start ignores calls while one is queued. Messages run
 * on the thread of the Looper the handler is bound to.
 */
package com.mirivik.fukumoto.lib;

import android.os.Handler;
import android.os.Message;

public class TimerHandler extends Handler {
	
	/**
	 * Stays 0 with the listener-only constructor, so the message is delivered without delay until
	 * setTime is called.
	 */
	private int mTime;								// タイマータイム(ms)
	private boolean mRepeat = false;				// 繰り返しフラグ
	private boolean mMoveTimer = false;				// 動作中タイマーフラグ(trueで動作中)
	
	private OnTimerListener mOnTimerListener = null;		// タイマー発動リスナー
	
	public interface OnTimerListener {
		public void onTimer();
	}
	
	/** コンストラクタ */
	public TimerHandler( int time, boolean repeat ) {
		mTime = time;
		mRepeat = repeat;
	}

	/** コンストラクタ */
	public TimerHandler( OnTimerListener timerListener ) {
		mOnTimerListener = timerListener;
	}

	/** コンストラクタ */
	public TimerHandler( OnTimerListener timerListener, int time, boolean repeat ) {
		mOnTimerListener = timerListener;
		mTime = time;
		mRepeat = repeat;
	}

	/** タイマー発動リスナーの設定 */
	public void setOnTimerListener( OnTimerListener timerListener ) {
		mOnTimerListener = timerListener;
	}

	/** ファイナライザ */
	@Override
	protected void finalize() {
		mOnTimerListener = null;
	}
	
	/** タイマー時間の設定 */
	public void	setTime( int time ) {
		mTime = time;
	}
	
	/** タイマー時間の取得 */
	public int getTime() {
		return mTime;
	}

	/** タイマー開始 */
	public void start() {
		
		// タイマー動作中でないときに起動させる
		if ( mMoveTimer == false ) {
			// 遅延メッセージ送信
			Message msg = Message.obtain( this, 0 );
			// A changed time takes effect only at the next start.
			sendMessageDelayed( msg, mTime );
			mMoveTimer = true;									// 動作中に変更
		}
	}

	/**	タイマー動作中かチェック */
	public boolean isMove() {
		return mMoveTimer;
	}

	/** タイマー停止 */
	public void stop() {
		// 送信済みのメッセージを取り消す
		removeMessages( 0 );
		mMoveTimer = false;
	}
	
	/** タイマーハンドラ */
	@Override
	public void handleMessage( Message msg ) {

		// A message that arrives after stop is ignored, because stop cleared the flag.
		if ( mMoveTimer ) {
			
			// タイマー終了
			mMoveTimer = false;
			
			// 繰り返すときは、すぐに再設定しておく
			if ( mRepeat ) {
				// Re-arming before the listener runs lets the listener call stop to end a
				// repeating timer.
				start();
			}
			
			// タイマーイベント発行
			if ( mOnTimerListener != null ) {
				mOnTimerListener.onTimer();
			}
		}
	}
	
}
