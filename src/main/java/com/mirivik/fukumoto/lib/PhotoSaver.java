/*
 * Saves a bitmap into the system image store on a new background thread, titled with the current
 * date and time. It then passes the path returned by MediaStore.Images.Media.insertImage to the
 * listener.
 */
package com.mirivik.fukumoto.lib;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.format.DateFormat;

public class PhotoSaver implements Runnable
{
	private ContentResolver mResolver;
	private Bitmap mBitmapPhoto = null;

	public interface OnFinishSaveListener
	{
		void onFinishSave( String path );
	}
	private OnFinishSaveListener mOnFinishSaveListener = null;

	public PhotoSaver( Context context , OnFinishSaveListener listener )
	{
		mResolver = context.getContentResolver();
		mOnFinishSaveListener = listener;
	}

	@Override
	protected void finalize()
	{
		mOnFinishSaveListener = null;
	}

	/**
	 * Each call starts its own thread, and the listener runs on that thread rather than the
	 * caller's.
	 */
	public void savePhoto( Bitmap bitmapPhoto )
	{
		mBitmapPhoto = bitmapPhoto;
		new Thread( this ).start();
	}

	@Override
	public void run()
	{
		long date = System.currentTimeMillis();
		String title = DateFormat.format( "yyyy/MM/dd kk:mm:ss" , date ).toString();
		String path = MediaStore.Images.Media.insertImage( mResolver , mBitmapPhoto , title , "" );

		if ( mOnFinishSaveListener != null )
		{
			mOnFinishSaveListener.onFinishSave( path );
		}
	}


}
