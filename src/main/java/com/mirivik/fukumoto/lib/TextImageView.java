/*
 * Stacks a TextView on top of an ImageView inside a RelativeLayout, with both children filling the
 * parent and centered, so a label is shown over a picture. The children are built once in the
 * constructor, and the public setters only forward to them.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextImageView extends RelativeLayout {

	private static final int FILL_PARENT = ViewGroup.LayoutParams.FILL_PARENT;

	private ImageView mImageView = null;
	private TextView mTextView = null;
	
	/**
	 * コンストラクタ
	 * @param context	コンテキスト
	 */
	public TextImageView( Context context ) {
		super( context );
		// Children are created right after the layout itself, so the setters find them present.
		createChildView( context );
	}
	
	/**
	 * 子ビューの生成
	 * @param context	コンテキスト
	 */
	private void createChildView( Context context ) {

		// イメージビューの生成
		mImageView = new ImageView( context );
		mImageView.setAdjustViewBounds( true );
		// CENTER shows the image at its own size without scaling; an image larger than the view is
		// cropped at the edges.
		mImageView.setScaleType( ImageView.ScaleType.CENTER );
		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams( FILL_PARENT, FILL_PARENT );
		imageLayoutParams.addRule( RelativeLayout.CENTER_IN_PARENT );
		// Adds the child without requesting a new layout pass; -1 appends it. The image goes in
		// first, so the text added next draws above it.
		addViewInLayout( mImageView, -1, imageLayoutParams );		// 指定したViewをレイアウトに追加する
		
		// テキストビューの生成
		mTextView = new TextView( context );
		mTextView.setGravity( Gravity.CENTER );
		RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams( FILL_PARENT, FILL_PARENT );
		textLayoutParams.addRule( RelativeLayout.CENTER_IN_PARENT );
		addViewInLayout( mTextView, -1, textLayoutParams );			// 指定したViewをレイアウトに追加する
	}
	
	public void setImageBitmap( Bitmap bitmapImage ) {
		if ( mImageView != null ) {
			mImageView.setImageBitmap( bitmapImage );
		}
	}
	
	public void setImageResource( int imageResourceId ) {
		if ( mImageView != null ) {
			mImageView.setImageResource( imageResourceId );
		}
	}

	public void setText( String text ) {
		if ( mTextView != null ) {
			mTextView.setText( text );
		}
	}
	
	public void setTextColor( int color ) {
		if ( mTextView != null ) {
			mTextView.setTextColor( color );
		}
	}
	
}
