/*
 * Drives MusicalNoteActivity through Robolectric's activity controller and checks the note view,
 * button bar, ad, preferences and lifecycle from outside. Before each test a fresh activity is
 * brought to resume and the main looper is drained. Helpers give the note view its surface, read
 * and set the notes' private fields by reflection, and send touches through dispatchTouchEvent.
 * Time moves only when idle advances the looper clock, so note motion and the ad's delay are
 * checked at exact simulated times. The sound pool is the one value waited for in real time, with
 * sleeps.
 */
package com.mirivik.fukumoto.MusicalNote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mirivik.fukumoto.IMobile.IMobileView;
import com.mirivik.fukumoto.lib.TimerHandler;
import com.mirivik.fukumoto.lib.TouchEvents;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import jp.co.imobile.android.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The app at work through MusicalNoteActivity and its views, Robolectric playing the platform. */
@RunWith(RobolectricTestRunner.class)
public class MusicalNoteActivityTest {
	/**
	 * Sound-set button ids, in the order the button bar layout is expected to hold them as
	 * children.
	 */
	private static final int[] BUTTON_IDS = { R.id.mIdButtonClavi, R.id.mIdButtonHits, R.id.mIdButtonPerc,
		R.id.mIdButtonSynth, R.id.mIdButtonVib };

	private ActivityController<MusicalNoteActivity> mController;
	private MusicalNoteActivity mActivity;
	private MusicalNoteView mNoteView;

	@Before
	public void startActivity() {
		// setup brings the activity to resumed and visible; one test also calls this method
		// partway through to stand for the next launch.
		mController = Robolectric.buildActivity(MusicalNoteActivity.class).setup();
		mActivity = mController.get();
		// idle(0) runs only messages already due and leaves delayed ones, such as the ad's, for
		// the tests to reach.
		idle(0);
		mNoteView = mActivity.findViewById(R.integer.mIdColoringView);
	}

	private static void idle(long millis) {
		// idleFor moves the main looper clock forward and runs each message that falls due in that
		// span, in time order.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Gives the note view its surface through its holder's callbacks, as the platform does. */
	private void giveSurface() {
		SurfaceHolder holder = mNoteView.getHolder();
		// The callbacks come from the shadow's fake holder while the view's own holder is passed
		// to them; created comes before changed, and changed carries the laid-out size.
		for (SurfaceHolder.Callback callback : shadowOf((SurfaceView)mNoteView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, mNoteView.getWidth(), mNoteView.getHeight());
		}
	}

	private List<NoteData> notes() {
		// The touch test expects a held note to move to the end of this list, so indexes taken
		// before a touch can point at other notes afterwards.
		return ReflectionHelpers.getField(mNoteView, "mNoteDataList");
	}

	private SoundPool soundPool() {
		return ReflectionHelpers.getField(mNoteView, "mSoundPool");
	}

	private static float field(Object object, String name) {
		return ReflectionHelpers.<Float>getField(object, name);
	}

	private static void place(NoteData note, float x, float y) {
		// The private position fields are floats; the values are boxed to Float here to match
		// them.
		ReflectionHelpers.setField(note, "mPosX", x);
		ReflectionHelpers.setField(note, "mPosY", y);
	}

	private static MusicalData data(NoteData note) {
		return ReflectionHelpers.getField(note, "mMusicalData");
	}

	/** Puts every note at the top left, and the given ones each at its own place. */
	private void placeApart(NoteData[] targets, float[][] places) {
		for (NoteData note : notes())	place(note, 0, 0);
		for (int i = 0; i < targets.length; ++i)	place(targets[i], places[i][0], places[i][1]);
	}

	private void touch(int action, int[] ids, float[]... points) {
		mNoteView.dispatchTouchEvent(TouchEvents.event(action, ids, points));
	}

	private static float[] centre(NoteData note) {
		MusicalData data = data(note);
		// The centre is the position plus half the image size; for example, a 40x30 image at
		// 200,250 is touched at 220,265.
		return new float[] { field(note, "mPosX") + data.getWidth() / 2f, field(note, "mPosY") + data.getHeight() / 2f };
	}

	private void waitForSoundPool(SoundPool old) throws InterruptedException {
		// Polls up to 500 times at 10 ms (about 5 s) until the view holds a pool that is new and
		// not null; if none appears it returns without failing, and the next check fails instead.
		for (int i = 0; i < 500 && (soundPool() == old || soundPool() == null); ++i)	Thread.sleep(10);
	}

	@Test
	public void launcherShowsTheAdTheNoteViewAndTheFiveButtonsWithClaviSelected() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(mActivity.getPackageName());
		assertEquals(MusicalNoteActivity.class.getName(), mActivity.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
		assertTrue(mActivity.getApplication() instanceof MusicalNoteFreeApplication);
		MainView main = (MainView)((ViewGroup)mActivity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(main.findViewById(R.integer.mIdAdView) instanceof IMobileView);
		assertTrue(mNoteView.getWidth() > 0 && mNoteView.getHeight() > 0);
		ViewGroup buttons = main.findViewById(R.id.mIdButtonView);
		assertEquals(5, buttons.getChildCount());
		String[] words = { "Clavi", "Hits", "Perc", "Synth", "Vib" };
		for (int i = 0; i < 5; ++i) {
			Button button = (Button)buttons.getChildAt(i);
			assertEquals(words[i], button.getText().toString());
			// Only Clavi starts selected, and the selected button is the one left disabled, so it
			// cannot be pressed again.
			assertEquals(i == 0, button.isSelected());
			assertEquals(i != 0, button.isEnabled());
			// Button edges are in the bar's coordinates, so the bar's left is added before
			// comparing with the main view's width.
			assertTrue(buttons.getLeft() + button.getLeft() >= 0 && buttons.getLeft() + button.getRight() <= main.getWidth());
			assertTrue(button.getWidth() > 0);
			// One line each means every label fits its button without wrapping.
			assertEquals(1, button.getLineCount());
		}
	}

	@Test
	public void resourcesLoadForTheNoteViewAndTheButtonBar() {
		Context context = RuntimeEnvironment.getApplication();
		MusicalNoteView view = new MusicalNoteView(context);
		// Built on a bare view with no surface: 17 special images are expected, and each image has
		// to be loaded with a size under 100 px.
		MusicalData[] specials = ReflectionHelpers.getField(view, "mSpecialDataArray");
		MusicalData[] ordinary = ReflectionHelpers.getField(view, "mMusicalDataArray");
		assertEquals(17, specials.length);
		for (MusicalData data : specials)	assertTrue(data.getWidth() > 0 && data.getWidth() < 100);
		for (MusicalData data : ordinary)	assertTrue(data.getWidth() > 0 && data.getHeight() < 100);
		// Inflated with no parent: the root must carry mIdButtonView and its children must be the
		// five buttons in BUTTON_IDS order.
		View bar = LayoutInflater.from(context).inflate(R.layout.button_view, null);
		assertEquals(R.id.mIdButtonView, bar.getId());
		for (int i = 0; i < BUTTON_IDS.length; ++i)	assertSame(bar.findViewById(BUTTON_IDS[i]), ((ViewGroup)bar).getChildAt(i));
	}

	@Test
	public void notesAreMadeInsideTheViewAndMoveOnEachTick() {
		giveSurface();
		List<NoteData> notes = notes();
		// Defaults are expected to give sixteen ordinary notes and one special one, with the
		// special note first.
		assertEquals(8 * 2 + 1, notes.size());
		assertTrue(notes.get(0).isSpecialData());
		float[] before = new float[notes.size()];
		for (int i = 0; i < notes.size(); ++i) {
			NoteData note = notes.get(i);
			before[i] = field(note, "mPosX");
			assertTrue(before[i] >= 0 && before[i] + data(note).getWidth() <= mNoteView.getWidth());
			float y = field(note, "mPosY");
			assertTrue(y >= 0 && y + data(note).getHeight() <= mNoteView.getHeight());
		}
		// 50 ms of ticks must change every note's x, so no note may start with an x speed of zero.
		idle(50);
		for (int i = 0; i < notes.size(); ++i)	assertNotEquals(before[i], field(notes.get(i), "mPosX"), 0f);
	}

	@Test
	public void aSpecialNoteThatHitsAnEdgeTakesARandomSpecialNote() {
		giveSurface();
		NoteData special = notes().get(0);
		List<MusicalData> specials = Arrays.asList(ReflectionHelpers.<MusicalData[]>getField(mNoteView, "mSpecialDataArray"));
		MusicalData first = data(special);
		boolean changed = false;
		for (int i = 0; i < 50 && !changed; ++i) {
			// Each round puts the special note at the left edge moving left, so the next tick
			// bounces it; up to 50 rounds are allowed because the new image is drawn at random and
			// may repeat the old one.
			place(special, 0, 100);
			ReflectionHelpers.setField(special, "mDX", -20f);
			idle(50);
			assertTrue(specials.contains(data(special)));
			changed = data(special) != first;
		}
		assertTrue(changed);
	}

	@Test
	public void touchPlaysTheNoteHoldsItDragsItAndLetsItGo() {
		giveSurface();
		NoteData note = notes().get(1);
		// Clearing the left-eye drawable lets the test see that a touch sets it again.
		ReflectionHelpers.setField(note, "mDrawableEyeLeft", null);
		placeApart(new NoteData[] { note }, new float[][] { { 200, 250 } });
		float[] at = centre(note);

		// A down at the centre should play clavi1 from the default Clavi set, mark the note held
		// and move it to the end of the list.
		touch(MotionEvent.ACTION_DOWN, new int[] { 0 }, at);
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.clavi1));
		assertTrue(note.isEvent());
		assertSame(note, notes().get(notes().size() - 1));
		assertNotNull(ReflectionHelpers.getField(note, "mDrawableEyeLeft"));
		// A held note ignores the timer: after 200 ms of ticks its x is still 200.
		idle(200);
		assertEquals(200f, field(note, "mPosX"), 0f);

		// A move of +10,+5 shifts the note by the same amount, from 200,250 to 210,255.
		touch(MotionEvent.ACTION_MOVE, new int[] { 0 }, new float[] { at[0] + 10, at[1] + 5 });
		assertEquals(210f, field(note, "mPosX"), 0f);
		assertEquals(255f, field(note, "mPosY"), 0f);
		touch(MotionEvent.ACTION_UP, new int[] { 0 }, new float[] { at[0] + 10, at[1] + 5 });
		assertFalse(note.isEvent());
	}

	@Test
	public void twoFingersDragTwoNotesAndTheSecondKeepsFollowingAfterTheFirstLifts() {
		giveSurface();
		NoteData first = notes().get(1);
		NoteData second = notes().get(2);
		placeApart(new NoteData[] { first, second }, new float[][] { { 100, 100 }, { 200, 250 } });
		float[] a = centre(first);
		float[] b = centre(second);
		int[] both = { 0, 1 };

		touch(MotionEvent.ACTION_DOWN, new int[] { 0 }, a);
		// Index 1 in the action bits makes pointer id 1, at the second note's centre, the pointer
		// going down.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), both, a, b);
		touch(MotionEvent.ACTION_MOVE, both, new float[] { a[0] + 10, a[1] }, new float[] { b[0], b[1] + 10 });
		assertEquals(110f, field(first, "mPosX"), 0f);
		assertEquals(260f, field(second, "mPosY"), 0f);

		// With no index bits, pointer up lifts index 0, id 0, so only the first note is let go.
		touch(MotionEvent.ACTION_POINTER_UP, both, new float[] { a[0] + 10, a[1] }, new float[] { b[0], b[1] + 10 });
		assertFalse(first.isEvent());
		assertTrue(second.isEvent());
		// Pointer id 1 remains; moves to +20 and then +30 leave the second note at 250 + 30 = 280,
		// while the first stays at 110.
		touch(MotionEvent.ACTION_MOVE, new int[] { 1 }, new float[] { b[0], b[1] + 20 });
		touch(MotionEvent.ACTION_MOVE, new int[] { 1 }, new float[] { b[0], b[1] + 30 });
		assertEquals(280f, field(second, "mPosY"), 0f);
		assertEquals(110f, field(first, "mPosX"), 0f);
	}

	@Test
	public void aSoundButtonSelectsItsSetLoadsItsSoundsAndIsKeptForTheNextStart() throws Exception {
		giveSurface();
		SoundPool old = soundPool();
		// Clicking Hits should select and disable it, enable the other four and replace the sound
		// pool, which is waited for below.
		mActivity.findViewById(R.id.mIdButtonHits).performClick();
		ViewGroup buttons = mActivity.findViewById(R.id.mIdButtonView);
		for (int i = 0; i < 5; ++i) {
			assertEquals(i == 1, buttons.getChildAt(i).isSelected());
			assertEquals(i != 1, buttons.getChildAt(i).isEnabled());
		}
		waitForSoundPool(old);
		NoteData note = notes().get(3);
		placeApart(new NoteData[] { note }, new float[][] { { 200, 250 } });
		// With the Hits set loaded, note 3 is expected to play hit3.
		touch(MotionEvent.ACTION_DOWN, new int[] { 0 }, centre(note));
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.hit3));

		// A full teardown and a fresh activity: the chosen set has to survive into the next
		// instance.
		mController.pause().stop().destroy();
		startActivity();
		assertTrue(mActivity.findViewById(R.id.mIdButtonHits).isSelected());
		assertFalse(mActivity.findViewById(R.id.mIdButtonClavi).isSelected());
	}

	@Test
	public void thePreferenceMenuItemOpensThePreferenceScreen() {
		// clickMenuItem returns true only when the activity handles the item.
		assertTrue(shadowOf(mActivity).clickMenuItem(MenuData.Id.PREFERENCE));
		ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals(MusicalNotePreferenceActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(IntentData.Request.PREFERENCE, started.requestCode);
	}

	@Test
	public void preferencesApplyWhenThePreferenceScreenReturns() {
		// commit writes synchronously, so the values are stored before onActivityResult reads
		// them.
		PreferenceManager.getDefaultSharedPreferences(mActivity).edit()
			.putBoolean(mActivity.getString(R.string.key_showeyes), false)
			.putBoolean(mActivity.getString(R.string.key_showtail), false)
			.putInt(mActivity.getString(R.string.key_musicalnotenum), 1)
			.putInt(mActivity.getString(R.string.key_specialnotenum), 3)
			.putInt(mActivity.getString(R.string.key_animationspeed), 5)
			.putInt(mActivity.getString(R.string.key_colorbackground), 0xff102030).commit();
		// Called directly, as if the preference screen had just returned OK.
		mActivity.onActivityResult(IntentData.Request.PREFERENCE, Activity.RESULT_OK, null);
		View main = ((ViewGroup)mActivity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(0xff102030, ((ColorDrawable)main.getBackground()).getColor());

		giveSurface();
		List<NoteData> notes = notes();
		// A musical note count of 1 is expected to give 8 ordinary notes, plus the 3 special ones
		// set above.
		assertEquals(8 + 3, notes.size());
		for (NoteData note : notes) {
			assertNull(ReflectionHelpers.getField(note, "mDrawableEyeLeft"));
			assertNull(ReflectionHelpers.getField(note, "mDrawableTail"));
		}
		NoteData note = notes.get(5);
		place(note, 100, 100);
		float dx = field(note, "mDX");
		idle(50);
		// At speed 5 a 50 ms tick moves x by dx * 0.05 * 5; for example, a dx of 40 gives 100 + 10
		// = 110.
		assertEquals(100 + dx * 0.05f * 5, field(note, "mPosX"), 0.001f);
	}

	@Test
	public void pauseStopsTheTimerAndReleasesTheSoundsAndResumeRestartsThem() {
		TimerHandler timer = ReflectionHelpers.getField(mNoteView, "mTimerHandler");
		SoundPool old = soundPool();
		// The timer runs once the activity has resumed.
		assertTrue(timer.isMove());
		mController.pause();
		assertFalse(timer.isMove());
		// Pause stops the timer and drops the sound pool; resume must build a new pool instead of
		// reusing the old one.
		assertNull(soundPool());
		mController.resume();
		assertTrue(timer.isMove());
		assertNotNull(soundPool());
		assertNotSame(old, soundPool());
	}

	@Test
	public void theAdIsHiddenOnResumeShownFiveSecondsLaterAndStoppedOnPause() {
		IMobileView ad = mActivity.findViewById(R.integer.mIdAdView);
		AdView adView = (AdView)ad.getChildAt(0);
		// Right after resume the ad is hidden and not started, and it must stay so at 4.9 s and be
		// shown and started by 5.1 s.
		assertEquals(View.INVISIBLE, ad.getVisibility());
		assertFalse(adView.isStarted());
		idle(4900);
		assertFalse(adView.isStarted());
		idle(200);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertTrue(adView.isStarted());
		mController.pause();
		assertEquals(View.INVISIBLE, ad.getVisibility());
		assertFalse(adView.isStarted());
		// After pause no delayed start may fire, even well past the 5 s mark.
		idle(6000);
		assertFalse(adView.isStarted());
	}
}
