/*
 * Fixed-capacity, serializable list of width and height pairs kept in two parallel arrays and
 * filled in order.
 */
package com.mirivik.fukumoto.lib;

import java.io.Serializable;

public class SizeList implements Serializable {
	private static final long serialVersionUID = 1L;

	private int mLength;
	private int mSizeNum;
	private int[] mWidthList;
	private int[] mHeightList;
	
	public SizeList(int length)
	{
		mLength = length;
		mSizeNum = 0;
		mWidthList = new int[length];
		mHeightList = new int[length];
	}
	
	public boolean addSize(int width, int height)
	{
		boolean ret = false;
		// Once full, further pairs are refused with false and nothing is overwritten.
		if(mSizeNum < mLength) {
			mWidthList[mSizeNum] = width;
			mHeightList[mSizeNum] = height;
			mSizeNum ++;
			ret = true;
		}
		return ret;
	}
	
	public int getSizeNum()
	{
		return mSizeNum;
	}
	
	public int getWidth(int position)
	{
		int w = 0;
		// Positions outside the filled range return 0 rather than throwing.
		if((position >= 0) && (mSizeNum > position))
			w = mWidthList[position];
		return w;
	}
	
	public int getHeight(int position)
	{
		int h = 0;
		if((position >= 0) && (mSizeNum > position))
			h = mHeightList[position];
		return h;
	}
}
