/*
 * A SeekBar that, after drawing itself, paints one label at its left edge and another flush with
 * its right edge, both vertically centered and in a settable color.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.SeekBar;

public class PictureZoomBar extends SeekBar
{
	private String mMessageExpand;
	private String mMessageReduce;
	private int mColorText = 0xFFFF2020;

	public PictureZoomBar( Context context , int idMessageExpand , int idMessageReduce )
	{
		super( context );

		mMessageExpand = context.getString( idMessageExpand );
		mMessageReduce = context.getString( idMessageReduce );
	}

	public void setTextColor( int color )
	{
		mColorText = color;
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );

		Paint paint = new Paint();
		paint.setColor( mColorText );

		Paint.FontMetrics metrics = paint.getFontMetrics();
		float baseX = 0;
		// Centers the font's top-to-bottom box and turns that into a baseline; for example, height
		// 40, top -11, bottom 3 and ascent -10 give (40-14)/2+10 = 23.
		float baseY = ( ( getHeight() - ( ( metrics.bottom - metrics.top ) ) ) / 2 ) - metrics.ascent;
		canvas.drawText( mMessageExpand , baseX , baseY , paint );

		float size = paint.measureText( mMessageReduce );
		// Subtracting the measured width makes the right label end exactly at the view's right
		// edge.
		baseX = getWidth() - size;
		baseY = ( ( getHeight() - ( ( metrics.bottom - metrics.top ) ) ) / 2 ) - metrics.ascent;
		canvas.drawText( mMessageReduce , baseX , baseY , paint );
	}


}
