/*
 * Checks that PreferenceData, read over the app's default shared preferences, gives one fixed set
 * of defaults both when nothing is stored and when every key holds a value of the wrong type, and
 * that a sound kind written through one instance is read back by a new one.
 */
package com.mirivik.fukumoto.MusicalNote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PreferenceData's defaults, also when a value of another type is stored under a key. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceDataTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	/**
	 * Both default tests assert through this single list, so a changed default needs changing only
	 * here.
	 */
	private void assertDefaults(PreferenceData data) {
		assertEquals(0, data.getSoundKind());
		assertTrue(data.getShowEyes());
		assertTrue(data.getShowTail());
		assertEquals(2, data.getMusicalNoteNum());
		assertEquals(1, data.getSpecialNoteNum());
		assertEquals(3, data.getAnimationSpeed());
		assertEquals(Color.WHITE, data.getColorBackground());
	}

	@Test
	public void defaultsWhenNothingIsStored() {
		assertDefaults(new PreferenceData(mContext));
	}

	@Test
	public void defaultsWhenAValueOfAnotherTypeIsStored() {
		// Each key is given a type other than the one its getter reads, such as the string "2"
		// under SoundKind or the int 0 under the eyes key, and the getters are expected to fall
		// back to their defaults instead of converting or failing; commit writes at once, so the
		// new instance below reads these values.
		PreferenceManager.getDefaultSharedPreferences(mContext).edit()
			.putString("SoundKind", "2")
			.putInt(mContext.getString(R.string.key_showeyes), 0)
			.putString(mContext.getString(R.string.key_showtail), "false")
			.putString(mContext.getString(R.string.key_musicalnotenum), "4")
			.putBoolean(mContext.getString(R.string.key_specialnotenum), true)
			.putFloat(mContext.getString(R.string.key_animationspeed), 5f)
			.putString(mContext.getString(R.string.key_colorbackground), "#000000").commit();
		assertDefaults(new PreferenceData(mContext));
	}

	@Test
	public void soundKindIsWrittenAndReadBack() {
		new PreferenceData(mContext).setSoundKind(MainView.SOUND_KIND_VIB);
		assertEquals(MainView.SOUND_KIND_VIB, new PreferenceData(mContext).getSoundKind());
	}
}
