/*
 * Turns raw camera frame bytes into an ARGB_8888 Bitmap. The input is a full plane of Y values
 * followed by interleaved V and U bytes, one pair for each 2x2 block of pixels.
 * createBitmapFromCamera rounds the size down to even numbers, decodeYUV420ToRGB converts each
 * block with integer arithmetic, and roundValue clamps every channel. yuvToArgb is a separate
 * single-pixel conversion that the frame path does not use.
 */
package com.mirivik.fukumoto.lib;

import android.graphics.Bitmap;
import android.graphics.Color;

public class PhotoSystem
{
	public static final Bitmap createBitmapFromCamera( byte[] data , int width , int height )
	{
		Bitmap bitmap = null;

		// Returns null for null data, a non-positive size, or when the pixel array cannot be
		// allocated. data must hold the Y plane plus one chroma row for every two image rows.
		if ( data != null )
		{
			if ( width > 0 && height > 0 )
			{
				// Dimensions drop to even numbers so every 2x2 block is complete; for example, 5x3
				// becomes 4x2 and the odd last row and column are left out.
				int newWidth = ( width / 2 ) * 2;
				int newHeight = ( height / 2 ) * 2;
				int[] color = decodeYUV420ToRGB( data , width , height , newWidth , newHeight );

				try
				{
					bitmap = Bitmap.createBitmap( color , newWidth , newHeight , Bitmap.Config.ARGB_8888 );
				}
				catch ( OutOfMemoryError ex )
				{
					ex.fillInStackTrace();
				}
			}
		}

		return bitmap;
	}

	public static final int[] decodeYUV420ToRGB( byte[] data , int width , int height , int newWidth , int newHeight )
	{
		int[] colors = null;

		if ( data != null )
		{
			int sz = width * height; // 全ピクセル数
			int newSize = newWidth * newHeight;

			// YUV パック配置
			int yPoint = 0; // Y成分の配置位置
			int uvPoint = sz; // U/V成分の配置位置
			int rgbPoint = 0; // RGB成分の配置位置（変換後データ配置位置）

			colors = new int[ newSize ]; // カラー配列（変換後データ格納用）

			// 画像サイズ分の変換
			for ( int j = 0; j < newHeight; j += 2 )
			{
				// Source rows keep the original width as stride while output rows use newWidth,
				// and chroma row j/2 starts j/2 widths after the Y plane.
				rgbPoint = ( j * newWidth );
				yPoint = ( j * width );
				uvPoint = sz + ( j >> 1 ) * width;

				for ( int i = 0; i < newWidth; i += 2 )
				{
					// YUV値の取得
					// U/Vの並びが[V,U]であることに注意する。
					int vValue = ( data[ uvPoint++ ] & 0xFF );
					int uValue = ( data[ uvPoint++ ] & 0xFF );
					// These chroma terms are shared by all four pixels of the block.
					int rv = ( (1634 * vValue) - (228224) );
					int gu = ( (138752) - ( (400 * uValue) + (833 * vValue) ) );
					int bu = ( (2066 * uValue) - (283520) );

					// 上段左側
					// YUV値からRGB値に変換。カラーデータ
					int y1 = ( (1192 * ( data[ yPoint++ ] & 0xFF ) ) );
					// Channels are clamped to 0..262143 (18 bits), and bits 10..17 become the
					// 8-bit value. For example, Y=255 with U=V=128 gives y1=303960 and
					// rv=gu=bu=-19072, so every channel is 284888, clamps to 262143, and yields
					// the byte 255.
					int r1 = roundValue( ( y1 + rv ) , 0 , 262143 );
					int g1 = roundValue( ( y1 + gu ) , 0 , 262143 );
					int b1 = roundValue( ( y1 + bu ) , 0 , 262143 );
					colors[ rgbPoint ] = ( 0xFF000000 | ( (r1 << 6) & 0xFF0000 ) |( (g1 >> 2) & 0x00FF00 ) | ( (b1 >> 10) & 0xFF ) );

					// 上段右側
					int y2 = ( (1192 * ( data[ yPoint++ ] & 0xFF ) ) );
					int r2 = roundValue( ( y2 + rv ) , 0 , 262143 );
					int g2 = roundValue( ( y2 + gu ) , 0 , 262143 );
					int b2 = roundValue( ( y2 + bu ) , 0 , 262143 );
					colors[ rgbPoint + 1 ] = ( 0xFF000000 | ( (r2 << 6) & 0xFF0000 ) | ( (g2 >> 2) & 0x00FF00 ) | ( (b2 >> 10) & 0xFF ) );

					// 下段左側
					int y3 = ( (1192 * ( data[ yPoint + ( width - 2 ) ] & 0xFF ) ) );
					int r3 = roundValue( ( y3 + rv ) , 0 , 262143 );
					int g3 = roundValue( ( y3 + gu ) , 0 , 262143 );
					int b3 = roundValue( ( y3 + bu ) , 0 , 262143 );
					colors[ rgbPoint + newWidth ] = ( 0xFF000000 | ( (r3 << 6) & 0xFF0000 ) | ( (g3 >> 2) & 0x00FF00 ) | ( (b3 >> 10) & 0xFF ) );

					// 下段右側
					int y4 = ( (1192 * ( data[ yPoint + ( width - 1 ) ] & 0xFF ) ) );
					int r4 = roundValue( ( y4 + rv ) , 0 , 262143 );
					int g4 = roundValue( ( y4 + gu ) , 0 , 262143 );
					int b4 = roundValue( ( y4 + bu ) , 0 , 262143 );
					colors[ rgbPoint + newWidth + 1 ] = ( 0xFF000000 | ( (r4 << 6) & 0xFF0000 ) | ( (g4 >> 2) & 0x00FF00 ) | ( (b4 >> 10) & 0xFF ) );

					rgbPoint += 2;
				}
			}
		}

		return colors;
	}

	/**
	 * u and v are used as given with no offset removed, so they are expected to be centered on
	 * zero; integer division truncates before the 0..255 clamp.
	 */
	public static final int yuvToArgb( int alpha , int y , int u , int v )
	{
		int r = roundValue( ( ( y * 1000 ) + ( 1402 * v ) ) / 1000 , 0 , 255 );
		int g = roundValue( ( ( ( y * 1000 ) - ( 344 * u ) - ( 714 * v ) ) / 1000 ) , 0 , 255 );
		int b = roundValue( ( ( ( y * 1000 ) + ( 1772 * u ) ) / 1000 ) , 0 , 255 );
		int argb = Color.argb( alpha , r , g , b );
		return argb;
	}

	/**
	 * Clamps src into min..max without any rounding, so (300, 0, 255) gives 255 and (-4, 0, 255)
	 * gives 0.
	 */
	public static final int roundValue( int src , int min , int max )
	{
		int dst = src;

		if ( src < min )
		{
			dst = min;
		}
		else if ( src > max )
		{
			dst = max;
		}

		return dst;
	}


}
