/*
 * Free build of the application: it marks itself free and returns an IMobileView banner from
 * getAdView.
 */
package com.mirivik.fukumoto.MusicalNote;

import com.mirivik.fukumoto.IMobile.IMobileView;
import com.mirivik.fukumoto.adlib.AdBaseView;

public class MusicalNoteFreeApplication extends MusicalNoteApplication
{
	//--------------------------------------------------------------------------
	// 定数定義
	//--------------------------------------------------------------------------
	private static final int	MEDIA_ID	= 16662;
	private static final int	SPOT_ID		= 28219;

	//--------------------------------------------------------------------------
	// コンストラクタ
	//--------------------------------------------------------------------------
	/*
	 *	コンストラクタ
	 */
	public MusicalNoteFreeApplication()
	{
		super(true);
	}

	//--------------------------------------------------------------------------
	// 情報取得／設定
	//--------------------------------------------------------------------------
	/*
	 *	広告取得
	 */
	@Override
	public AdBaseView getAdView()
	{
		// A new banner is built on each call; the activity asks once in each onCreate, so a
		// recreated activity gets a fresh one.
		return new IMobileView(this, MEDIA_ID, SPOT_ID);
	}
}
