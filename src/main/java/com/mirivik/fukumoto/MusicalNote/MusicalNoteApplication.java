/*
 * Base application that reports whether the build is free and supplies the banner shown above the
 * notes. Here getAdView gives null, so the activity runs without an ad view. A subclass passes the
 * free flag to the constructor and can override getAdView.
 */
package com.mirivik.fukumoto.MusicalNote;

import android.app.Application;

import com.mirivik.fukumoto.adlib.AdBaseView;

public class MusicalNoteApplication extends Application
{
	//--------------------------------------------------------------------------
	// メンバ変数
	//--------------------------------------------------------------------------
	private boolean	mIsFree = true;

	//--------------------------------------------------------------------------
	// コンストラクタ
	//--------------------------------------------------------------------------
	/*
	 *	コンストラクタ
	 */
	public MusicalNoteApplication(boolean isFree)
	{
		mIsFree = isFree;
	}

	//--------------------------------------------------------------------------
	// 情報取得／設定
	//--------------------------------------------------------------------------
	/*
	 *	Freeアプリか？
	 */
	public boolean isFree()
	{
		return mIsFree;
	}

	/*
	 *	広告取得
	 */
	public AdBaseView getAdView()
	{
		return null;
	}
}
