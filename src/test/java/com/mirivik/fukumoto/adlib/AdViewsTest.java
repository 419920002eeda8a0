/*
 * Checks two ad views: AdDummyView holds exactly one AdImageView that takes the whole frame after
 * an exact measure and layout, and AdBaseView's static helpers turn logical sizes into drawn
 * pixels by the display density.
 */
package com.mirivik.fukumoto.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** AdDummyView's image filling its frame, and AdBaseView's scaling of logical sizes. */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void aDummyAdHoldsItsImageViewFillingTheFrame() {
		AdDummyView ad = new AdDummyView(mContext);
		assertEquals(1, ad.getChildCount());
		View image = ad.getChildAt(0);
		assertTrue(image instanceof AdImageView);
		// EXACTLY specs of 300 by 40 leave the dummy view no choice of size, so the child's size
		// after layout shows only how the dummy lays out its image.
		ad.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY));
		ad.layout(0, 0, 300, 40);
		assertEquals(300, image.getWidth());
		assertEquals(40, image.getHeight());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void logicalSizesAreScaledByTheDisplayDensity() {
		// hdpi has a density of 1.5, so 320 becomes 480 and 50 becomes 75.
		assertEquals(480, AdBaseView.getDrawWidth(mContext, 320));
		assertEquals(75, AdBaseView.getDrawHeight(mContext, 50));
	}
}
