/*
 * Builds a NoteData on a 20x10 image in a 100x100 area, sets its private position, speed, rotation
 * and tail fields by reflection, and checks move, contains, play, movePosition and stop against
 * worked numbers. move takes a time step in seconds and the area's size, and is expected to return
 * true when the note bounces. A played note is held: move leaves it still until every pointer that
 * holds it is stopped, and only the pointer that played it can move it.
 */
package com.mirivik.fukumoto.MusicalNote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** NoteData's rules: bounce off the edges, rotation and tail limits, hit box, and the event that holds a note. */
@RunWith(RobolectricTestRunner.class)
public class NoteDataTest {
	private NoteData mNote;

	@Before
	public void make() {
		Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		BitmapDrawable drawable = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
		// Matching the bitmap's density keeps the drawable's size at 20x10, with no density
		// scaling.
		drawable.setTargetDensity(bitmap.getDensity());
		mNote = new NoteData(new MusicalData(drawable, 1), 100, 100);
	}

	private void set(String name, float value) {
		ReflectionHelpers.setField(mNote, name, value);
	}

	private float get(String name) {
		return ReflectionHelpers.<Float>getField(mNote, name);
	}

	private void at(float x, float y, float dx, float dy) {
		set("mPosX", x);
		set("mPosY", y);
		set("mDX", dx);
		set("mDY", dy);
	}

	@Test
	public void startsInsideTheArea() {
		for (int i = 0; i < 50; ++i) {
			make();
			// An x in 0 to 80 and a y in 0 to 90 keep the 20x10 image inside the 100x100 area.
			assertTrue(get("mPosX") >= 0 && get("mPosX") < 80 && get("mPosY") >= 0 && get("mPosY") < 90);
			float rotateMin = get("mRotateMin");
			assertTrue(rotateMin < 0 && get("mRotateMax") > 0);
		}
	}

	@Test
	public void movesAndBouncesOffEachEdge() {
		at(40, 40, 10, -10);
		assertFalse(mNote.move(0.5f, 100, 100));
		// 40 + 10 * 0.5 = 45 and 40 - 10 * 0.5 = 35, with no edge reached.
		assertEquals(45f, get("mPosX"), 0f);
		assertEquals(35f, get("mPosY"), 0f);

		at(85, 50, 100, 0);
		assertTrue(mNote.move(0.1f, 100, 100));
		// 85 + 100 * 0.1 = 95 overshoots the right limit of 80 by 15, so x reflects to 80 - 15 =
		// 65 and dx flips.
		assertEquals(65f, get("mPosX"), 0.001f);
		assertEquals(-100f, get("mDX"), 0f);

		at(2, 50, -100, 0);
		assertTrue(mNote.move(0.1f, 100, 100));
		// 2 - 10 = -8 is reflected off 0 to 8.
		assertEquals(8f, get("mPosX"), 0.001f);
		assertEquals(100f, get("mDX"), 0f);

		at(50, 3, 0, -50);
		assertTrue(mNote.move(0.1f, 100, 100));
		// 3 - 5 = -2 is reflected to 2.
		assertEquals(2f, get("mPosY"), 0.001f);
		assertEquals(50f, get("mDY"), 0f);

		at(50, 88, 0, 50);
		assertTrue(mNote.move(0.1f, 100, 100));
		// The lower limit is 90 (100 minus the height of 10); 88 + 5 = 93 reflects to 87.
		assertEquals(87f, get("mPosY"), 0.001f);
		assertEquals(-50f, get("mDY"), 0f);
	}

	@Test
	public void rotationAndTailStopAtTheirLimitsAndTurnBack() {
		at(40, 40, 0, 0);
		set("mRotate", 95);
		set("mDRotate", 20);
		set("mRotateMax", 100);
		set("mAngle", -9);
		set("mDAngle", -10);
		set("mAngleMin", -10);
		// Rotation 95 + 20 * 0.5 = 105 stops at 100 and its speed turns; the tail angle -9 - 10 *
		// 0.5 = -14 stops at -10 and turns. Both are clamped, not reflected.
		mNote.move(0.5f, 100, 100);
		assertEquals(100f, get("mRotate"), 0f);
		assertEquals(-20f, get("mDRotate"), 0f);
		assertEquals(-10f, get("mAngle"), 0f);
		assertEquals(10f, get("mDAngle"), 0f);
	}

	@Test
	public void containsCountsTheEdgesAsInside() {
		at(30, 40, 0, 0);
		// The box runs from x 30 to 50 and y 40 to 50, with both ends counted inside.
		assertTrue(mNote.contains(30, 40));
		assertTrue(mNote.contains(50, 50));
		assertFalse(mNote.contains(29.9f, 45));
		assertFalse(mNote.contains(50.1f, 45));
		assertFalse(mNote.contains(40, 39.9f));
		assertFalse(mNote.contains(40, 50.1f));
	}

	@Test
	public void anEventHoldsTheNoteUntilItsOwnPointerStops() {
		at(40, 40, 10, 10);
		// With no sound pool, play does not hold the note.
		mNote.play(2, null);
		assertFalse(mNote.isEvent());
		mNote.play(2, new SoundPool(1, AudioManager.STREAM_MUSIC, 0));
		assertTrue(mNote.isEvent());
		// A held note stays still and move reports no bounce.
		assertFalse(mNote.move(1f, 100, 100));
		assertEquals(40f, get("mPosX"), 0f);
		// Pointer 1 did not play the note, so its move is ignored; pointer 2 moves it by 5,-5.
		mNote.movePosition(1, 5, 5);
		mNote.movePosition(2, 5, -5);
		assertEquals(45f, get("mPosX"), 0f);
		assertEquals(35f, get("mPosY"), 0f);
		// Stopping a pointer that does not hold the note leaves it held.
		mNote.stop(1);
		assertTrue(mNote.isEvent());
		mNote.stop(2);
		assertFalse(mNote.isEvent());
	}
}
