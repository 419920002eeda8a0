/*
 * Edits the colour preference with four sliders, one per ARGB channel. Each slider is a
 * MessageZoomBar, placed either on its own or inside a DetailZoomBar. getZoomBar sets each
 * slider's maximum to 255 and registers this class to hear its changes. Progress, end-of-drag and
 * DetailZoomBar value changes all go through changeColor by view id. getColor reads the four bars,
 * so it needs a bound dialog, while setColor updates the swatch and any bars already bound.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/*
Xml設定
	<com.mirivik.fukumoto.lib.ColorSeekBarBasePreference
		android:key="@string/key_rate"
		android:title="@string/title_rate"
		android:dialogLayout="@layout/dialog_message_view_rate"
		android:defaultValue="0xffffffff"
	/>
*/

/** 色基底クラス
 */
public class ColorSeekBarBasePreference extends ColorBasePreference
								implements SeekBar.OnSeekBarChangeListener
											, DetailZoomBar.OnChangeValueListener {
	/**
	 * These are the text colours for each bar's message: white for alpha and the pure channel
	 * colour for red, green and blue, all fully opaque.
	 */
	private static final int MESSAGE_ALPHA = 0xffffffff;
	private static final int MESSAGE_RED   = 0xffff0000;
	private static final int MESSAGE_GREEN = 0xff00ff00;
	private static final int MESSAGE_BLUE  = 0xff0000ff;

	/** コンストラクタ
	 */
	public ColorSeekBarBasePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** メッセージ設定
	 */
	public void setMessage(int idMessageAlpha
						 , int idMessageRed
						 , int idMessageGreen
						 , int idMessageBlue) {
		// These message ids are handed to each bar's setMessage at bind time, so they must be set
		// before the dialog opens.
		mIdMessageAlpha = idMessageAlpha;
		mIdMessageRed = idMessageRed;
		mIdMessageGreen = idMessageGreen;
		mIdMessageBlue = idMessageBlue;
	}

	@Override
	public int getColor() {
		// Each progress is 0 to 255 because getZoomBar sets the maximum, so Color.argb gets valid
		// channels.
		int alpha = mZoomBarAlpha.getProgress();
		int red = mZoomBarRed.getProgress();
		int green = mZoomBarGreen.getProgress();
		int blue = mZoomBarBlue.getProgress();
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
		// The bars are null until the dialog is bound, so each is updated only if present.
		if (mZoomBarAlpha != null) {
			mZoomBarAlpha.setProgress(alpha);
		}
		if (mZoomBarRed != null) {
			mZoomBarRed.setProgress(red);
		}
		if (mZoomBarGreen != null) {
			mZoomBarGreen.setProgress(green);
		}
		if (mZoomBarBlue != null) {
			mZoomBarBlue.setProgress(blue);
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
		// The layout needs a DetailZoomBar or a MessageZoomBar at each channel id, because
		// getZoomBar returns null for any other view.
		MessageZoomBar zoomBar = getZoomBar(view, mIdViewAlpha);
		zoomBar.setMessage(mIdMessageAlpha);
		zoomBar.setTextColor(MESSAGE_ALPHA);
		zoomBar.setProgress(alpha);
		mZoomBarAlpha = zoomBar;
		zoomBar = getZoomBar(view, mIdViewRed);
		zoomBar.setMessage(mIdMessageRed);
		zoomBar.setTextColor(MESSAGE_RED);
		zoomBar.setProgress(red);
		mZoomBarRed = zoomBar;
		zoomBar = getZoomBar(view, mIdViewGreen);
		zoomBar.setMessage(mIdMessageGreen);
		zoomBar.setTextColor(MESSAGE_GREEN);
		zoomBar.setProgress(green);
		mZoomBarGreen = zoomBar;
		zoomBar = getZoomBar(view, mIdViewBlue);
		zoomBar.setMessage(mIdMessageBlue);
		zoomBar.setTextColor(MESSAGE_BLUE);
		zoomBar.setProgress(blue);
		mZoomBarBlue = zoomBar;
	}

	private MessageZoomBar getZoomBar(View layoutView, int id) {
		MessageZoomBar zoomBar = null;
		View view = layoutView.findViewById(id);
		// A DetailZoomBar reports through its own value listener and lends out its inner bar. A
		// bare MessageZoomBar takes this class as its seek listener.
		if (view instanceof DetailZoomBar) {
			DetailZoomBar detailZoom = (DetailZoomBar)view;
			detailZoom.setOnChangeValueListener(this);
			zoomBar = detailZoom.getZoomBar();
		} else if(view instanceof MessageZoomBar) {
			zoomBar = (MessageZoomBar)view;
			zoomBar.setOnSeekBarChangeListener(this);
		} else {
			zoomBar = null;
		}
		if (zoomBar != null) {
			zoomBar.setMax(255);
		}
		return zoomBar;
	}

	/** シークバー変更
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is not checked, so setProgress during binding or setColor also passes through
		// changeColor, rewriting the same value.
		changeColor(seekBar.getId(), progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The final position is applied again when the drag ends.
		int id = seekBar.getId();
		int value = seekBar.getProgress();
		changeColor(id, value);
	}

	/** 値変更
	 */
	@Override
	public void onChangeValue(int id, int value) {
		// changeColor acts only if this id equals one of the channel ids from setId.
		changeColor(id, value);
	}

/**
 * Message ids are zero until setMessage is called.
 */
private int mIdMessageAlpha = 0;
private int mIdMessageRed = 0;
private int mIdMessageGreen = 0;
private int mIdMessageBlue = 0;
/**
 * These sliders are bound in onBindDialogView and stay null until then.
 */
private MessageZoomBar mZoomBarAlpha = null;
private MessageZoomBar mZoomBarRed = null;
private MessageZoomBar mZoomBarGreen = null;
private MessageZoomBar mZoomBarBlue = null;
}
