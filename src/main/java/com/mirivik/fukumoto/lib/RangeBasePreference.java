/*
 * Holds an integer value and its range for subclasses to use; the setters only store the numbers,
 * with no clamping and no check that min is below max.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

public class RangeBasePreference extends Preference{
	protected int	mValueMin = 0;
	protected int	mValueMax = 0;
	protected int	mValueNow = 0;

	public RangeBasePreference(Context aContext,AttributeSet aAttrs){
		super(aContext,aAttrs);
	}

	public void setValueRange(int aMin,int aMax){
		mValueMin = aMin;
		mValueMax = aMax;
	}

	public void setValue(int aValue){
		mValueNow = aValue;
	}
}
