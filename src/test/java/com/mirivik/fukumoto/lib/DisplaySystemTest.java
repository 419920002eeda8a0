/*
 * Checks that DisplaySystem uses the display's rotation and configuration to choose which
 * orientation sensor value is the X and Y tilt and with what sign. The fake event carries 1, 2 and
 * 3, so each result shows which index was read.
 */
package com.mirivik.fukumoto.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.Surface;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** DisplaySystem picks the sensor axes from the display's natural orientation. */
@RunWith(RobolectricTestRunner.class)
public class DisplaySystemTest {
	private final Context mContext = RuntimeEnvironment.getApplication();
	private final SensorEvent mEvent = SensorEventBuilder.newBuilder(
		ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION), new float[] { 1, 2, 3 }).build();

	/**
	 * Each test rotates Robolectric's default display before building its DisplaySystem.
	 */
	private void rotate(int rotation) {
		shadowOf(((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRotation(rotation);
	}

	@Test
	public void aPortraitDisplayReadsXFromTheSecondValueAndYFromTheThird() {
		DisplaySystem display = new DisplaySystem(mContext);
		assertEquals(2f, display.getRotateX(mEvent), 0f);
		assertEquals(3f, display.getRotateY(mEvent), 0f);
	}

	@Test
	@Config(qualifiers = "land")
	public void aLandscapeDisplayTurnedAQuarterIsPortraitAtRest() {
		// A landscape configuration turned 90 degrees is taken as a portrait device at rest, so X
		// again comes from the second value.
		rotate(Surface.ROTATION_90);
		DisplaySystem display = new DisplaySystem(mContext);
		assertEquals(2f, display.getRotateX(mEvent), 0f);
	}

	@Test
	public void aTallDisplayTurnedAQuarterIsLandscapeAtRest() {
		rotate(Surface.ROTATION_270);
		DisplaySystem display = new DisplaySystem(mContext);
		// A portrait configuration turned 270 degrees is taken as landscape at rest: X comes from
		// the third value and Y from the second, negated.
		assertEquals(3f, display.getRotateX(mEvent), 0f);
		assertEquals(-2f, display.getRotateY(mEvent), 0f);
	}
}
