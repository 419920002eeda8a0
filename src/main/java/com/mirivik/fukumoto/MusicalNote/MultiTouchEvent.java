/*
 * Flattens a MotionEvent into one action code and a list of TouchPoint entries for the pointers
 * still down. The pointer count is read by reflection. When that fails, the event is read as a
 * single touch; otherwise every pointer is copied and the action is folded into DOWN, UP, MOVE or
 * CANCEL, whichever pointer it refers to. mEventId keeps the id of the pointer the action refers
 * to. Accessors read from the list and give 0 or null for an empty list or an out-of-range index.
 */
package com.mirivik.fukumoto.MusicalNote;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.mirivik.fukumoto.lib.TouchPoint;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MultiTouchEvent
{
	//--------------------------------------------------------------------------
	// 定数定義
	//--------------------------------------------------------------------------
	public static final int	ACTION_MASK = MotionEvent.ACTION_MASK;
	public static final int ACTION_POINTER_DOWN = MotionEvent.ACTION_POINTER_DOWN;
	public static final int ACTION_POINTER_INDEX_MASK = MotionEvent.ACTION_POINTER_INDEX_MASK;
	public static final int ACTION_POINTER_INDEX_SHIFT = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	public static final int ACTION_POINTER_UP = MotionEvent.ACTION_POINTER_UP;

	//--------------------------------------------------------------------------
	// メンバ変数
	//--------------------------------------------------------------------------
	private int						mAction;			// アクション
	/**
	 * Set only on the multi-touch path, to the id of the pointer at the action's index; otherwise
	 * it stays 0.
	 */
	private int						mEventId;			// 最終イベントのポインタID
	private	ArrayList<TouchPoint>	mTouchPointList;	// タッチポイントリスト

	//--------------------------------------------------------------------------
	// コンストラクタ
	//--------------------------------------------------------------------------
	/*
	 *	コンストラクタ
	 */
	public MultiTouchEvent(MotionEvent event)
	{
		mTouchPointList = new ArrayList<TouchPoint>();

		// -1 means the count could not be read, which includes a null event.
		int	pointerNum = getPointerCount(event);
		if ( pointerNum < 0 )
		{
			setData_Single(event, 1);			// events is not MultiTouch
		}
		else
		{
			setData_Multi(event, pointerNum);		// multi_event is MultiTouch
		}
	}

	//--------------------------------------------------------------------------
	// 情報取得／設定
	//--------------------------------------------------------------------------
	/*
	 *	アクションの取得
	 */
	public int getAction()
	{
		return mAction;
	}

	/*
	 *	ポインタの取得
	 */
	public int getEventId()
	{
		return mEventId;
	}

	/*
	 *	ポインタ数の取得
	 */
	public int getPointerCount()
	{
		return mTouchPointList.size();
	}

	/*
	 *	ポインタリストの取得
	 */
	public ArrayList<TouchPoint> getPointList()
	{
		// The live list is returned, so changes made by the caller show up here.
		return mTouchPointList;
	}

	/*
	 *	タッチポイントを取得
	 */
	public TouchPoint getTouchPoint(int index)
	{
		TouchPoint	point;
		// An out-of-range index gives null rather than throwing.
		if ( index < 0 || mTouchPointList.size() <= index )			point = null;
		else															point = mTouchPointList.get(index);
		return point;
	}

	/*
	 *	IDからタッチポイントを取得
	 */
	public TouchPoint getTouchPointFromId(int id)
	{
		TouchPoint	pnt;				// ポインタ
		int			nMax = mTouchPointList.size();

		for ( int i = 0; i < nMax; ++i )
		{
			pnt = mTouchPointList.get(i);
			// The first match wins; null comes back when no pointer has that id.
			if ( pnt.getId() == id )	return pnt;
		}
		return null;
	}

	/*
	 *	X／Yの取得
	 */
	public float getX()
	{
		float	ret;
		// With no points, for example after a single-touch UP, the position reads as 0.
		if ( mTouchPointList.size() == 0 )
		{
			ret = 0;
		}
		else
		{
			TouchPoint	point = mTouchPointList.get(0);
			ret = point.getPosX();
		}
		return ret;
	}

	public float getY()
	{
		float	ret;
		if ( mTouchPointList.size() == 0 )
		{
			ret = 0;
		}
		else
		{
			TouchPoint	point = mTouchPointList.get(0);
			ret = point.getPosY();
		}
		return ret;
	}

	public PointF getPoint()
	{
		PointF	ret;
		if ( mTouchPointList.size() == 0 )
		{
			ret = null;
		}
		else
		{
			TouchPoint	point = mTouchPointList.get(0);
			ret = new PointF(point.getPosX(), point.getPosY());
		}
		return ret;
	}

	/*
	 *	X／Yの取得
	 */
	public float getX(int index)
	{
		float	ret;
		if ( index < 0 || mTouchPointList.size() <= index )
		{
			ret = 0;				// 無いものは０とする
		}
		else
		{
			TouchPoint	point = mTouchPointList.get(index);
			ret = point.getPosX();
		}
		return ret;
	}

	public float getY(int index)
	{
		float	ret;
		if ( index < 0 || mTouchPointList.size() <= index )
		{
			ret = 0;				// 無いものは０とする
		}
		else
		{
			TouchPoint	point = mTouchPointList.get(index);
			ret = point.getPosY();
		}
		return ret;
	}

	public PointF getPoint(int index)
	{
		PointF	ret;
		if ( index < 0 || mTouchPointList.size() <= index )
		{
			ret = null;		// 無いものはnullとする
		}
		else
		{
			TouchPoint	point = mTouchPointList.get(index);
			ret = new PointF(point.getPosX(), point.getPosY() );
		}
		return ret;
	}

	//--------------------------------------------------------------------------
	// 内部処理
	//--------------------------------------------------------------------------
	/*
	 *	タッチイベントを設定する
	 */
	private	void setData_Single(MotionEvent event, int size)
	{
		// On this path the raw action value is kept as it is.
		mAction = event.getAction();					// アクション取得
		boolean		addPoint;
		switch(mAction)				// アクションの処理
		{
		// Only DOWN and MOVE add a point, so UP, CANCEL and other actions leave the list empty.
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			addPoint = true;
			break;
		default:
			addPoint = false;
		}

		mEventId = 0;
		if ( addPoint == true )
		{
			// Only pointer index 0 is read.
			TouchPoint	point = new TouchPoint(event, 0);
			mTouchPointList.add(point);	// タッチポイントを設定
		}
	}

	/*
	 *	マルチタッチイベントを設定する
	 */
	private void setData_Multi(MotionEvent event, int size)
	{
		// Masking drops the pointer-index bits so the cases below can match ACTION_POINTER_DOWN
		// and ACTION_POINTER_UP for any finger.
		int	action = event.getAction() & ACTION_MASK;

		// アクションの設定
		switch(action)
		{
		case MotionEvent.ACTION_DOWN:
		case ACTION_POINTER_DOWN:
			// 一本目のタッチ or ２本目以降のタッチ
			mAction = MotionEvent.ACTION_DOWN;
			break;

		case MotionEvent.ACTION_UP:
		case ACTION_POINTER_UP:
			// 一本目のタッチ終了 or ２本目以降のタッチ終了
			mAction = MotionEvent.ACTION_UP;
			break;

		case MotionEvent.ACTION_MOVE:
			// タッチの移動
			mAction = MotionEvent.ACTION_MOVE;
			break;

		// ACTION_CANCEL itself and any other masked action are reported as CANCEL.
		default:
			// その他
			mAction = MotionEvent.ACTION_CANCEL;
			break;

		}

		// イベントがあったPointerを記録
		int	eventNo		= (event.getAction() & ACTION_POINTER_INDEX_MASK) >> ACTION_POINTER_INDEX_SHIFT;
		// eventNo above comes from the index bits; for example, action 0x0106 masks to POINTER_UP,
		// and its bits 0x0100 shifted by 8 give index 1.
		for ( int i = 0; i < size; ++i )
		{
			TouchPoint	point = new TouchPoint(event, i);
			mTouchPointList.add(point);
			// The id is kept rather than the index, since indices shift as fingers leave.
			if ( i == eventNo )	mEventId = point.getId();
		}

		// On the last finger's UP the remaining first point is removed, leaving the list empty; on
		// POINTER_UP the lifted pointer is removed, so the list holds only fingers still down.
		if ( action == MotionEvent.ACTION_UP )
		{
			// 一本目のスイッチが無い場合
			mTouchPointList.remove(0);
		}
		else if ( action == ACTION_POINTER_UP && eventNo < size )
		{
			// 離すキーを削除
			mTouchPointList.remove(eventNo);
		}
	}

	/*
	 *	リフレクションによるポインタ数取得（取得できない場合は-1）
	 */
	private static final int getPointerCount(final MotionEvent event)
	{
		// A null event gives -1.
		if (event == null)
		{
			return -1;
		}
		Method getPointerCount = null;
		try
		{
			final Class<?> eventCls = event.getClass();
			// The method is looked up by name; if it is missing, getPointerCount stays null and
			// the result stays -1.
			getPointerCount = eventCls.getMethod("getPointerCount");
		}
		catch (final NoSuchMethodException e)
		{
			// nop
		}
		int result = -1;
		try
		{
			result = (getPointerCount == null ? -1 : ((Integer)getPointerCount.invoke(event)).intValue());
		}
		catch (final InvocationTargetException e)
		{
			// An exception thrown inside getPointerCount is rethrown as it is when unchecked, and
			// wrapped in a RuntimeException otherwise.
			final Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
			{
				throw (RuntimeException)cause;
			}
			if (cause instanceof Error)
			{
				throw (Error)cause;
			}
			throw new RuntimeException(e);
		}
		catch (final IllegalAccessException e)
		{
			// 取得できない場合は-1のまま
		}
		return(result);
	}
}
