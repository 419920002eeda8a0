package com.mirivik.fukumoto.lib;

import android.content.Context;

import java.io.File;
import java.io.PrintWriter;

/**
 * Writes the stack frames of an uncaught throwable to Exception.txt in the folder
 * FileSystem.getSdcardFolderName returns, replacing the previous report, then hands the throwable
 * on to the default handler that was set when this one was made.
 */
public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{
	private static final String FILE_NAME_REPORT = "Exception.txt";

	private String mFileName;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public MyUncaughtExceptionHandler( Context context )
	{
		mFileName = FileSystem.getSdcardFolderName( context ) + File.separator + FILE_NAME_REPORT;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException( Thread thread, Throwable throwable )
	{
		StackTraceElement[] elements = throwable.getStackTrace();
		saveStackList( elements );
		// The handler that was the default before this one still ends the process.
		if ( mDefaultHandler != null )
		{
			mDefaultHandler.uncaughtException( thread, throwable );
		}
	}

	private void saveStackList( StackTraceElement[] list )
	{
		PrintWriter writer = null;

		try
		{
			writer = new PrintWriter( mFileName );
			StringBuilder text = new StringBuilder();

			for ( int i = 0; i < list.length; i++ )
			{
				StackTraceElement element = list[ i ];
				text.setLength( 0 );
				// One line per frame, e.g. com.example.Foo#bar:42. The message and causes are not
				// written.
				text.append( element.getClassName() ).append( "#" );
				text.append( element.getMethodName() ).append( ":" );
				text.append( element.getLineNumber() );
				writer.println( text.toString() );
			}
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
		finally
		{
			if ( writer != null )
			{
				writer.close();
			}
		}
	}


}
