/*
 * Reads and writes app settings in the default SharedPreferences for the given Context, returning
 * fixed values from the nested Default class when nothing is stored. The sound kind uses a literal
 * key and is the only setting with a setter. Every other setting's key is a string resource,
 * resolved through the Context on each read. The int getters return the default when the stored
 * value is not an int.
 */
package com.mirivik.fukumoto.MusicalNote;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

public class PreferenceData {

	/**
	 * Held for the object's lifetime and used both to open the preferences and to turn resource
	 * IDs into key strings.
	 */
	private Context mContext;

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public PreferenceData(Context context) {
		mContext = context;
	}

	/**
	 * サウンドの種類を返す
	 * サウンドの種類は int 値とする。
	 * @return サウンドの種類
	 */
	protected int getSoundKind() {
		// pref.getInt throws ClassCastException when the stored value under this key is not an
		// int; the catch below then leaves ret at the default.
		int ret = Default.SOUND_KIND;
		try {
			SharedPreferences pref = getPreferences();
			ret = pref.getInt(Key.SOUND_KIND, ret);

		} catch (ClassCastException ex) {
			ex.fillInStackTrace();
		}
		return ret;
	}

	/**
	 * サウンドの種類を設定する
	 * サウンドの種類は int 値とする。
	 * @param soundKind サウンドの種類
	 */
	protected void setSoundKind(int soundKind) {
		SharedPreferences pref = getPreferences();
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(Key.SOUND_KIND, soundKind);
		// commit writes synchronously on the calling thread, so this call blocks until the value
		// is stored.
		editor.commit();
	}

	/**
	 * 目を表示するかを返す
	 * @return 目を表示する場合は true
	 */
	protected boolean getShowEyes() {
		boolean ret = Default.SHOW_EYES;
		try {
			Context context = mContext;
			// getString throws Resources.NotFoundException for an unknown ID; the broad Exception
			// catch here covers that as well as a non-boolean stored value, so either way the
			// default is returned.
			String keyShowEyes = context.getString(Key.SHOW_EYES);
			SharedPreferences pref = getPreferences();
			ret = pref.getBoolean(keyShowEyes, ret);

		} catch (Exception ex) {
			ex.fillInStackTrace();
		}
		return ret;
	}

	/**
	 * 尻尾を表示するかを返す
	 * @return 尻尾を表示する場合は true
	 */
	protected boolean getShowTail() {
		boolean ret = Default.SHOW_TAIL;
		try {
			Context context = mContext;
			String keyShowTail = context.getString(Key.SHOW_TAIL);
			SharedPreferences pref = getPreferences();
			ret = pref.getBoolean(keyShowTail, ret);

		} catch (Exception ex) {
			ex.fillInStackTrace();
		}
		return ret;
	}

	/**
	 * 音符の表示数を返す
	 * @return 音符の表示数
	 */
	protected int getMusicalNoteNum() {
		int ret = Default.MUSICAL_NOTE_NUM;
		try {
			SharedPreferences pref = getPreferences();
			// Only ClassCastException is caught here, so a failed resource lookup propagates to
			// the caller, unlike in the boolean getters.
			String key = mContext.getString(Key.MUSICAL_NOTE_NUM);
			ret = pref.getInt(key, ret);

		} catch (ClassCastException ex) {
			ex.fillInStackTrace();
		}
		return ret;
	}

	/**
	 * 特別な音符の表示数
	 * @return 特別な音符の表示数
	 */
	protected int getSpecialNoteNum() {
		int ret = Default.SPECIAL_NOTE_NUM;
		try {
			SharedPreferences pref = getPreferences();
			String key = mContext.getString(Key.SPECIAL_NOTE_NUM);
			ret = pref.getInt(key, ret);

		} catch (ClassCastException ex) {
			ex.fillInStackTrace();
		}
		return ret;
	}

	/**
	 * アニメーション速度の取得
	 * @return アニメーション速度
	 */
	protected int getAnimationSpeed() {
		int ret = Default.ANIMATION_SPEED;
		try {
			SharedPreferences pref = getPreferences();
			String key = mContext.getString(Key.ANIMATION_SPEED);
			ret = pref.getInt(key, ret);

		} catch (ClassCastException ex) {
			ex.fillInStackTrace();
		}
		return ret;
	}

	/**
	 * 背景色の取得
	 * @return 背景色
	 */
	protected int getColorBackground() {
		int ret = Default.COLOR_BACKGROUND;
		try {
			SharedPreferences pref = getPreferences();
			String key = mContext.getString(Key.COLOR_BACKGROUND);
			// The colour is stored as a packed ARGB int, so a value saved in any other type yields
			// Color.WHITE.
			ret = pref.getInt(key, ret);

		} catch (ClassCastException ex) {
			ex.fillInStackTrace();
		}
		return ret;
	}

	/**
	 * SharedPreferences を取得する
	 * @return SharedPreferences
	 */
	private SharedPreferences getPreferences() {
		// Looked up afresh on every call instead of being cached, so each getter reads the current
		// file.
		return PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	/**
	 * キーを保持するクラス
	 */
	private static class Key {
		/**
		 * A plain string key, while the other keys are resource IDs that need mContext to resolve.
		 */
		private static final String SOUND_KIND = "SoundKind";

		private static final int SHOW_EYES = R.string.key_showeyes;				// 目の表示
		private static final int SHOW_TAIL = R.string.key_showtail;				// 尻尾の表示
		private static final int MUSICAL_NOTE_NUM = R.string.key_musicalnotenum;	// 音符の表示数
		private static final int SPECIAL_NOTE_NUM = R.string.key_specialnotenum;	// スペシャル音符の表示数
		private static final int ANIMATION_SPEED = R.string.key_animationspeed;	// アニメーション速度
		private static final int COLOR_BACKGROUND = R.string.key_colorbackground;	// 背景色
	}

	/**
	 * デフォルト値を保持するクラス
	 */
	private static class Default {
		/**
		 * Used only as read fallbacks and never written back to the preferences.
		 */
		private static final int    SOUND_KIND = MainView.SOUND_KIND_CLAVI;
		private static final boolean SHOW_EYES = true;						// 目を表示
		private static final boolean SHOW_TAIL = true;						// 尻尾を表示
		private static final int    MUSICAL_NOTE_NUM = 2;					// 音符の表示数
		private static final int    SPECIAL_NOTE_NUM = 1;						// スペシャル音符の表示数
		private static final int    ANIMATION_SPEED = 3;						// アニメーション速度
		private static final int    COLOR_BACKGROUND = Color.WHITE;			// 背景色
	}
}
