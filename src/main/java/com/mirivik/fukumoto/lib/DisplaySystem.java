/*
 * Decides once, at construction, whether the default display is naturally portrait. Sensor events
 * are then read according to that: the horizontal and vertical rotation come from different value
 * indexes, with one axis negated on naturally landscape displays.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.hardware.SensorEvent;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*
 * 表示関連のユーティリティ
 */
public class DisplaySystem
{
	/*
	 * コンストラクタ
	 */
	public DisplaySystem(Context context)
	{
		int dispWidth;
		int dispHeight;
		int orientation;
		WindowManager wm;

		wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		dispWidth = disp.getWidth();
		dispHeight = disp.getHeight();
		orientation = getRotation(disp);
		// A negative result means getRotation could not be called, so the older getOrientation
		// supplies the rotation instead.
		if (orientation < 0)
		{
			orientation = disp.getOrientation();
		}
		// At 90 or 270 degrees the reported width and height are swapped, so 800 wide by 480 high
		// at ROTATION_90 counts as portrait, as does 480 by 800 at ROTATION_0; square displays
		// count as landscape.
		switch (orientation)
		{
		case Surface.ROTATION_90:
		case Surface.ROTATION_270:
			if (dispWidth > dispHeight)
			{
				mDisplayPortrait = true;
			}
			else
			{
				mDisplayPortrait = false;
			}
			break;
		default:
			if (dispHeight > dispWidth)
			{
				mDisplayPortrait = true;
			}
			else
			{
				mDisplayPortrait = false;
			}
			break;
		}
	}

	/*
	 * X軸の回転(横)を取得
	 */
	public float getRotateX(SensorEvent e)
	{
		float rotateX;

		if (mDisplayPortrait)  rotateX = e.values[1];
		else  rotateX = e.values[2];

		return rotateX;
	}

	/*
	 * Y軸の回転(縦)を取得
	 */
	public float getRotateY(SensorEvent e)
	{
		float rotateY;

		if (mDisplayPortrait)  rotateY = e.values[2];
		else  rotateY = - e.values[1];

		return rotateY;
	}


	private boolean mDisplayPortrait;


	/*
	 * Display.getRotation()をリフレクションで呼び出す
	 * (取得できない場合は-1)
	 */
	public static final int getRotation(Display disp)
	{
		// Returns -1 when the display is null or has no getRotation method; an exception thrown
		// inside getRotation itself is rethrown unwrapped.
		int result = -1;

		if (disp == null)  return result;

		Method getRotationMethod = null;
		try
		{
			Class<? extends Display> cDisp = disp.getClass();
			getRotationMethod = cDisp.getMethod("getRotation");
		}
		catch (NoSuchMethodException e)
		{
		}

		try
		{
			if (getRotationMethod != null)
			{
				result = (Integer)getRotationMethod.invoke(disp);
			}
		}
		catch (InvocationTargetException e)
		{
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(e);
		}
		catch (IllegalAccessException e)
		{
		}

		return result;
	}
}
