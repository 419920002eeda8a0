/*
 * Wraps an Android MotionEvent as an action code plus a list of TouchPoint objects, one for each
 * pointer still on the screen. The constructor asks the event for its pointer count through
 * reflection. A negative count takes the single-touch path; any other count takes the multi-touch
 * path. Either path fills mAction and mTouchPointList once, and the getters only read that state,
 * returning 0 or null when the requested point is absent.
 */
package com.mirivik.fukumoto.lib;

import android.graphics.PointF;
import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MultiTouchEvent
{
	public static final int ACTION_MASK = MotionEvent.ACTION_MASK;
	public static final int ACTION_POINTER_DOWN = MotionEvent.ACTION_POINTER_DOWN;
	public static final int ACTION_POINTER_UP = MotionEvent.ACTION_POINTER_UP;
	public static final int ACTION_POINTER_INDEX_MASK = MotionEvent.ACTION_POINTER_INDEX_MASK;
	public static final int ACTION_POINTER_INDEX_SHIFT = MotionEvent.ACTION_POINTER_INDEX_SHIFT;

	private int mAction;
	/**
	 * Filled only in the constructor, and an up action leaves out the lifted pointer, so its size
	 * can be smaller than the event's pointer count.
	 */
	private ArrayList< TouchPoint > mTouchPointList = new ArrayList< TouchPoint >();

	public MultiTouchEvent( MotionEvent event )
	{
		int pointers = getPointerCount( event );

		if ( pointers < 0 )
		{
			// Reached when the count lookup gives -1: a null event, no getPointerCount method, or
			// access refused.
			setData_Single( event, 1 );
		}
		else
		{
			setData_Multi( event, pointers );
		}
	}

	/**
	 * Keeps the raw action and records pointer 0 only for ACTION_DOWN and ACTION_MOVE, so an UP or
	 * CANCEL event ends with an empty list and the getters return 0 or null.
	 */
	private void setData_Single( MotionEvent event, int pointers )
	{
		boolean set = false;
		mAction = event.getAction();

		switch ( mAction )
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			set = true;
			break;

		default:
			break;
		}

		if ( set == true )
		{
			TouchPoint point = new TouchPoint( event, 0 );
			mTouchPointList.add( point );
		}
	}

	private void setData_Multi( MotionEvent event, int pointers )
	{
		// Masking drops the pointer index bits, so a secondary finger's down or up matches the
		// plain cases.
		int action = event.getAction() & ACTION_MASK;

		// Pointer down and up are folded into ACTION_DOWN and ACTION_UP, and any action not listed
		// becomes ACTION_CANCEL.
		switch ( action )
		{
		case MotionEvent.ACTION_DOWN:
		case ACTION_POINTER_DOWN:
			mAction = MotionEvent.ACTION_DOWN;
			break;

		case MotionEvent.ACTION_UP:
		case ACTION_POINTER_UP:
			mAction = MotionEvent.ACTION_UP;
			break;

		case MotionEvent.ACTION_MOVE:
			mAction = MotionEvent.ACTION_MOVE;
			break;

		default:
		case MotionEvent.ACTION_CANCEL:
			mAction = MotionEvent.ACTION_CANCEL;
			break;
		}

		for ( int i = 0; i < pointers; i++ )
		{
			TouchPoint point = new TouchPoint( event, i );
			mTouchPointList.add( point );
		}

		// The pointer leaving the screen is removed after all pointers are added: index 0 for the
		// final ACTION_UP, or the index packed into the action for ACTION_POINTER_UP. For example,
		// with three fingers down and the second lifting, index is 1 and the list keeps pointers 0
		// and 2.
		if ( action == MotionEvent.ACTION_UP )
		{
			mTouchPointList.remove( 0 );
		}
		else if ( action == ACTION_POINTER_UP )
		{
			int index = ( event.getAction() & ACTION_POINTER_INDEX_MASK ) >> ACTION_POINTER_INDEX_SHIFT;

			// Keeps remove from using an index beyond the pointers the event reported.
			if ( index < pointers )
			{
				mTouchPointList.remove( index );
			}
		}
	}

	public int getAction()
	{
		return mAction;
	}

	public int getPointerCount()
	{
		return mTouchPointList.size();
	}

	/**
	 * Returns the list itself, not a copy, so changes made by the caller alter this event.
	 */
	public ArrayList< TouchPoint > getPointList()
	{
		return mTouchPointList;
	}

	/**
	 * Gives the x of the first listed point, or 0 when none is listed.
	 */
	public float getX()
	{
		float x;

		if ( mTouchPointList.size() == 0 )
		{
			x = 0f;
		}
		else
		{
			TouchPoint point = mTouchPointList.get( 0 );
			x = point.getPosX();
		}

		return x;
	}

	public float getY()
	{
		float y;

		if ( mTouchPointList.size() == 0 )
		{
			y = 0f;
		}
		else
		{
			TouchPoint point = mTouchPointList.get( 0 );
			y = point.getPosY();
		}

		return y;
	}

	public PointF getPoint()
	{
		PointF point;

		if ( mTouchPointList.size() == 0 )
		{
			point = null;
		}
		else
		{
			TouchPoint touchPoint = mTouchPointList.get( 0 );
			point = new PointF( touchPoint.getPosX(), touchPoint.getPosY() );
		}

		return point;
	}

	/**
	 * An index outside 0..size-1 yields 0 instead of an exception, and getPoint(int) yields null
	 * in that case.
	 */
	public float getX( int index )
	{
		float x;

		if ( index < 0 || mTouchPointList.size() <= index )
		{
			x = 0f;
		}
		else
		{
			TouchPoint point = mTouchPointList.get( index );
			x = point.getPosX();
		}

		return x;
	}

	public float getY( int index )
	{
		float y;

		if ( index < 0 || mTouchPointList.size() <= index )
		{
			y = 0f;
		}
		else
		{
			TouchPoint point = mTouchPointList.get( index );
			y = point.getPosY();
		}

		return y;
	}

	public PointF getPoint( int index )
	{
		PointF point;

		if ( index < 0 || mTouchPointList.size() <= index )
		{
			point = null;
		}
		else
		{
			TouchPoint touchPoint = mTouchPointList.get( index );
			point = new PointF( touchPoint.getPosX(), touchPoint.getPosY() );
		}

		return point;
	}


	/**
	 * Looks up getPointerCount by reflection and returns -1 for a null event, a missing method or
	 * an IllegalAccessException.
	 */
	@SuppressWarnings( "rawtypes" )
	private static final int getPointerCount( MotionEvent event )
	{
		int pointers;

		if ( event == null )
		{
			pointers = -1;
		}
		else
		{
			Method method;
			final Class cls = event.getClass();

			try
			{
				method = cls.getMethod( "getPointerCount" );
			}
			catch ( NoSuchMethodException e )
			{
				method = null;
			}

			pointers = -1;

			try
			{
				if ( method != null )
				{
					pointers = ( (Integer)method.invoke( event ) ).intValue();
				}
			}
			catch ( InvocationTargetException e )
			{
				// Unwraps the target's own exception so that unchecked failures from
				// getPointerCount surface unchanged, while a checked one is wrapped in
				// RuntimeException.
				Throwable cause = e.getCause();

				if ( cause instanceof RuntimeException )
				{
					throw (RuntimeException)cause;
				}

				if ( cause instanceof Error )
				{
					throw (Error)cause;
				}

				throw new RuntimeException( e );
			}
			catch ( IllegalAccessException e )
			{
			}
		}

		return pointers;
	}


}
