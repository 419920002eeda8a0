/*
 * Edits the colour preference with four number inputs, one per ARGB channel, each limited to 0 to
 * 255. Every edit reaches valueChanged, which passes the input's view id and value to changeColor
 * so the working colour and swatch follow. getColor reads the four inputs directly, so it only
 * works once onBindDialogView has bound them. The OK path in onDialogClosed persists that result.
 * setColor updates the swatch through the base class and then any inputs already bound.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/*
Xml設定
	<com.mirivik.fukumoto.lib.ColorNumberBasePreference
		android:key="@string/key_rate"
		android:title="@string/title_rate"
		android:dialogLayout="@layout/dialog_number_view_rate"
		android:defaultValue="0xffffffff"
	/>
*/

/** 色基底クラス
 */
public class ColorNumberBasePreference extends ColorBasePreference
								implements NumberInputView.OnValueChangedListener {
	/** コンストラクタ
	 */
	public ColorNumberBasePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getColor() {
		// The colour comes from the controls rather than mColor, so it reflects exactly what the
		// inputs show when OK is pressed.
		int alpha = mNumberInputAlpha.getValue();
		int red = mNumberInputRed.getValue();
		int green = mNumberInputGreen.getValue();
		int blue = mNumberInputBlue.getValue();
		int color = Color.argb(alpha, red, green, blue);
		return color;
	}

	@Override
	public void setColor(int color) {
		super.setColor(color);
		int alpha = Color.alpha(color);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		// The inputs are null until the dialog is bound, so each is updated only if present.
		if (mNumberInputAlpha != null) {
			mNumberInputAlpha.setValue(alpha);
		}
		if (mNumberInputRed != null) {
			mNumberInputRed.setValue(red);
		}
		if (mNumberInputGreen != null) {
			mNumberInputGreen.setValue(green);
		}
		if (mNumberInputBlue != null) {
			mNumberInputBlue.setValue(blue);
		}
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		int color = mColor;
		int alpha = Color.alpha(color);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		// Each input's view id also serves as the channel key that changeColor matches. The ids
		// from setId must therefore name NumberInputView views in the dialog layout.
		NumberInputView numberInput = view.findViewById(mIdViewAlpha);
		numberInput.setOnValueChangedListener(this);
		numberInput.setValueRange(0, 255);
		numberInput.setValue(alpha);
		mNumberInputAlpha = numberInput;
		numberInput = view.findViewById(mIdViewRed);
		numberInput.setOnValueChangedListener(this);
		numberInput.setValueRange(0, 255);
		numberInput.setValue(red);
		mNumberInputRed = numberInput;
		numberInput = view.findViewById(mIdViewGreen);
		numberInput.setOnValueChangedListener(this);
		numberInput.setValueRange(0, 255);
		numberInput.setValue(green);
		mNumberInputGreen = numberInput;
		numberInput = view.findViewById(mIdViewBlue);
		numberInput.setOnValueChangedListener(this);
		numberInput.setValueRange(0, 255);
		numberInput.setValue(blue);
		mNumberInputBlue = numberInput;
	}

	/** 値変更
	 */
	@Override
	public void valueChanged(int id, int value) {
		// The id arrives from the input, and changeColor uses it to pick the channel.
		changeColor(id, value);
	}

/**
 * These inputs are bound in onBindDialogView and stay null until then.
 */
private NumberInputView mNumberInputAlpha = null;
private NumberInputView mNumberInputRed = null;
private NumberInputView mNumberInputGreen = null;
private NumberInputView mNumberInputBlue = null;
}
