/*
 * Holds request codes for startActivityForResult; the activity matches PREFERENCE in
 * onActivityResult to know the settings screen has returned.
 */
package com.mirivik.fukumoto.MusicalNote;

public class IntentData
{
	//--------------------------------------------------------------------------
	// 定数定義
	//--------------------------------------------------------------------------
	/*
	 *	要求情報
	 */
	public class Request
	{
		protected static final int	PREFERENCE	= 1;			// 設定
	}
}
