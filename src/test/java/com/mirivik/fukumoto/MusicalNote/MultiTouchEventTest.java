package com.mirivik.fukumoto.MusicalNote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The note view's MultiTouchEvent: pointer actions folded into DOWN / UP, the pointer the event concerns, lifted pointers dropped. */
@RunWith(RobolectricTestRunner.class)
public class MultiTouchEventTest {
	static MotionEvent event(int action, int... ids) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; ++i) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 10 * ids[i];
			coords[i].y = 20 * ids[i];
		}
		return MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void pointerDownFoldsIntoDownForThatPointer() {
		MultiTouchEvent event = new MultiTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 3, 7));
		assertEquals(MotionEvent.ACTION_DOWN, event.getAction());
		assertEquals(7, event.getEventId());
		assertEquals(2, event.getPointerCount());
		assertEquals(70f, event.getTouchPointFromId(7).getPosX(), 0f);
		assertEquals(140f, event.getY(1), 0f);
	}

	@Test
	public void pointerUpFoldsIntoUpAndDropsTheLiftedPointer() {
		MultiTouchEvent event = new MultiTouchEvent(event(MotionEvent.ACTION_POINTER_UP, 3, 7));
		assertEquals(MotionEvent.ACTION_UP, event.getAction());
		assertEquals(3, event.getEventId());
		assertEquals(1, event.getPointerCount());
		assertNull(event.getTouchPointFromId(3));
		assertEquals(7, event.getTouchPoint(0).getId());
		assertNull(event.getTouchPoint(1));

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
