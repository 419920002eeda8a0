/*
 * Holds one drawable at a reduced size, together with a sound id that stays 0 until setSoundId is
 * called. The constructor divides the drawable's intrinsic size by scale using integer division,
 * so scale must be at least 1; for example, a 100 by 75 image with scale 2 becomes 50 by 37.
 * Bounds are set at the origin, so draw paints at 0,0 and callers must move the canvas to place
 * it.
 */
package com.mirivik.fukumoto.MusicalNote;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class MusicalData
{
	//--------------------------------------------------------------------------
	// メンバ変数
	//--------------------------------------------------------------------------
	private int			mWidth;						// 表示する幅
	private int			mHeight;					// 表示する高さ
	private Drawable	mDrawable;					// 表示する画像
	private int			mSoundId;					// サウンドID

	//--------------------------------------------------------------------------
	// コンストラクタ
	//--------------------------------------------------------------------------
	/*
	 *	コンストラクタ
	 */
	public MusicalData(Drawable drawable, int scale)
	{
		mDrawable	= drawable;
		mWidth		= drawable.getIntrinsicWidth() / scale;
		mHeight		= drawable.getIntrinsicHeight() / scale;
		drawable.setBounds(0, 0, mWidth, mHeight);
	}

	//--------------------------------------------------------------------------
	// 情報取得／設定
	//--------------------------------------------------------------------------

	/*
	 *	幅の取得
	 */
	public int getWidth()
	{
		return mWidth;
	}

	/*
	 *	高さの取得
	 */
	public int getHeight()
	{
		return mHeight;
	}

	/*
	 *	描画
	 */
	public void draw(Canvas canvas)
	{
		mDrawable.draw(canvas);
	}

	/*
	 *	SoundIDの取得
	 */
	public int getSoundId()
	{
		return mSoundId;
	}

	/*
	 *	SoundIDの設定
	 */
	public void setSoundId(int id)
	{
		mSoundId = id;
	}
}
