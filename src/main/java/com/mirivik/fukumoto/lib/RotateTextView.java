/*
 * Draws a TextView's text turned by 90 or 180 degrees. For the 90-degree directions onMeasure
 * reports a square of the larger measured side, and onDraw rotates and shifts the canvas before
 * the normal text drawing runs, then restores it. The first size measured after each setText is
 * kept as the unrotated text size, which two directions use to place the text against one edge.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

public class RotateTextView extends TextView{
	public enum DIRECTION{
		NONE			,	// 不明
		LEFT_LEFT		,	// 左上がり90度ブロック→↑
		LEFT_RIGHT		,	// 左上がり90度ブロック→↓
		RIGHT_LEFT		,	// 右上がり90度ブロック→↑
		RIGHT_RIGHT		,	// 右上がり90度ブロック→↓
		REVERSE			,	// 上下逆転させる
	}

	private DIRECTION	mDirection = DIRECTION.RIGHT_RIGHT;
	private int			mTextWidth = 0;
	private int			mTextHeight = 0;

	public RotateTextView(Context aContext,DIRECTION aDirection){
		super(aContext);
		mDirection = aDirection;
	}

	@Override
	public void setText(CharSequence aText,BufferType aType){
		// Zeroing makes the next onMeasure record the new text's size.
		mTextWidth = 0;
		mTextHeight = 0;

		super.setText(aText,aType);
	}

	@Override
	protected void onMeasure(int aWidthMeasureSpec,int aHeightMeasureSpec){
		super.onMeasure(aWidthMeasureSpec,aHeightMeasureSpec);

		int xWidth = getMeasuredWidth();
		int xHeight = getMeasuredHeight();

		xWidth = MeasureSpec.getSize(xWidth);
		xHeight = MeasureSpec.getSize(xHeight);

		if (mTextWidth == 0) mTextWidth = xWidth;
		if (mTextHeight == 0) mTextHeight = xHeight;

		// A 200 by 40 measure becomes 200 by 200, leaving room for either rotation; REVERSE keeps
		// the normal size.
		if (mDirection != DIRECTION.REVERSE){
			if (xWidth > xHeight){
				xHeight = xWidth;
			} else{
				xWidth = xHeight;
			}

			setMeasuredDimension(xHeight,xWidth);
		}
	}

	@Override
	protected void onDraw(Canvas aCanvas){
		aCanvas.save();

		switch(mDirection){
		case LEFT_LEFT:onLeft_Left(aCanvas);break;
		case LEFT_RIGHT:onLeft_Right(aCanvas);break;
		case RIGHT_LEFT:onRight_Left(aCanvas);break;
		case RIGHT_RIGHT:onRight_Right(aCanvas);break;
		case REVERSE:onReverse(aCanvas);break;
		}

		super.onDraw(aCanvas);
		aCanvas.restore();
	}

	private void onLeft_Left(Canvas aCanvas){
		int xHeight = getHeight();

		aCanvas.rotate(-90.0f);
		aCanvas.translate(-xHeight,0);
	}

	private void onLeft_Right(Canvas aCanvas){
		int xWidth = getWidth();
		int xHeight = getHeight();

		aCanvas.rotate(-90.0f);
		// Puts the origin at the bottom, mTextHeight in from the right, so the text reads upward
		// against the right edge.
		aCanvas.translate(-xHeight,xWidth - mTextHeight);
	}

	private void onRight_Left(Canvas aCanvas){
		aCanvas.rotate(90.0f);
		aCanvas.translate(0,-mTextHeight);
	}

	private void onRight_Right(Canvas aCanvas){
		int xWidth = getWidth();

		aCanvas.rotate(90.0f);
		aCanvas.translate(0,-xWidth);
	}

	private void onReverse(Canvas aCanvas){
		int xWidth = getWidth();
		int xHeight = getHeight();

		aCanvas.rotate(180.0f);
		aCanvas.translate(-xWidth,-xHeight);
	}
}
