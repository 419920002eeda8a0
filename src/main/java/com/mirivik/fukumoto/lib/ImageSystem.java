package com.mirivik.fukumoto.lib;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.ImageButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSystem
{

/**
 * 定数
 */
public static final float ROTATE_NONE = 0.0f;
public static final float ROTATE_LEFT = -90.0f;
public static final float ROTATE_RIGHT = 90.0f;
public static final float ROTATE_HALF = 180.0f;

/**
 * 画像ファイルを指定サイズに収まるよう縮小して読み込む
 * @param folder フォルダPATH
 * @param name ファイル名
 * @param fix_width 幅
 * @param fix_height 高さ
 * @return 読み込んだビットマップ、失敗はnullを返す
 * @attention
 * 画像を使い終わったら必ずnullを代入すること
 */
public final static Bitmap loadFixImageFile( String folder, String name, int fix_width, int fix_height )
{
	Bitmap val = null;

	if( fix_width <= 0 || fix_height <= 0 ) return null;
	
	//PATH作成
	String strpath;	//PATH文字列
	if( name == null || name.length() == 0 ) return null;
	if( folder == null || folder.length() == 0 )
	{
		strpath = name;
	}
	else
	{
		strpath = folder + "/" + name;
	}
	BitmapFactory.Options option = new BitmapFactory.Options();
	// The first pass reads only outWidth and outHeight; no pixel memory is allocated.
	option.inJustDecodeBounds = true;
	BitmapFactory.decodeFile( strpath, option );
	if( fix_width != 0 && fix_height != 0 )
	{
		// Ceiling division: a 1000x600 image fitted into 300x400 gives ww = 4 and wh = 2, so the
		// larger ratio 4 is kept.
		int ww = ( option.outWidth + fix_width - 1 ) / fix_width;
		int wh = ( option.outHeight + fix_height - 1 ) / fix_height;
		
		int multiple = Math.max( ww, wh );
		
		//2のべき乗のスケールに切り上げる
		for( int i = 1; i < multiple; i *= 2)
		{
			if( i * 2 > multiple )
			{
				multiple = i * 2;
				break;
			}
		}
	
		option.inSampleSize = multiple;
	}

	/*----------------------------------------
		画像の作成
	----------------------------------------*/
	try
	{
		// This must be reset, or the second decode would again return only bounds and no bitmap.
		option.inJustDecodeBounds = false;
		option.inPurgeable = true;	//GC許可
		val = BitmapFactory.decodeFile( strpath , option );
	}
	catch( OutOfMemoryError e )
	{
		e.fillInStackTrace();
	}

	return val;
}

/**
 * 画像ファイルを読み込む
 * @param folder フォルダPATH
 * @param name ファイル名
 * @return 読み込んだビットマップ、失敗はnullを返す
 * @attention
 * 画像を使い終わったら必ずnullを代入すること
 */
public final static Bitmap loadImageFile( String folder, String name )
{
	Bitmap val = null;

	//PATH作成
	String strpath;	//PATH文字列
	if( name == null || name.length() == 0 ) return null;
	if( folder == null || folder.length() == 0 )
	{
		strpath = name;
	}
	else
	{
		strpath = folder + "/" + name;
	}

	try
	{
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = false;
		option.inPurgeable = true;	//GC許可
		val = BitmapFactory.decodeFile( strpath , option );
	}
	catch( OutOfMemoryError e )
	{
		e.fillInStackTrace();
	}

	return val;
}

/**
 * Jpegファイルとして画像ファイルを保存する
 * @param folder フォルダ名
 * @param name ファイル名
 * @param bitmap 画像Bitmap
 * @param quality 圧縮品質
 * @return 成功で true
 */
public final static boolean saveImageFile_Jpeg( String folder, String name, Bitmap bitmap, int quality )
{
	if( name == null ) return false;

	if( bitmap == null ) return false;

	//データ圧縮
	byte data[] = null;
	try
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The whole JPEG is built in memory before writing; quality runs from 0 to 100.
		if( !bitmap.compress( Bitmap.CompressFormat.JPEG, quality, stream ) ) return false;
		data = stream.toByteArray();
	}
	catch( OutOfMemoryError e )
	{
		e.fillInStackTrace();
		return false;
	}

	//ファイルに保存
	boolean is = saveBinaryData( folder, name, data );

	return is;
}

/**
 * Pngファイルとして画像ファイルを保存する
 * @param folder フォルダ名
 * @param name ファイル名
 * @param bitmap 画像Bitmap
 * @return 保存したファイルのUri、失敗はnullを返す
 */
public final static Uri saveImageFile_Png( String folder, String name, Bitmap bitmap )
{
	Uri val = null;

	if( name == null ) return val;

	if( bitmap == null ) return val;

	boolean is = false;
	
	FileOutputStream fw = null;
	try
	{
		//フォルダ作成
		is = FileSystem.createFolder( folder, false );
		if( !is ) return val;
		
		//ファイル作成
		File file = new File( folder, name );
		// An existing file of that name is replaced, not appended to.
		if( file.exists() ) file.delete();
		is = file.createNewFile();
		if( !is ) return val;
		
		//ファイルに保存
		fw = new FileOutputStream( file );
		if( !bitmap.compress( Bitmap.CompressFormat.PNG, 100, fw ) ) return val;
		val = Uri.fromFile( file );
	}
	catch( IOException e )
	{
		e.fillInStackTrace();
		return val;
	}
	finally
	{
		if( fw != null )
		{
			try
			{
				fw.close();
			}
			catch( Exception e )
			{
				e.fillInStackTrace();
			}
		}
	}

	return val;
}

/**
 * バイトデータをファイルに保存する
 * @param folder フォルダ名
 * @param name ファイル名
 * @param data データ
 * @return bool 成功で true
 */
public static final boolean saveBinaryData( String folder, String name, byte data[] )
{
	if( name == null ) return false;

	if( data == null ) return false;

	boolean is = false;
	
	FileOutputStream fw = null;
	try
	{
		//フォルダ作成
		is = FileSystem.createFolder( folder, false );
		if( !is ) return false;
		
		//ファイル作成
		File file = new File( folder, name );
		if( file.exists() ) file.delete();
		is = file.createNewFile();
		if( !is ) return false;
		
		//ファイルに保存
		fw = new FileOutputStream( file );
		fw.write( data );
	}
	catch( IOException e )
	{
		e.fillInStackTrace();
		return false;
	}
	finally
	{
		if( fw != null )
		{
			try
			{
				fw.close();
			}
			catch( Exception e )
			{
				e.fillInStackTrace();
			}
		}
	}

	return true;
}

/**
 * 2次元層でビットマップを回転させる.
 *  角度指定を行う.
 *
 * @param src ビットマップ
 * @param angle 角度 (+:右回転, -:左回転)
 * @return 回転ビットマップ. srcがnullの場合はnull、OutOfMemoryの場合はsrcを返す.
 * @attention
 * 必ずnullチェックすること、使い終わったらnullを代入すること
 */
public static final Bitmap rotateBitmap( Bitmap src, float angle )
{
	Bitmap val = null;

	if( src == null ) return val;
	// An angle of 0 returns src itself, not a copy.
	if( angle == 0 )
	{
		val = src;

		return val;
	}

	//元画像の幅と高さを取得
	int width = src.getWidth();
	int height = src.getHeight() ;

	try
	{
		Matrix mtx = new Matrix();
		mtx.postRotate( angle );
		val = Bitmap.createBitmap( src, 0, 0, width, height, mtx, true );
	}
	catch( OutOfMemoryError e )
	{
		e.fillInStackTrace();
		// On OutOfMemoryError the unrotated src is returned, so a result equal to src does not
		// prove the rotation happened.
		val = src;
	}

	return val;
}

/**
 * 縦向きか横向きかで回転する
 *  角度指定を行う.
 *
 * @param src ビットマップ
 * @param orientation 横縦
 * @return 回転ビットマップ. srcがnullの場合はnullを返す.
 * @attention
 * 必ずnullチェックすること、使い終わったらnullを代入すること
 */
public final static Bitmap orientationBitmap( Bitmap src, int orientation )
{
	Bitmap val = null;

	if( src == null ) return val;

	//元画像の幅と高さを取得
	int width = src.getWidth();
	int height = src.getHeight() ;

	float rotate = ROTATE_NONE;
	// Portrait: a wider-than-tall image is turned right by 90 degrees. Square images, and any
	// orientation other than portrait or landscape, return src unchanged.
	if( orientation == Configuration.ORIENTATION_PORTRAIT )
	{
		//縦
		if( width > height )
		{
			rotate = ROTATE_RIGHT;
			val = rotateBitmap( src, rotate );
		}
		else
		{
			val = src;
		}
	}
	else if( orientation == Configuration.ORIENTATION_LANDSCAPE )
	{
		//横
		if( width < height )
		{
			// For landscape, a taller-than-wide image is turned left by 90 degrees.
			rotate = ROTATE_LEFT;
			val = rotateBitmap( src, rotate );
		}
		else
		{
			val = src;
		}
	}
	else
	{
		val = src;
	}

	return val;
}

/**
 * ボタンにリソース画像を回転させて割り当てる.
 *
 * @param btn ボタン
 * @param res リソース
 * @param id リソースID
 * @param rotate 回転角度
 */
public final static void setButtonImage( ImageButton btn, Resources res, int id, float rotate )
{
	BitmapFactory.Options option = new BitmapFactory.Options();
	option.inPurgeable = true;	//GC許可
	
	Bitmap bitmap = BitmapFactory.decodeResource( res, id, option );

	// A resource that fails to decode stays null through rotateBitmap, so the button is given
	// null.
	bitmap = rotateBitmap( bitmap, rotate );

	btn.setImageBitmap( bitmap );
}
}
