/*
 * Ties an integer preference to a seek bar found by id when the preference view is bound. The
 * bar's progress is the value minus the minimum; a value is stored only when a touch drag ends,
 * and a change listener can veto it, in which case the previous value is saved again.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public class SeekBarBasePreference extends RangeBasePreference implements SeekBar.OnSeekBarChangeListener{
	private int						mIdSeekBar = 0;
	private MessageZoomBar			mSeekBar = null;
	private int						mValueOld = 0;

	public SeekBarBasePreference(Context aContext,AttributeSet aAttrs){
		super(aContext,aAttrs);
	}

	public void setId(int aResourceId){
		mIdSeekBar = aResourceId;
	}

	@Override
	public void setValueRange(int aMin,int aMax){
		super.setValueRange(aMin,aMax);

		setMinMax();
	}

	@Override
	public void setValue(int aValue){
		super.setValue(aValue);
		mValueOld = aValue;

		if (mSeekBar != null){
			// Before the view is bound mSeekBar is null, so only the stored value changes.
			mSeekBar.setProgress(aValue - mValueMin);
			mSeekBar.setOnSeekBarChangeListener(this);
		}
	}

	@Override
	protected void onBindView(View aView){
		mSeekBar = aView.findViewById(mIdSeekBar);
		setMinMax();

		super.onBindView(aView);
	}

	private void setMinMax(){
		if (mSeekBar != null){
			mSeekBar.setMax(mValueMax - mValueMin);

			mSeekBar.setMin(mValueMin);
			mSeekBar.setProgress(mValueNow - mValueMin);
			mSeekBar.setOnSeekBarChangeListener(this);
		}
	}

	@Override
	public void onProgressChanged(SeekBar aSeekBar,int aProgress,boolean aFromUser){
	}

	@Override
	public void onStartTrackingTouch(SeekBar aSeekBar){
		// タッチ開始
	}

	@Override
	public void onStopTrackingTouch(SeekBar aSeekBar){
		// タッチ終了
		int xNewValue = aSeekBar.getProgress() + mValueMin;
		// With minimum 10 and progress 5 the candidate is 15; if the listener refuses, mValueOld
		// is persisted instead.
		int xSaveValue = callChangeListener(xNewValue) ? xNewValue : mValueOld;

		persistInt(xSaveValue);

		mValueNow = xSaveValue;
		mValueOld = xSaveValue;
	}
}
