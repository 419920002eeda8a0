package com.mirivik.fukumoto.lib;

/*
 * キャプチャー画像からRGB2次元配列への変換処理クラス
 */
public class ConvertCaptureData implements Runnable
{
	/*
	 * コンストラクタ
	 */
	public ConvertCaptureData(OnConvertListener listener)
	{
		mOnConvertListener = listener;
	}

	/*
	 * RGB2次元配列の変換処理
	 * 
	 * return : true=成功  false=失敗
	 */
	public synchronized boolean convertData(byte[] image, int imageWidth, int imageHeight)
	{
		if (image == null)  return false;

		// run() is synchronized on this object too, so the conversion starts only after this
		// method returns. A frame that its worker has not taken yet is waited for, not replaced.
		while (mDataPhoto != null)
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				return false;
			}
		}
		mDataPhoto = image;
		mDataWidth = imageWidth;
		mDataHeight = imageHeight;

		try
		{
			Thread thread = new Thread(this);
			thread.start();
		}
		catch (Exception e)
		{
			e.fillInStackTrace();
			mDataPhoto = null;
			return false;
		}

		return true;
	}

	/*
	 * RGB2次元配列作成スレッド
	 * (convertData()の呼出し後に自動的に呼び出される)
	 */
	@Override
	public synchronized void run()
	{
		// Rounds the size down to even numbers, so 641x481 becomes 640x480. The listener receives
		// these even sizes, not the source sizes.
		int bmpWidth = mDataWidth / 2 * 2;
		int bmpHeight = mDataHeight / 2 * 2;
		// Takes this worker's frame, so the next convertData may hand over its own.
		byte[] dataPhoto = mDataPhoto;
		mDataPhoto = null;
		notifyAll();
		int[] dataResult = null;
		try
		{
			dataResult = PhotoSystem.decodeYUV420ToRGB(dataPhoto, mDataWidth, mDataHeight, bmpWidth, bmpHeight);
		}
		catch (OutOfMemoryError e)
		{
			e.fillInStackTrace();
		}

		// Releases the frame buffer. After an OutOfMemoryError the listener still runs, but it
		// receives null data.
		dataPhoto = null;

		if (mOnConvertListener != null)
		{
			mOnConvertListener.onFinishConvert(dataResult, bmpWidth, bmpHeight);
		}
	}

	/*
	 * 変換完了リスナー
	 */
	public interface OnConvertListener
	{
		public abstract void onFinishConvert(int[] data, int dataWidth, int dataHeight);
	}

	/* data */
	private OnConvertListener mOnConvertListener = null;
	private byte[] mDataPhoto = null;
	private int mDataWidth = 0;
	private int mDataHeight = 0;
}
