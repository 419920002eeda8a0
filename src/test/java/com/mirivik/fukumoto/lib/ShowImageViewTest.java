/*
 * Checks ShowImageView by calling its listener and surface methods directly instead of sending
 * touch events, then reading the private photo offsets mPhotoX and mPhotoY through reflection.
 * Every test starts from the state built in show(): a 100x100 view holding a 50x50 photo, a
 * SeekBar of maximum 100 as its power bar, a power range of 2 to 10 and a reset power. The fling
 * test advances the main looper's clock so that the view's timed steps run without real waiting.
 */
package com.mirivik.fukumoto.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.widget.SeekBar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** ShowImageView on a 100x100 view with a 50x50 photo: zoom, pan, fling, edges and the message. */
@RunWith(RobolectricTestRunner.class)
public class ShowImageViewTest {
	private ShowImageView mView;
	private SeekBar mBar;

	@Before
	public void show() {
		mView = new ShowImageView(RuntimeEnvironment.getApplication());
		mView.layout(0, 0, 100, 100);
		mView.setBitmapImage(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
		mBar = new SeekBar(RuntimeEnvironment.getApplication());
		mBar.setMax(100);
		mView.setPowerBar(mBar);
		mView.setPowerMinMax(2, 10);
		mView.setPower(ShowImageView.POWER_RESET);
	}

	private float x() {
		return ReflectionHelpers.<Float>getField(mView, "mPhotoX");
	}

	private float y() {
		return ReflectionHelpers.<Float>getField(mView, "mPhotoY");
	}

	@Test
	public void thePowerBarZoomsAboutTheCentre() {
		// After the reset the bar sits at its maximum, 100, and the photo's left edge is at 0.
		assertEquals(100, mBar.getProgress());
		assertEquals(0f, x(), 0f);
		// Both offsets move by the same -50, so this zoom keeps the view centre fixed.
		mView.onProgressChanged(mBar, 75, true);
		assertEquals(-50f, x(), 0.001f);
		assertEquals(-50f, y(), 0.001f);
		// A change that is not from the user leaves the photo where it was.
		mView.onProgressChanged(mBar, 0, false);
		assertEquals(-50f, x(), 0.001f);
		// 0.25 equals the 100-pixel view side divided by the photo's longer side of 400.
		assertEquals(0.25f, mView.getPowerDefault(200, 400), 0f);
	}

	@Test
	public void aPhotoSetBeforeTheViewHasASizeShowsAtTheDefaultPowerWhenTheSurfaceComes() {
		mView = new ShowImageView(RuntimeEnvironment.getApplication());
		mView.setBitmapImage(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
		// With no size yet, setPower fails and no bitmap is shown.
		assertFalse(mView.setPower(0));
		assertNull(mView.getBitmapShown());
		mView.layout(0, 0, 100, 100);
		mView.surfaceChanged(mView.getHolder(), PixelFormat.RGBA_8888, 100, 100);
		// Once the surface reports its 100x100 size, the photo is centred at an offset of 20 on
		// both axes.
		assertEquals(20f, x(), 0f);
		assertEquals(20f, y(), 0f);
	}

	@Test
	public void scrollAndFlingMoveThePhotoAndTheFlingSlowsToAStop() {
		// Scroll distances are subtracted from the offsets, so 10 and -5 give -10 and 5.
		mView.onScroll(null, null, 10, -5);
		assertEquals(-10f, x(), 0f);
		assertEquals(5f, y(), 0f);
		mView.onFling(null, null, 1000, 0);
		// One 50 ms step at 1000 px/s moves the photo 50 pixels, from -10 to 40.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals(40f, x(), 0.001f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		float stopped = x();
		// Each later move is 0.6 of the one before (30, 18, 10.8 and so on) until the fling stops.
		assertEquals(40 + 30 + 18 + 10.8f + 6.48f + 3.888f + 2.3328f + 1.39968f, stopped, 0.01f);
		mView.onDown(null);
		assertEquals(stopped, x(), 0f);
	}

	@Test
	public void adjustKeepsAPhotoLargerThanTheViewCoveringItAndASmallerOneInside() {
		mView.setUseAdjustImage(true);
		mView.onProgressChanged(mBar, 75, true);
		mView.onScroll(null, null, 1000, -1000);
		// With adjusting on, the enlarged photo stops at -100 horizontally and 0 vertically, so it
		// still covers the view.
		assertEquals(-100f, x(), 0f);
		assertEquals(0f, y(), 0f);
		mView.onProgressChanged(mBar, 100, true);
		mView.onScroll(null, null, -1000, 1000);
		assertEquals(0f, x(), 0f);
		mView.setPower(1);
		mView.onScroll(null, null, -1000, 0);
		// Here the photo is smaller than the view, so x stops at 50, the view's 100 pixels less
		// the photo's 50.
		assertEquals(50f, x(), 0f);
	}

	@Test
	public void theMessageShowsWhenThereIsNoPhoto() {
		mView.setMessage("No photo");
		// setMessage clears the photo that show() set.
		assertNull(mView.getBitmapImage());
		Canvas canvas = new Canvas();
		// drawView is private, so it is called through reflection on a Robolectric canvas that
		// records each drawn text.
		ReflectionHelpers.callInstanceMethod(mView, "drawView", ClassParameter.from(Canvas.class, canvas));
		ShadowLegacyCanvas shadow = Shadow.extract(canvas);
		assertEquals("No photo", shadow.getDrawnTextEvent(0).text);
	}
}
