package com.mirivik.fukumoto.lib;

import android.view.MotionEvent;

/** Builds a MotionEvent of several pointers, each with its id, point and a pressure of 0.5. */
public final class TouchEvents {
	private TouchEvents() {
	}

	public static MotionEvent event(int action, int[] ids, float[]... points) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; ++i) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i][0];
			coords[i].y = points[i][1];
			coords[i].pressure = 0.5f;
		}
		return MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Each pointer at (id, 2 x id). */
	public static MotionEvent event(int action, int... ids) {
		float[][] points = new float[ids.length][];
		for (int i = 0; i < ids.length; ++i)	points[i] = new float[] { ids[i], 2 * ids[i] };
		return event(action, ids, points);
	}
}
