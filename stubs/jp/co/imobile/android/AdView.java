/*
 * Stand-in for the ad network SDK's AdView, which no package registry serves. It is a plain grey
 * box that keeps whether it is started; it fetches and shows no ad. Only the members that
 * IMobileView calls are here, with isStarted to tell the state.
 */
package jp.co.imobile.android;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
	private static final int	PLACEHOLDER_COLOR	= 0xFFC0C0C0;

	private boolean	mStarted = false;

	private AdView(Context context)
	{
		super(context);
		setBackgroundColor(PLACEHOLDER_COLOR);
	}

	public static AdView create(Context context, int mediaId, int spotId)
	{
		return new AdView(context);
	}

	public void start()
	{
		mStarted = true;
	}

	public void stop()
	{
		mStarted = false;
	}

	public boolean isStarted()
	{
		return mStarted;
	}
}
