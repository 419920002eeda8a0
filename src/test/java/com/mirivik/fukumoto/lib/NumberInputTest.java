/*
 * Tests the number entry widgets by giving them a row of a decrease button, a text field and an
 * increase button built in code, with ids passed through the static setters in place of real
 * layout resources. NumberInputView is checked on its own, NumberBasePreference when bound to a
 * row inside the app's preference activity, and ColorNumberBasePreference when its dialog holds a
 * ColorView and four NumberInputViews; stored values are read back from the activity's shared
 * preferences.
 */
package com.mirivik.fukumoto.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mirivik.fukumoto.MusicalNote.MusicalNotePreferenceActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** NumberInputView, NumberBasePreference and ColorNumberBasePreference with a caller's layout and ids. */
@RunWith(RobolectricTestRunner.class)
public class NumberInputTest {
	private static final int LAYOUT = 0x7f0a0001;
	private static final int DECREASE = 11;
	private static final int INCREASE = 12;
	private static final int TEXT = 13;

	private PreferenceActivity mActivity;
	private Context mCaller;
	/**
	 * Each listener call as the view's id and its new value, in order.
	 */
	private final List<int[]> mChanges = new ArrayList<>();

	/** The caller's row: a "-" button, the value field and a "+" button. */
	private static ViewGroup row(Context context, ViewGroup root) {
		int[] ids = { DECREASE, TEXT, INCREASE };
		for (int id : ids) {
			View view = id == TEXT ? new EditText(context) : new Button(context);
			view.setId(id);
			root.addView(view);
		}
		return root;
	}

	@Before
	public void start() {
		mActivity = Robolectric.buildActivity(MusicalNotePreferenceActivity.class).setup().get();
		// Plays the caller's layout resource LAYOUT.
		mCaller = new ContextWrapper(mActivity) {
			@Override
			public Object getSystemService(String name) {
				// Only the inflater is replaced and every other service comes from the activity;
				// cloneInContext returns the same inflater so a cloned one still builds the row.
				if (!LAYOUT_INFLATER_SERVICE.equals(name))	return super.getSystemService(name);
				return new LayoutInflater(this) {
					@Override public LayoutInflater cloneInContext(Context context) { return this; }
					@Override public View inflate(int resource, ViewGroup root) {
						assertEquals(LAYOUT, resource);
						return row(getContext(), root);
					}
				};
			}
		};
		// The layout and ids are set on the class, so this runs before input constructs any
		// NumberInputView.
		NumberInputView.setId(LAYOUT, DECREASE, INCREASE, TEXT);
	}

	private NumberInputView input(int id) {
		NumberInputView input = new NumberInputView(mCaller, null);
		input.setId(id);
		input.setOnValueChangedListener((changed, value) -> mChanges.add(new int[] { changed, value }));
		return input;
	}

	private int stored(String key) {
		// -1 marks a key with nothing stored.
		return mActivity.getPreferenceManager().getSharedPreferences().getInt(key, -1);
	}

	private static void type(View view, String text) {
		((EditText)view.findViewById(TEXT)).setText(text);
	}

	@Test
	public void buttonsStepTypedTextSetsAndValuesClampWithTheListenerToldOfRealChanges() {
		// Traced: 9 is set, increase gives the top 10 and disables itself, 20 is clamped to 10,
		// decrease gives 9, typed 4 is taken, and unparsable text gives the minimum 2 while the
		// text stays as typed and decrease is disabled.
		NumberInputView input = input(5);
		input.setValueRange(2, 10);
		input.setValue(9);
		assertEquals("9", ((EditText)input.findViewById(TEXT)).getText().toString());
		input.findViewById(INCREASE).performClick();
		assertEquals(10, input.getValue());
		assertFalse(input.findViewById(INCREASE).isEnabled());
		input.setValue(20);
		assertEquals(10, input.getValue());
		input.findViewById(DECREASE).performClick();
		assertEquals(9, input.getValue());
		type(input, "4");
		assertEquals(4, input.getValue());
		type(input, "abc");
		assertEquals(2, input.getValue());
		assertEquals("abc", ((EditText)input.findViewById(TEXT)).getText().toString());
		assertFalse(input.findViewById(DECREASE).isEnabled());
		// The clamp of 20 to an unchanged 10 is absent here, so the listener hears only real
		// changes.
		int[][] expected = { { 5, 9 }, { 5, 10 }, { 5, 9 }, { 5, 4 }, { 5, 2 } };
		assertEquals(expected.length, mChanges.size());
		for (int i = 0; i < expected.length; ++i)	assertEquals(expected[i][1], mChanges.get(i)[1]);
	}

	@Test
	public void numberPreferenceClampsPersistsAndFollowsItsButtonsAndText() {
		NumberBasePreference pref = new NumberBasePreference(mActivity, null);
		pref.setKey("number");
		pref.setSummary("Count");
		mActivity.getPreferenceScreen().addPreference(pref);
		pref.setId(DECREASE, INCREASE, TEXT);
		pref.setValueRange(1, 5);
		assertEquals("Count (1 - 5)", pref.getSummary().toString());
		// 9 is clamped to the maximum 5 before it is stored.
		pref.setValue(9);
		assertEquals(5, stored("number"));

		ViewGroup view = row(mActivity, new LinearLayout(mActivity));
		// Binding fills the row from the stored value and wires its buttons and text to the
		// preference, so the click and typing below reach the preferences; typed 0 clamps to 1 and
		// enables increase again.
		pref.onBindView(view);
		assertEquals("5", ((EditText)view.findViewById(TEXT)).getText().toString());
		assertFalse(view.findViewById(INCREASE).isEnabled());
		view.findViewById(DECREASE).performClick();
		assertEquals(4, stored("number"));
		type(view, "0");
		assertEquals(1, stored("number"));
		assertTrue(view.findViewById(INCREASE).isEnabled());

		// The row recycled for another preference edits only that one.
		NumberBasePreference other = new NumberBasePreference(mActivity, null);
		other.setKey("other");
		mActivity.getPreferenceScreen().addPreference(other);
		other.setId(DECREASE, INCREASE, TEXT);
		other.setValueRange(1, 5);
		// After typing 3 number still holds 1, so binding other replaces the row's handlers
		// instead of adding to them.
		other.onBindView(view);
		type(view, "3");
		assertEquals(3, stored("other"));
		assertEquals(1, stored("number"));
	}

	@Test
	public void colorNumberPreferenceBuildsItsColourFromTheFourInputs() {
		ColorNumberBasePreference pref = new ColorNumberBasePreference(mActivity, null);
		pref.setKey("colour");
		mActivity.getPreferenceScreen().addPreference(pref);
		// Id 20 is the colour preview and 21 to 24 the four inputs, matched to the views added
		// below.
		pref.setId(20, 21, 22, 23, 24);
		pref.setAlphaFix();
		pref.setColor(0xff102030);
		LinearLayout dialog = new LinearLayout(mActivity);
		ColorView preview = new ColorView(mActivity, null);
		preview.setId(20);
		dialog.addView(preview);
		NumberInputView[] inputs = new NumberInputView[4];
		for (int i = 0; i < 4; ++i) {
			inputs[i] = input(21 + i);
			dialog.addView(inputs[i]);
		}
		pref.onBindDialogView(dialog);
		// With the alpha fixed its input is hidden; the inputs run alpha, red, green, blue, so the
		// third shows the green 0x20 of 0xff102030.
		assertEquals(View.INVISIBLE, inputs[0].getVisibility());
		assertEquals(0x20, inputs[2].getValue());
		inputs[1].setValue(0x80);
		// 300 for blue is clamped to 0xff, and with red 0x80 the colour becomes 0xff8020ff, which
		// is stored when the dialog closes with true.
		inputs[3].setValue(300);
		assertEquals(0xff8020ff, pref.getColor());
		pref.onDialogClosed(true);
		assertEquals(0xff8020ff, stored("colour"));
	}
}
