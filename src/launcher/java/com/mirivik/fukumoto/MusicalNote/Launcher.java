/*
 * Runs the start test through JUnit from a plain main method, so the app comes up off-device with
 * Robolectric acting as the platform. The test asks the package manager which activity answers the
 * MAIN / LAUNCHER intent and builds that activity through setup. It drains the main looper, then
 * gives the note view its surface by calling each holder callback itself. After the looper has run
 * RUN_SECONDS of timed messages, it prints the ad, note view and button bar states read back from
 * the views.
 */
package com.mirivik.fukumoto.MusicalNote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;
import java.util.List;

import jp.co.imobile.android.AdView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app with Robolectric playing the platform: the activity that the manifest's MAIN /
 * LAUNCHER intent names, in the manifest's application class; the note view gets its surface
 * through its holder's callbacks, the main looper runs some seconds of timer ticks, and what the
 * screen holds is printed. Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
	/**
	 * Seconds of simulated main-looper time the app runs before its state is printed; the heading
	 * line shows the same number.
	 */
	private static final int	RUN_SECONDS = 6;

	public static void main(String[] args)
	{
		// JUnitCore honours the class's RunWith, so the test gets the Robolectric environment even
		// when started from main.
		Result result = new JUnitCore().run(Launcher.class);
		for (Failure failure : result.getFailures())	System.err.println(failure.getTrace());
		// The exit status is 0 only when every test passed, so a calling script can tell a failure
		// apart.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		// If no activity in this package answers the intent, info is null and the next line
		// throws.
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// setup takes the activity through create, start, resume and visible, so the layout is
		// attached and measured before views are looked up.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Runs each message already due on the main looper, such as work posted during resume,
		// before any view is read.
		shadowOf(Looper.getMainLooper()).idle();

		View noteView = activity.findViewById(R.integer.mIdColoringView);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView)noteView).getFakeSurfaceHolder();
		// Each callback gets surfaceCreated before surfaceChanged, in the platform's order, and
		// surfaceChanged carries the view's laid-out size rather than zero.
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
		{
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, noteView.getWidth(), noteView.getHeight());
		}
		// idleFor moves the looper clock forward by RUN_SECONDS and runs each delayed message as
		// it falls due, so repeating timer work runs as it would in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(RUN_SECONDS));

		System.out.println(context.getString(R.string.app_name) + " (" + activity.getApplication().getClass().getSimpleName()
			+ ", " + type.getSimpleName() + ") after " + RUN_SECONDS + " s:");
		ViewGroup ad = activity.findViewById(R.integer.mIdAdView);
		// The ad container may be absent; when present, its first child is taken to be the ad
		// view.
		if (ad != null)
		{
			AdView adView = (AdView)ad.getChildAt(0);
			System.out.println("  ad:      " + ad.getClass().getSimpleName() + " " + size(ad) + (ad.isShown() ? ", shown" : ", hidden")
				+ (adView.isStarted() ? ", started" : ", stopped"));
		}
		// The note view keeps its notes in a private list read here by reflection.
		List<?> notes = ReflectionHelpers.getField(noteView, "mNoteDataList");
		System.out.println("  notes:   " + noteView.getClass().getSimpleName() + " " + size(noteView) + ", " + notes.size() + " notes");
		ViewGroup buttons = activity.findViewById(R.id.mIdButtonView);
		StringBuilder text = new StringBuilder("  buttons:");
		for (int i = 0; i < buttons.getChildCount(); ++i)
		{
			Button button = (Button)buttons.getChildAt(i);
			// A selected button's label is printed in square brackets, matching the legend at the
			// end of the line.
			text.append(' ').append(button.isSelected() ? "[" + button.getText() + "]" : button.getText());
		}
		System.out.println(text.append("   ([ ] selected)"));
	}

	/**
	 * Formats a laid-out size as width x height, for example "480x800"; a view that has not been
	 * laid out gives "0x0".
	 */
	private static String size(View view)
	{
		return view.getWidth() + "x" + view.getHeight();
	}
}
