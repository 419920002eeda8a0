/*
 * Shows camera zoom as a seek bar with the current ratio drawn over its centre. setZoomRatioList
 * sets the range and starts the bar at its top end, and onDraw maps the progress back to a list
 * index, reversed, and prints that entry divided by 100.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.SeekBar;

import java.util.List;

public class PreviewZoomBar extends SeekBar{
	private int					mMaxZoom = 0;
	private List<Integer>		mZoomRatioList = null;
	private int					mColorText = Color.WHITE;

	public PreviewZoomBar(Context aContext){
		super(aContext);
	}

	public void setTextColor(int aColor){
		mColorText = aColor;
	}

	public void setZoomRatioList(int aMaxZoom,List<Integer> aZoomRatioList){

		// Caps the top index at the list's last entry: with aMaxZoom 10 and five ratios it becomes
		// 4.
		mMaxZoom = (aMaxZoom >= aZoomRatioList.size()) ? aZoomRatioList.size() -1 : aMaxZoom;
		mZoomRatioList = aZoomRatioList;

		setMax(mMaxZoom);
		setProgress(mMaxZoom);

		if (mMaxZoom > 1){
			setVisibility(VISIBLE);
		}
	}

	@Override
	protected void onDraw(Canvas aCanvas){
		super.onDraw(aCanvas);

		if (mZoomRatioList != null){
			// Progress runs opposite to zoom: with mMaxZoom 4 and progress 1 the index is 3, so a
			// stored ratio of 250 prints as x2.50.
			int xZoom = mMaxZoom - getProgress();

			if (xZoom < 0) xZoom = 0;
			if (xZoom > mMaxZoom) xZoom = mMaxZoom;

			float xRatio = mZoomRatioList.get(xZoom)/100.0f;
			String xValue = String.format("x%2.2f",xRatio);

			Paint xPaint = new Paint();
			xPaint.setColor(mColorText);

			Paint.FontMetrics xFontMetrics = xPaint.getFontMetrics();
			float width = xPaint.measureText(xValue);
			float height = xFontMetrics.bottom - xFontMetrics.top;

			float center_x = (getWidth()  -                 width) / 2.0f;
			float center_y = (getHeight() - height) / 2.0f - xFontMetrics.ascent;

			aCanvas.drawText(xValue,center_x,center_y,xPaint);
		}
	}
}
