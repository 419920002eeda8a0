/*
 * Carries a success flag with either a return value or the exception behind a failure; the
 * exception constructor leaves the value null and the other constructor leaves the exception null.
 */
package com.mirivik.fukumoto.lib;

/*
 * ファンクションの戻り値
 */
public class FunctionResult<T>
{
	/*
	 * コンストラクタ(成否と戻り値)
	 */
	public FunctionResult(boolean success, T value)
	{
		mSuccess = success;
		mValue = value;
	}

	/*
	 * コンストラクタ(ファンクション失敗)
	 */
	public FunctionResult(Exception e)
	{
		mSuccess = false;
		mException = e;
	}

	/*
	 * ファンクション成功判定
	 */
	public boolean success()
	{
		return mSuccess;
	}

	/*
	 * 失敗情報の取得
	 * (例外を指定せずに作成した場合はnull)
	 */
	public Exception getException()
	{
		return mException;
	}

	/*
	 * ファンクションの戻り値の取得
	 */
	public T getValue()
	{
		return mValue;
	}

	private boolean mSuccess;
	private Exception mException;
	private T mValue;
}
