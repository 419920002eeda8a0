/*
 * Checks how MultiTouchEvent rewrites a MotionEvent built by TouchEvents.event. Pointer down and
 * pointer up become DOWN and UP for the pointer at the action index, and a lifted pointer leaves
 * the point list. MOVE passes through unchanged, and other actions such as OUTSIDE become CANCEL.
 */
package com.mirivik.fukumoto.MusicalNote;

import static com.mirivik.fukumoto.lib.TouchEvents.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The note view's MultiTouchEvent: pointer actions folded into DOWN / UP, the pointer the event concerns, lifted pointers dropped. */
@RunWith(RobolectricTestRunner.class)
public class MultiTouchEventTest {
	@Test
	public void pointerDownFoldsIntoDownForThatPointer() {
		// (1 << 8) puts pointer index 1 in the action's index bits, so the event concerns the
		// second pointer, whose id is 7; both pointers stay in the list on a down.
		MultiTouchEvent event = new MultiTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 3, 7));
		assertEquals(MotionEvent.ACTION_DOWN, event.getAction());
		assertEquals(7, event.getEventId());
		assertEquals(2, event.getPointerCount());
		assertEquals(7f, event.getTouchPointFromId(7).getPosX(), 0f);
		assertEquals(14f, event.getY(1), 0f);
	}

	@Test
	public void pointerUpFoldsIntoUpAndDropsTheLiftedPointer() {
		// With no index bits the action concerns index 0, id 3; after the fold only id 7 remains,
		// now at index 0, and index 1 gives null.
		MultiTouchEvent event = new MultiTouchEvent(event(MotionEvent.ACTION_POINTER_UP, 3, 7));
		assertEquals(MotionEvent.ACTION_UP, event.getAction());
		assertEquals(3, event.getEventId());
		assertEquals(1, event.getPointerCount());
		assertNull(event.getTouchPointFromId(3));
		assertEquals(7, event.getTouchPoint(0).getId());
		assertNull(event.getTouchPoint(1));

		// The last pointer's UP leaves the list empty: getPoint is null and getX falls back to 0.
		MultiTouchEvent last = new MultiTouchEvent(event(MotionEvent.ACTION_UP, 7));
		assertEquals(0, last.getPointerCount());
		assertNull(last.getPoint());
		assertEquals(0f, last.getX(), 0f);
	}

	@Test
	public void otherActionsBecomeCancel() {
		assertEquals(MotionEvent.ACTION_MOVE, new MultiTouchEvent(event(MotionEvent.ACTION_MOVE, 1)).getAction());
		assertEquals(MotionEvent.ACTION_CANCEL, new MultiTouchEvent(event(MotionEvent.ACTION_OUTSIDE, 1)).getAction());
	}
}
