/*
 * Groups the option menu's id, icon and title per item; PREFERENCE in each class describes the
 * settings entry, and its id is Menu.FIRST.
 */
package com.mirivik.fukumoto.MusicalNote;

import android.view.Menu;

public class MenuData
{
	//--------------------------------------------------------------------------
	// 定数定義
	//--------------------------------------------------------------------------
	/*
	 *	オプションメニュー設定情報
	 */
	protected static class Id
	{
		protected static final int	PREFERENCE				= Menu.FIRST;
	}

	protected static class Icon
	{
		protected static final int	PREFERENCE				= android.R.drawable.ic_menu_preferences;
	}

	protected static class Title
	{
		protected static final int	PREFERENCE				= R.string.menu_preference;
	}
}
