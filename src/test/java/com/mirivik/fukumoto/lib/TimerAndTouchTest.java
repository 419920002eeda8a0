/*
 * Checks TimerHandler and ImageZoomAction by advancing the main looper's clock with idle. It also
 * checks the pointer snapshots that TouchPoint and MultiTouchEvent take from events built by
 * TouchEvents. Listeners count their calls in mFired, which starts at 0 in each test because JUnit
 * creates a new instance per test.
 */
package com.mirivik.fukumoto.lib;

import static com.mirivik.fukumoto.lib.TouchEvents.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TimerHandler and ImageZoomAction on the main looper; TouchPoint and MultiTouchEvent snapshots. */
@RunWith(RobolectricTestRunner.class)
public class TimerAndTouchTest {
	private int mFired;

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void aOneShotTimerFiresOnce() {
		TimerHandler timer = new TimerHandler(() -> ++mFired, 100, false);
		timer.start();
		// Starting an already started one-shot timer adds no second firing.
		timer.start();
		idle(99);
		assertEquals(0, mFired);
		idle(1000);
		assertEquals(1, mFired);
		assertFalse(timer.isMove());
	}

	@Test
	public void aRepeatingTimerFiresUntilStopped() {
		TimerHandler timer = new TimerHandler(100, true);
		timer.setOnTimerListener(() -> ++mFired);
		timer.start();
		idle(350);
		// A 100 ms period fires at 100, 200 and 300 ms within 350 ms.
		assertEquals(3, mFired);
		timer.stop();
		idle(1000);
		assertEquals(3, mFired);
	}

	@Test
	public void zoomStepsEndAtTheFinalScaleAndTellTheListener() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		view.setImageBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		view.layout(0, 0, 100, 100);
		ImageZoomAction zoom = new ImageZoomAction(100, action -> ++mFired);
		zoom.startZoom();
		// Before setZoom, startZoom does not start a zoom.
		assertFalse(zoom.isMove());
		zoom.setZoom(view, 10, 20, 1f, 2f, 400);
		zoom.startZoom();
		// Halfway through the 400 ms zoom, the scale is halfway from 1 to 2.
		idle(200);
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		assertEquals(1.5f, values[Matrix.MSCALE_X], 0.001f);
		idle(1000);
		assertEquals(1, mFired);
		view.getImageMatrix().getValues(values);
		assertEquals(2f, values[Matrix.MSCALE_X], 0f);
		// The point (10, 20) stays fixed: 10 x (1 - 2) = -10 and 20 x (1 - 2) = -20.
		assertEquals(-10f, values[Matrix.MTRANS_X], 0f);
		assertEquals(-20f, values[Matrix.MTRANS_Y], 0f);
		// A final scale of 0 hides the view once the zoom ends.
		zoom.setZoom(view, 0, 0, 1f, 0f, 100);
		zoom.startZoom();
		idle(100);
		assertEquals(ImageView.INVISIBLE, view.getVisibility());
	}

	@Test
	public void aTouchPointKeepsItsPointersValues() {
		// Pointer index 1 is id 9, at (9, 18) with a pressure of 0.5.
		TouchPoint point = new TouchPoint(event(MotionEvent.ACTION_MOVE, 4, 9), 1);
		assertEquals(9, point.getId());
		assertEquals(9f, point.getPosX(), 0f);
		assertEquals(18f, point.getPosY(), 0f);
		assertEquals(0.5f, point.getPressure(), 0f);
		// A null event gives id 0.
		assertEquals(0, new TouchPoint(null, 0).getId());
	}

	@Test
	public void multiTouchFoldsPointerActionsAndDropsTheLiftedPointer() {
		// Index 1 in the bits from 8 up marks the pointer that goes down, and the action folds to
		// ACTION_DOWN.
		MultiTouchEvent down = new MultiTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 4, 9));
		assertEquals(MotionEvent.ACTION_DOWN, down.getAction());
		assertEquals(2, down.getPointerCount());
		assertEquals(9f, down.getX(1), 0f);

		MultiTouchEvent up = new MultiTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << 8), 4, 9));
		assertEquals(MotionEvent.ACTION_UP, up.getAction());
		// The lifted pointer at index 1 is dropped, leaving id 4 at (4, 8).
		assertEquals(1, up.getPointerCount());
		assertEquals(4f, up.getX(), 0f);
		assertEquals(8f, up.getPoint(0).y, 0f);
		assertNull(up.getPoint(1));

		MultiTouchEvent last = new MultiTouchEvent(event(MotionEvent.ACTION_UP, 4));
		// ACTION_UP of the only pointer leaves no pointers, and getY then returns 0.
		assertEquals(0, last.getPointerCount());
		assertEquals(0f, last.getY(), 0f);
		assertEquals(MotionEvent.ACTION_MOVE, new MultiTouchEvent(event(MotionEvent.ACTION_MOVE, 4)).getAction());
		assertEquals(MotionEvent.ACTION_CANCEL, new MultiTouchEvent(event(MotionEvent.ACTION_CANCEL, 4)).getAction());
		// ACTION_OUTSIDE folds into ACTION_CANCEL.
		assertTrue(new MultiTouchEvent(event(MotionEvent.ACTION_OUTSIDE, 4)).getAction() == MotionEvent.ACTION_CANCEL);
	}
}
