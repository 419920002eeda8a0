/*
 * Keeps an ARGB colour as an int preference edited in a dialog. The view ids must be given through
 * setId before the dialog opens. Binding finds the ColorView swatch, remembers the colour the
 * dialog opened with and hides an optional alpha view. changeColor replaces one channel, picked by
 * view id, in the working colour and refreshes the swatch. Subclasses supply the input controls
 * and override getColor and setColor; closing the dialog persists or restores the colour.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

/*
Xml設定
	<com.mirivik.fukumoto.lib.ColorXxxxxBasePreference
		android:key="@string/key_rate"
		android:title="@string/title_rate"
		android:dialogLayout="@layout/dialog_view_rate"
		android:defaultValue="0xffffffff"
	/>
*/

/** ColorView扱い用の設定基底クラス
 */
public class ColorBasePreference extends DialogPreference {
	/** コンストラクタ
	 */
	public ColorBasePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 設定
	 */
	public void setId(int idColorView
					, int idViewAlpha, int idViewRed, int idViewGreen, int idViewBlue) {
		mIdColorView = idColorView;
		mIdViewAlpha = idViewAlpha;
		mIdViewRed = idViewRed;
		mIdViewGreen = idViewGreen;
		mIdViewBlue = idViewBlue;
	}

	/**
	 * Hides the alpha control itself by reusing its id as the view to hide.
	 */
	public void setAlphaFix() {
		mIdFixAlpha = mIdViewAlpha;
	}

	/** Viewによる設定
	 */
	public void setIdFixAlpha(int idFixAlpha) {
		mIdFixAlpha = idFixAlpha;
	}

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
		if (mColorView != null) {
			mColorView.setColor(mColor);
		}
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		int color = mColor;
		mOpenColor = color;
		mColorView = view.findViewById(mIdColorView);
		mColorView.setColor(color);
		mViewAlpha = view.findViewById(mIdViewAlpha);
		// Zero means nothing to hide; the alpha channel keeps whatever value it had.
		if (mIdFixAlpha != 0) {
			View viewAlpha = view.findViewById(mIdFixAlpha);
			viewAlpha.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Cancel restores the persisted value, falling back to the colour the dialog opened with.
		// OK persists getColor, which subclasses read from their controls.
		if (!positiveResult) {
			int color = getPersistedInt(mOpenColor);
			setColor(color);
		} else {
			int color = getColor();
			persistInt(color);
			mColor = color;
		}
	}

	/** 色変更
	 */
	protected void changeColor(int id, int value) {
		// For example, 0xFF102030 with the red id and value 0x80 becomes 0xFF802030. An id
		// matching no channel leaves the colour unchanged but still refreshes the swatch.
		int color = mColor;
		int alpha = Color.alpha(color);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		if (id == mIdViewAlpha) {
			alpha = value;
		} else if (id == mIdViewRed) {
			red = value;
		} else if (id == mIdViewGreen) {
			green = value;
		} else if (id == mIdViewBlue) {
			blue = value;
		}
		color = Color.argb(alpha, red, green, blue);
		mColor = color;
		if (mColorView != null) {
			mColorView.setColor(color);
		}
	}

/**
 * The ids start at zero until setId or setIdFixAlpha supplies them.
 */
protected int mIdFixAlpha = 0;
protected int mIdColorView = 0;
protected int mIdViewAlpha = 0;
protected int mIdViewRed = 0;
protected int mIdViewGreen = 0;
protected int mIdViewBlue = 0;

/**
 * mColor is the working colour that changeColor edits; mOpenColor is the colour when the dialog
 * was bound.
 */
protected int mColor = 0;
protected int mOpenColor = 0;

protected View mViewAlpha = null;
protected ColorView mColorView = null;
}
