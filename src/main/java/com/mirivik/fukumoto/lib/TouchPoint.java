/*
 * Captures one pointer of a MotionEvent at a given index as a fixed snapshot of its id,
 * coordinates and pressure. Each value is read by looking up the index-taking getter by name
 * through reflection and invoking it. If the event is null, the method is missing or access is
 * denied, the value stays 0. All four values are read once in the constructor and never change
 * afterwards.
 */
package com.mirivik.fukumoto.lib;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TouchPoint {

	private int		mId = 0;				// タッチID
	private float	mPosX = 0;				// タッチX座標
	private float	mPosY = 0;				// タッチY座標
	private float	mPressure = 0;			// タッチ圧力

	public TouchPoint( MotionEvent event, int index ) {
		// An exception thrown by a getter, for example for an index the event does not have,
		// propagates out of this constructor.
		mId = getPointerId( event, index );
		mPosX = getX( event, index );
		mPosY = getY( event, index );
		mPressure = getPressure( event, index );
	}

	// タッチID
	public int getId() {
		return mId;
	}

	// タッチX座標
	public float getPosX() {
		return mPosX;
	}

	// タッチY座標
	public float getPosY() {
		return mPosY;
	}

	// タッチ圧力
	public float getPressure() {
		return mPressure;
	}

	private static final int getPointerId( MotionEvent event, int index ) {
		if ( event == null ) {
			return 0;
		}

		Method method = null;
		try {
			// A failed lookup leaves method null, which yields 0 below.
			method = event.getClass().getMethod( "getPointerId", int.class );
		} catch ( NoSuchMethodException e ) {}

		int result = 0;
		try {
			// The boxed Integer returned by invoke is unboxed into result.
			result = method == null ? result : (Integer)method.invoke( event, index );
		} catch ( InvocationTargetException e ) {
			// The getter's own RuntimeException or Error is rethrown unwrapped, so callers see it
			// directly; any other cause is wrapped in a RuntimeException.
			Throwable throwable = e.getCause();
			if ( throwable instanceof RuntimeException ) { throw (RuntimeException)throwable; }
			if ( throwable instanceof Error ) { throw (Error)throwable;	}
			throw new RuntimeException( e );
		} catch ( IllegalAccessException e ) {}

		return result;
	}

	/**
	 * Same pattern as getPointerId, with a float result.
	 */
	private static final float getX( MotionEvent event, int index ) {
		if ( event == null ) {
			return 0;
		}

		Method method = null;
		try {
			method = event.getClass().getMethod( "getX", int.class );
		} catch ( NoSuchMethodException e ) {}

		float result = 0;
		try {
			result = method == null ? result : (Float)method.invoke( event, index );
		} catch ( InvocationTargetException e ) {
			Throwable throwable = e.getCause();
			if ( throwable instanceof RuntimeException ) { throw (RuntimeException)throwable; }
			if ( throwable instanceof Error ) { throw (Error)throwable;	}
			throw new RuntimeException( e );
		} catch ( IllegalAccessException e ) {}

		return result;
	}

	/**
	 * Same pattern for the Y coordinate of the pointer at index.
	 */
	private static final float getY( MotionEvent event, int index ) {
		if ( event == null ) {
			return 0;
		}

		Method method = null;
		try {
			method = event.getClass().getMethod( "getY", int.class );
		} catch ( NoSuchMethodException e ) {}

		float result = 0;
		try {
			result = method == null ? result : (Float)method.invoke( event, index );
		} catch ( InvocationTargetException e ) {
			Throwable throwable = e.getCause();
			if ( throwable instanceof RuntimeException ) { throw (RuntimeException)throwable; }
			if ( throwable instanceof Error ) { throw (Error)throwable;	}
			throw new RuntimeException( e );
		} catch ( IllegalAccessException e ) {}

		return result;
	}

	/**
	 * Same pattern for pressure; a null event or a missing method gives 0.
	 */
	private static final float getPressure( MotionEvent event, int index ) {
		if ( event == null ) {
			return 0;
		}

		Method method = null;
		try {
			method = event.getClass().getMethod( "getPressure", int.class );
		} catch ( NoSuchMethodException e ) {}

		float result = 0;
		try {
			result = method == null ? result : (Float)method.invoke( event, index );
		} catch ( InvocationTargetException e ) {
			Throwable throwable = e.getCause();
			if ( throwable instanceof RuntimeException ) { throw (RuntimeException)throwable; }
			if ( throwable instanceof Error ) { throw (Error)throwable;	}
			throw new RuntimeException( e );
		} catch ( IllegalAccessException e ) {}

		return result;
	}

}
