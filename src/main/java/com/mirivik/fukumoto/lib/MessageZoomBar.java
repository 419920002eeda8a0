package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class MessageZoomBar extends SeekBar
{
/**
 * 変数
 */
private int mColorText;	//!< テキスト色

private int mMinProgress;	//!< 最小変位	
private String mMessage;

/**
 * コンストラクタを作成
 * @param context
 */
public MessageZoomBar( Context context )
{
	super( context );
	
	//カラー
	mColorText = 0xFFFF2020;	//赤っぽく
	
	mMinProgress = 0;
}

/**
 * コンストラクタを作成
 * @param context
 * @param resid メッセージID
 */
public MessageZoomBar( Context context, int resid )
{
	super( context );
	
	//カラー
	mColorText = 0xFFFF2020;	//赤っぽく
	
	Context cntx = getContext();
	mMessage = cntx.getString( resid );
	
	mMinProgress = 0;
}

/**
 * コンストラクタを作成
 * @param context
 * @param attrs
 */
public MessageZoomBar( Context context, AttributeSet attrs )
{
	super( context, attrs );
	
	//カラー
	mColorText = 0xFFFF2020;	//赤っぽく

	mMinProgress = 0;
}

/**
 * メッセージ設定
 * @param resid メッセージID
 */
public void setMessage( int resid )
{
	Context cntx = getContext();
	mMessage = cntx.getString( resid );
}

/**
 * 色設定
 * @param col カラー
 */
public void setTextColor( int col )
{
	mColorText = col;
}

/**
 * 最小変位
 */
@Override
public void setMin( int min )
{
	// This does not call super, so the bar's own range is unchanged; min only offsets the number
	// drawn, e.g. progress 0 with min 10 shows 10.
	mMinProgress = min;
}

/**
 * 数値移動
 * @param value 移動値
 */
public void moveValue( int value )
{
	int position = getProgress();
	// setProgress clamps the result to the bar's range, so moving past either end stops there.
	setProgress( position + value );
}

/**
 * 描画
 */
@Override
protected void onDraw( Canvas canvas )
{
	super.onDraw( canvas );	//メインのバーを表示させる

	//フォントカラー
	Paint paint = new Paint();
	paint.setColor( mColorText );	//色

	//幅と高さを取得
	Paint.FontMetrics fm = paint.getFontMetrics();
	
	//文字を作る
	int value = getProgress();
	value += mMinProgress;
	StringBuilder build = new StringBuilder();
	// The text is drawn as message(value), or the value alone when no message is set.
	if( mMessage != null )
	{
		build.append( mMessage );
		build.append( "(" );
		build.append( Integer.toString( value ) );
		build.append( ")" );
	}
	else
	{
		build.append( Integer.toString( value ) );
	}
	String strval = build.toString();
	
	//実際の高さを取得
	float fw = paint.measureText( strval );
	float fh = fm.bottom - fm.top;
	
	//中央置き
	float fx = ( getWidth() - fw ) / 2.0f;
	float fy = ( getHeight() - fh ) / 2.0f;
	// fy is the top of the text box; subtracting the negative ascent moves it down to the
	// baseline.
	fy -= fm.ascent;	//ベースライン位置に合わせる
	
	//テキストを表示させる
	canvas.drawText( strval, fx, fy, paint );
}
}
