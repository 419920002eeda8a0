/*
 * A seek-bar preference that reuses the base class's behaviour and only supplies this app's view
 * ID and widget layout.
 */
package com.mirivik.fukumoto.MusicalNote;

import android.content.Context;
import android.util.AttributeSet;

import com.mirivik.fukumoto.lib.SeekBarBasePreference;

/**
 * シークバーの値を設定する、Preference
 */
public class SeekBarPreference extends SeekBarBasePreference {

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param attrs AttributeSet
	 */
	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Both are set in the constructor, before the preference is first shown.
		setId(R.id.preference_seekbar);
		setWidgetLayoutResource(R.layout.preference_widget_seekbar);
	}
}
