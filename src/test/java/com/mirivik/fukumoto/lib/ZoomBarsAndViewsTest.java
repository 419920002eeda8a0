/*
 * Checks the zoom bars and small views through their children, their reported values and the text
 * they draw. The texts helper lays a view out at 200x40, draws it on a Robolectric canvas and
 * reads back each drawn string in order, so a bar's label can be compared as plain text. The last
 * test puts SelectSizeView into an activity so that a real key event can move its highlight.
 */
package com.mirivik.fukumoto.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirivik.fukumoto.MusicalNote.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** The zoom bars, RotateTextView, TextImageView and SelectSizeView with SizeList. */
@RunWith(RobolectricTestRunner.class)
public class ZoomBarsAndViewsTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	/** The texts that a view draws, in order. */
	private static List<String> texts(View view) {
		view.layout(0, 0, 200, 40);
		Canvas canvas = new Canvas();
		view.draw(canvas);
		ShadowLegacyCanvas shadow = Shadow.extract(canvas);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < shadow.getTextHistoryCount(); ++i)	texts.add(shadow.getDrawnTextEvent(i).text);
		return texts;
	}

	@Test
	public void detailZoomBarStepsWithItsButtonsDisablesThemAtTheEndsAndReportsItsId() {
		DetailZoomBar bar = new DetailZoomBar(mContext, null);
		bar.setId(77);
		List<int[]> changes = new ArrayList<>();
		bar.setOnChangeValueListener((id, value) -> changes.add(new int[] { id, value }));
		// Child 0 is the minus button and child 1 the plus button.
		View minus = bar.getChildAt(0);
		View plus = bar.getChildAt(1);
		MessageZoomBar zoom = bar.getZoomBar();
		zoom.setMax(2);
		zoom.setProgress(1);
		minus.performClick();
		assertEquals(0, zoom.getProgress());
		assertFalse(minus.isEnabled());
		plus.performClick();
		plus.performClick();
		assertEquals(2, zoom.getProgress());
		assertFalse(plus.isEnabled());
		assertTrue(minus.isEnabled());
		// This extra click at the maximum leaves the progress at 2, so the minus click after it
		// gives 1.
		plus.performClick();
		minus.performClick();
		assertEquals(1, zoom.getProgress());
		assertTrue(plus.isEnabled());
		// The listener receives the bar's view id, 77, along with the new value.
		assertArrayEquals(new int[] { 77, 1 }, changes.get(changes.size() - 1));
	}

	@Test
	public void messageZoomBarDrawsItsMessageAndTheValueFromItsMinimum() {
		MessageZoomBar bar = new MessageZoomBar(mContext, R.string.color_red);
		bar.setMax(5);
		bar.setMin(10);
		bar.setProgress(3);
		// The drawn value is the minimum plus the progress, 10 + 3 = 13, and it follows the
		// message.
		assertEquals(Arrays.asList("Red(13)"), texts(bar));
		bar.moveValue(9);
		// moveValue(9) leaves the progress at the maximum, 5.
		assertEquals(5, bar.getProgress());
		MessageZoomBar plain = new MessageZoomBar(mContext);
		plain.setProgress(7);
		// Without a message, only the value is drawn.
		assertEquals(Arrays.asList("7"), texts(plain));
	}

	@Test
	public void pictureZoomBarDrawsExpandLeftAndReduceRight() {
		PictureZoomBar bar = new PictureZoomBar(mContext, R.string.color_green, R.string.color_blue);
		// The first string is drawn first, then the second.
		assertEquals(Arrays.asList("Green", "Blue"), texts(bar));
	}

	@Test
	public void previewZoomBarRunsReversedAndShowsTheRatio() {
		PreviewZoomBar bar = new PreviewZoomBar(mContext);
		// It draws nothing until a ratio list is set.
		assertTrue(texts(bar).isEmpty());
		bar.setZoomRatioList(5, Arrays.asList(100, 150, 250));
		// Three ratios give positions 0 to 2.
		assertEquals(2, bar.getMax());
		// At first it shows the first ratio, 100, as x1.00; position 0 shows the last, 250, as
		// x2.50, so the list runs against the progress.
		assertEquals(Arrays.asList("x1.00"), texts(bar));
		bar.setProgress(0);
		assertEquals(Arrays.asList("x2.50"), texts(bar));
	}

	@Test
	public void rotatedTextMeasuresSquareOnItsLongerSideAndReversedTextDoesNot() {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		String text = "a line of text that is wider than it is tall";
		RotateTextView reversed = new RotateTextView(mContext, RotateTextView.DIRECTION.REVERSE);
		reversed.setText(text);
		reversed.measure(unspecified, unspecified);
		// The reversed text keeps the usual shape, wider than tall.
		assertTrue(reversed.getMeasuredWidth() > reversed.getMeasuredHeight());
		RotateTextView rotated = new RotateTextView(mContext, RotateTextView.DIRECTION.LEFT_RIGHT);
		rotated.setText(text);
		rotated.measure(unspecified, unspecified);
		assertEquals(reversed.getMeasuredWidth(), rotated.getMeasuredWidth());
		// LEFT_RIGHT measures a square whose side equals the reversed view's width, the longer
		// side of the text.
		assertEquals(reversed.getMeasuredWidth(), rotated.getMeasuredHeight());
	}

	@Test
	public void textImageViewStacksItsTextOverItsImage() {
		TextImageView view = new TextImageView(mContext);
		view.setImageResource(R.drawable.icon);
		view.setText("Vib");
		view.setTextColor(0xff112233);
		// The image is child 0 and the text is child 1.
		assertNotNull(((ImageView)view.getChildAt(0)).getDrawable());
		TextView text = (TextView)view.getChildAt(1);
		assertEquals("Vib", text.getText().toString());
		assertEquals(0xff112233, text.getCurrentTextColor());
	}

	@Test
	public void selectSizeViewListsTheSizesAndReportsTheOnePicked() {
		// The capacity is 2, so the third addSize fails and index 2 gives a width of 0.
		SizeList sizes = new SizeList(2);
		assertTrue(sizes.addSize(320, 240));
		assertTrue(sizes.addSize(640, 480));
		assertFalse(sizes.addSize(800, 600));
		assertEquals(0, sizes.getWidth(2));
		int[] picked = new int[2];
		SelectSizeView view = new SelectSizeView(mContext, (width, height) -> {
			picked[0] = width;
			picked[1] = height;
		});
		// Passing the current size checks its row, here position 1.
		view.setSizeList(sizes, 640, 480);
		assertEquals("320 x 240", view.getAdapter().getItem(0));
		assertEquals(1, view.getCheckedItemPosition());
		// Moving the highlight with a key reports nothing; only the click does.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(view);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		// idle runs any posted work, so a report caused by the key would arrive before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new int[2], picked);
		// Clicking position 0 reports its width and height, 320 and 240.
		view.performItemClick(null, 0, 0);
		assertArrayEquals(new int[] { 320, 240 }, picked);
	}
}
