/*
 * A colour preference that reuses ColorSeekBarBasePreference and only supplies its resources: the
 * dialog layout, the ids of the colour preview and of the alpha, red, green and blue bars, and the
 * matching label strings in that same order.
 */
package com.mirivik.fukumoto.MusicalNote;

import android.content.Context;
import android.util.AttributeSet;

import com.mirivik.fukumoto.lib.ColorSeekBarBasePreference;

public class ColorDialogSeekBarPreference extends ColorSeekBarBasePreference
{
	//--------------------------------------------------------------------------
	// コンストラクタ
	//--------------------------------------------------------------------------
	/*
	 *	コンストラクタ
	 */
	public ColorDialogSeekBarPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// レイアウトの設定
		setDialogLayoutResource(R.layout.dialog_color_seekbar);

		// Id設定
		setId(R.id.mIdColorView, R.id.mIdZoomBarAlpha, R.id.mIdZoomBarRed, R.id.mIdZoomBarGreen, R.id.mIdZoomBarBlue);

		// メッセージ設定
		setMessage(R.string.color_alpha, R.string.color_red, R.string.color_green, R.string.color_blue);
	}
}
