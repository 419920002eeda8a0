/*
 * Static HTTP helpers: one fetches a URL's raw body as a byte array over HttpURLConnection, and
 * the other two send a GET or a form POST through Apache DefaultHttpClient and return the body as
 * text. Caught failures come back as null rather than as an exception; the caught exception only
 * has fillInStackTrace called and is then dropped. doGet and doPost share getStringFromResponse,
 * which decodes the body only after a 200 status. Each call builds its own connection or client,
 * so no state is shared between calls.
 */
package com.mirivik.fukumoto.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpSystem
{
public static final String CHARSET_UTF8 = "utf-8";		//!< 文字コード

/**
 * 定数
 */
private static final int READ_BYTE_SIZE = 1024;	//!< 1読み込みするデータサイズ

/**
 * バイトデータ取得
 * 
 * @param url URL
 * @return 取得したデータ、失敗はnullを返す
 */
public static byte[] getByteArray(URL url)
{
	// Stays null unless the whole body is read, so callers get either the complete data or null.
	byte val[] = null;
	
	if( url == null )
	{
		return null;
	}
	
	HttpURLConnection conn = null;	//接続
	try
	{
		conn = (HttpURLConnection)url.openConnection(); // URLから接続を開き、そのインスタンスを conn に代入
		conn.setRequestMethod("GET"); // GETやPOSTといったメソッドの指定。今回はGETを指定。（HTMLのformのmethod属性と同じ）
		conn.connect(); // 接続
		
		//バッファリング
		InputStream reader = null;
		try
		{
	        reader = conn.getInputStream();	//読み込みバッファ取得
	        
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			// Reads in 1024-byte chunks and writes only the count returned. For a 2500-byte body
			// read as 1024, 1024 and 452 bytes, the last write adds just 452 bytes and no stale
			// buffer bytes.
			byte data[] = new byte[ READ_BYTE_SIZE ];	//データバイトバッファ
			int count = -1;	//読み込みカウント
			try
			{
				while( ( count = reader.read( data ) ) != -1 )
				 {
					byteOut.write( data, 0, count );	//バイトデータを追加
				 }
				// Set only after read returns -1, so an error partway through the stream leaves
				// val null rather than holding partial data.
				val = byteOut.toByteArray();	//バイトデータに変換
			}
			catch( NullPointerException e )
			{
				e.fillInStackTrace();
			}
			catch( IndexOutOfBoundsException e )
			{
				e.fillInStackTrace();
			}
			catch( IOException e )
			{
				e.fillInStackTrace();
			}
			finally
			{
				if( byteOut != null )
				{
					byteOut.close();
				}
			}
		}
		catch( IOException e )
		{
			e.fillInStackTrace();
		}
		finally
		{
			// The stream is closed here, before the outer finally disconnects the connection.
			if( reader != null )
			{
				reader.close();
			}
		}
		
	}
	catch( ProtocolException e )
	{
		e.fillInStackTrace();
	}
	catch( IOException e )
	{
		e.fillInStackTrace();
	}
	finally
	{
		if( conn != null )
		{
			conn.disconnect(); // 接続を切断
		}
	}

	
	return val;
}

/**
 * URLアクセスを行う.
 *
 * @param url 接続URL
 * @return 取得した文字列. 失敗はnullを返す.
 */
public static String doGet(String url) {
	HttpResponse response = null;
	try {
		// HttpGetオブジェクトを生成（コンストラクタの引数にURLを設定）
		HttpGet request = new HttpGet(url);

		// HttpClientオブジェクト生成
		DefaultHttpClient httpClient = new DefaultHttpClient();

		// リクエストヘッダーの編集 (任意の箇所に実装)
		request.setHeader("Connection", "Keep-Alive");

		// 実行
		response = httpClient.execute(request);
	 
	} catch (Exception e) {
		e.fillInStackTrace();
	}
	 
	// Any exception while building or executing the request leaves response null.
	if (response == null) {
		// 接続失敗
		return null;
	}
 
	 // レスポンスコードの確認
	if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
		// Only status 200 is accepted. A 204 or another 2xx code returns null just like an error
		// status.
		return getStringFromResponse(response);
	}
	else {
		// 失敗
		return null;
	}
}

/**
 * POSTデータを送信する
 *   HTTPのContent-Typeは、application/x-www-form-urlencoded固定で送信します。
 *
 * @param url 接続URL
 * @param params POSTデータ
 * @return レスポンスの文字列. 失敗はnullを返す.
 */
public static String doPost(String url, String params)
{
	HttpResponse response = null;
	try
	{
		// クライアント作成
		HttpPost request = new HttpPost(url);
		DefaultHttpClient client = new DefaultHttpClient();

		// 通信
		StringEntity entity = new StringEntity(params);
		// With chunking off, the body is sent with a fixed length instead of chunked transfer
		// encoding.
		entity.setChunked(false);
	    entity.setContentType("application/x-www-form-urlencoded");
		request.setEntity(entity);
			    
		// 実行
		response = client.execute(request);
	}
	catch (Exception e)
	{
		e.fillInStackTrace();
	}
	if (response == null) {
		// 接続失敗
		return null;
	}
	 // レスポンスコードの確認
	if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
		return getStringFromResponse(response);
	}
	else {
		// 失敗
		return null;
	}
}

/**
 * レスポンスデータの文字列データを取得する
 * @param response レスポンス
 * @return 文字列データ、失敗はnullを返す
 */
private static String getStringFromResponse( HttpResponse response )
{
	// レスポンスデータを取得
	String val = null;
	HttpEntity entity = response.getEntity();
	// A response with no body yields null rather than an empty string.
	if( entity == null ) return null;
	// Null when the Content-Type names no charset, in which case toString uses the library's
	// default charset.
	String charset = EntityUtils.getContentCharSet( entity );
	try
	{
		// A decoding failure is caught below, and the method returns null.
		val = EntityUtils.toString( entity, charset );
	}
	catch( Exception e )
	{
		e.fillInStackTrace();
	}
	return val;
}

}
