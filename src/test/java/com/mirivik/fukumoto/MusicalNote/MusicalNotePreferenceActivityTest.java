/*
 * Opens MusicalNotePreferenceActivity over the default shared preferences and checks each entry
 * through its own widgets. Seek bars are reached by binding the entry's row, check boxes and the
 * contact entry by performClick, and the colour entry through the dialog it opens. Stored values
 * are read back through PreferenceData or the preferences themselves. Before the screen opens the
 * musical note count is stored as 3, so that bar starts from a stored value and the others start
 * from their defaults.
 */
package com.mirivik.fukumoto.MusicalNote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.Button;

import com.mirivik.fukumoto.lib.ColorView;
import com.mirivik.fukumoto.lib.DetailZoomBar;
import com.mirivik.fukumoto.lib.MessageZoomBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The preference screen: its entries, the values they show and store, the colour dialog and the contact entry. */
@RunWith(RobolectricTestRunner.class)
public class MusicalNotePreferenceActivityTest {
	private MusicalNotePreferenceActivity mActivity;
	private SharedPreferences mPreferences;

	@Before
	public void start() {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Stored before the activity is built, so the bar reads it when its row binds.
		mPreferences.edit().putInt(key(R.string.key_musicalnotenum), 3).commit();
		mActivity = Robolectric.buildActivity(MusicalNotePreferenceActivity.class).setup().get();
	}

	private String key(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private Preference preference(int keyId) {
		return mActivity.findPreference(key(keyId));
	}

	private MessageZoomBar bindSeekBar(int keyId) {
		// getView with no recycled view inflates and binds the entry's row, which holds its seek
		// bar.
		View view = preference(keyId).getView(null, mActivity.getListView());
		return view.findViewById(R.id.preference_seekbar);
	}

	private void click(int keyId) {
		preference(keyId).performClick(mActivity.getPreferenceScreen());
		// Runs work the click posted, such as showing a dialog or starting an activity, before the
		// test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachEntryHasItsType() {
		assertTrue(preference(R.string.key_showeyes) instanceof CheckBoxPreference);
		assertTrue(preference(R.string.key_showtail) instanceof CheckBoxPreference);
		assertTrue(preference(R.string.key_musicalnotenum) instanceof SeekBarPreference);
		assertTrue(preference(R.string.key_specialnotenum) instanceof SeekBarPreference);
		assertTrue(preference(R.string.key_animationspeed) instanceof SeekBarPreference);
		assertTrue(preference(R.string.key_colorbackground) instanceof ColorDialogSeekBarPreference);
		assertTrue(preference(R.string.key_contact) instanceof PreferenceScreen);
	}

	@Test
	public void seekBarsShowTheStoredValueOrTheDefaultAndStoreWhereTheyAreLeft() {
		MessageZoomBar notes = bindSeekBar(R.string.key_musicalnotenum);
		// Progress is the value minus one: a stored 3 with a max of 3 shows as 2, the speed
		// default of 3 also shows as 2, and the special note default shows as 1.
		assertEquals(3, notes.getMax());
		assertEquals(3 - 1, notes.getProgress());
		MessageZoomBar speed = bindSeekBar(R.string.key_animationspeed);
		assertEquals(3 - 1, speed.getProgress());
		MessageZoomBar specials = bindSeekBar(R.string.key_specialnotenum);
		assertEquals(1, specials.getProgress());

		SeekBarPreference pref = (SeekBarPreference)preference(R.string.key_animationspeed);
		// Progress 3 is stored as 3 + 1 = 4, and only when tracking stops.
		speed.setProgress(3);
		pref.onStartTrackingTouch(speed);
		pref.onStopTrackingTouch(speed);
		assertEquals(3 + 1, mPreferences.getInt(key(R.string.key_animationspeed), -1));
		assertEquals(4, new PreferenceData(mActivity).getAnimationSpeed());

		// A listener that returns false refuses the change, so moving to 0 leaves 4 stored.
		pref.setOnPreferenceChangeListener((preference, value) -> false);
		speed.setProgress(0);
		pref.onStopTrackingTouch(speed);
		assertEquals(4, new PreferenceData(mActivity).getAnimationSpeed());
	}

	@Test
	public void eyesAndTailToggle() {
		// Each click flips the check box; show eyes is expected to start true.
		click(R.string.key_showeyes);
		assertFalse(new PreferenceData(mActivity).getShowEyes());
		click(R.string.key_showeyes);
		assertTrue(new PreferenceData(mActivity).getShowEyes());
		click(R.string.key_showtail);
		assertFalse(new PreferenceData(mActivity).getShowTail());
	}

	private AlertDialog openColourDialog() {
		click(R.string.key_colorbackground);
		return (AlertDialog)ShadowDialog.getLatestDialog();
	}

	private static int previewColour(AlertDialog dialog) {
		ColorView view = dialog.findViewById(R.id.mIdColorView);
		// The preview colour is read from the view's private field.
		return ReflectionHelpers.<Integer>getField(view, "mColor");
	}

	@Test
	public void colourDialogBarsChangeThePreviewAndOkStoresTheColourWithAlphaFixed() {
		AlertDialog dialog = openColourDialog();
		// With nothing stored the preview starts white, and the alpha bar is hidden so alpha stays
		// ff.
		assertEquals(0xffffffff, previewColour(dialog));
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.mIdZoomBarAlpha).getVisibility());
		DetailZoomBar red = dialog.findViewById(R.id.mIdZoomBarRed);
		red.getZoomBar().setProgress(0x40);
		DetailZoomBar blue = dialog.findViewById(R.id.mIdZoomBarBlue);
		blue.getZoomBar().setProgress(0x81);
		((Button)blue.getChildAt(0)).performClick();		// its "-" button
		assertEquals(0xff40ff80, previewColour(dialog));

		// OK stores the previewed colour.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xff40ff80, new PreferenceData(mActivity).getColorBackground());

		dialog = openColourDialog();
		assertEquals(0xff40ff80, previewColour(dialog));
		((DetailZoomBar)dialog.findViewById(R.id.mIdZoomBarGreen)).getZoomBar().setProgress(0);
		// Cancel throws away the green change, so the stored colour is unchanged.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xff40ff80, new PreferenceData(mActivity).getColorBackground());
	}

	@Test
	public void colourDialogCancelWithNothingStoredGivesBackTheColourItOpenedWith() {
		AlertDialog dialog = openColourDialog();
		((DetailZoomBar)dialog.findViewById(R.id.mIdZoomBarRed)).getZoomBar().setProgress(16);
		// Cancel with nothing stored: on reopening, red is back at 255 and the preview is white
		// again.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		dialog = openColourDialog();
		assertEquals(255, ((DetailZoomBar)dialog.findViewById(R.id.mIdZoomBarRed)).getZoomBar().getProgress());
		assertEquals(0xffffffff, previewColour(dialog));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xffffffff, new PreferenceData(mActivity).getColorBackground());
	}

	@Test
	public void contactEntryOpensTheContactPage() {
		click(R.string.key_contact);
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The contact entry opens ACTION_VIEW with the contact_url string as its data.
		assertEquals(mActivity.getString(R.string.contact_url), intent.getDataString());
	}
}
