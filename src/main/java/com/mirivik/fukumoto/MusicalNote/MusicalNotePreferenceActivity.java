/*
 * Builds the settings screen from the preferences resource and then fills it in from
 * PreferenceData. Each of three range preferences gets a fixed range and its current stored value,
 * the background color preference gets its stored color with alpha fixed, and the contact entry
 * gets a view intent for the contact URL. Every entry is looked up by its key string, so the
 * resource must be added before any findPreference call, and each key must map to the preference
 * class it is cast to.
 */
package com.mirivik.fukumoto.MusicalNote;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.mirivik.fukumoto.lib.ColorBasePreference;
import com.mirivik.fukumoto.lib.RangeBasePreference;

/**
 * 環境設定画面用Activity
 * 
 */
public class MusicalNotePreferenceActivity extends PreferenceActivity {

	/**
	 * Allowed range for the note-count setting; MusicalNoteView multiplies it by its 8 note
	 * images, so 1..4 gives 8 to 32 normal notes.
	 */
	protected static final int MUSICAL_NOTE_NUM_MIN = 1;
	protected static final int MUSICAL_NOTE_NUM_MAX = 4;
	
	/**
	 * A minimum of zero allows turning special notes off; with zero, MusicalNoteView creates no
	 * special notes and loads no special sounds.
	 */
	protected static final int SPECIAL_NOTE_NUM_MIN = 0;
	protected static final int SPECIAL_NOTE_NUM_MAX = 3;
	
	/**
	 * Speed is a multiplier on each 0.05 s timer tick in MusicalNoteView, so 1..5 moves notes by
	 * 0.05 to 0.25 s of motion per tick.
	 */
	protected static final int ANIMATION_SPEED_MIN = 1;
	protected static final int ANIMATION_SPEED_MAX = 5;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //xmlで定義されたpreferenceを表示(拡張子不要)
        addPreferencesFromResource(R.layout.preferences);

        // Used here only to read the stored values shown in each entry.
        PreferenceData pref = new PreferenceData(this);
        //音符の数
        {
            CharSequence defaultkey = getText(R.string.key_musicalnotenum);
            // The cast needs the resource to declare this key as a RangeBasePreference; the same
            // holds for each block below.
            RangeBasePreference musicalNotePref = (RangeBasePreference)findPreference(defaultkey);
            //値の範囲
            musicalNotePref.setValueRange(MUSICAL_NOTE_NUM_MIN, MUSICAL_NOTE_NUM_MAX);
            //値
            int musicalNoteNum = pref.getMusicalNoteNum();
            // The range is set first and the stored value afterwards, the same order in all three
            // range blocks.
            musicalNotePref.setValue(musicalNoteNum);
        }
        //特殊音符の数
        {
            CharSequence defaultkey = getText(R.string.key_specialnotenum);
            RangeBasePreference specialNotePref = (RangeBasePreference)findPreference(defaultkey);
            //値の範囲
            specialNotePref.setValueRange(SPECIAL_NOTE_NUM_MIN, SPECIAL_NOTE_NUM_MAX);
            //値
            int specialNoteNum = pref.getSpecialNoteNum();
            specialNotePref.setValue(specialNoteNum);
        }
        //アニメーションの速さ
        {
            CharSequence defaultkey = getText(R.string.key_animationspeed);
            RangeBasePreference animationSpeedPref = (RangeBasePreference)findPreference(defaultkey);
            //値の範囲
            animationSpeedPref.setValueRange(ANIMATION_SPEED_MIN, ANIMATION_SPEED_MAX);
            //値
            int animationSpeed = pref.getAnimationSpeed();
            animationSpeedPref.setValue(animationSpeed);
        }
        // background color
        {
            CharSequence defaultkey = getText(R.string.key_colorbackground);
            ColorBasePreference colorBackgroundPref = (ColorBasePreference)findPreference(defaultkey);
            //値
            int colorBackground = pref.getColorBackground();
            colorBackgroundPref.setColor(colorBackground);
            //アルファ固定
            colorBackgroundPref.setAlphaFix();
        }
        //連絡先
        {
            CharSequence defaultkey = getText(R.string.key_contact);
            PreferenceScreen contactPref = (PreferenceScreen)findPreference(defaultkey);
            //連絡先URLを開く
            String webUrl = getString(R.string.contact_url);
            Uri uri = Uri.parse(webUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Once an intent is attached, a click on this entry launches it, opening the URL in a
            // viewer.
            contactPref.setIntent(intent);
        }
    }
}
