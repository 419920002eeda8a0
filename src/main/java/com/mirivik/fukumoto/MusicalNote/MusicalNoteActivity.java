/*
 * Runs the main screen. It sets up a full-screen window with no title whose volume keys control
 * music volume, builds MainView with the ad view the application supplies, and loads and applies
 * PreferenceData. Lifecycle calls are passed on to MainView and the ad view, preferences are saved
 * on each onStop, and they are re-applied when the settings activity returns. The options menu
 * offers MainView each item first and then handles the settings entry itself.
 */
package com.mirivik.fukumoto.MusicalNote;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.mirivik.fukumoto.adlib.AdBaseView;

public class MusicalNoteActivity extends Activity
{
	//--------------------------------------------------------------------------
	// メンバ変数
	//--------------------------------------------------------------------------
	// 作成時に設定するもの
	private PreferenceData	mPreferenceData;
	private MainView		mMainView;
	private AdBaseView		mAdView = null;

	//--------------------------------------------------------------------------
	// 状態制御
	//--------------------------------------------------------------------------
	/*
	 *	作成
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// ウィンドウの設定
		Window win = getWindow();
		win.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		win.setFormat(PixelFormat.RGBA_8888);
		// requestWindowFeature has to come before setContentView, which is called later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);						// ボタンによる音量制御をメディア音量に変更

		// インスタンス作成
		mPreferenceData = new PreferenceData(this);					// 保存情報クラス

		MusicalNoteApplication	application = (MusicalNoteApplication)getApplication();
		// The base application returns null, so no banner is laid out; the free application
		// returns a new ad view on each call.
		mAdView = application.getAdView();
		mMainView = new MainView(this, mAdView);						// 描画クラス

		// Viewの設定
		setContentView(mMainView);

		// 保存情報の読み込み
		loadPreference(mPreferenceData);
		// Load reads the stored values into the views, and change then applies them, such as the
		// background colour; both need mMainView, so they follow its creation.
		changePreference(mPreferenceData);
	}

	/*
	 *	再開
	 */
	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	/*
	 *	開始
	 */
	@Override
	protected void onStart()
	{
		super.onStart();

		if ( mMainView != null )	mMainView.onStart();
	}

	/*
	 *	一時停止からの復帰
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		if ( mMainView != null )	mMainView.onResume();

		// MainView resumes before the ad view.
		if ( mAdView != null )	mAdView.onResume();
	}

	/*
	 *	一時停止
	 */
	@Override
	protected void onPause()					// 一時停止
	{
		// Child views pause before super.onPause.
		if ( mMainView != null )	mMainView.onPause();

		if ( mAdView != null )	mAdView.onPause();

		super.onPause();
	}

	/*
	 *	停止
	 */
	@Override
	protected void onStop()
	{
		if ( mMainView != null )	mMainView.onStop();

		// Written on every stop, so the sound kind chosen with the buttons is kept for the next
		// launch.
		savePreference(mPreferenceData);

		super.onStop();
	}

	/*
	 *	破棄
	 */
	@Override
	protected void onDestroy()
	{
		// The ad view is torn down before the main view.
		if ( mAdView != null )	mAdView.onDestroy();

		if ( mMainView != null )	mMainView.onDestroy();

		super.onDestroy();
	}

	/*
	 *	状態の保存
	 */
	@Override
	protected void onSaveInstanceState(Bundle outstate)
	{
		super.onSaveInstanceState(outstate);

		if ( mMainView != null )	mMainView.onSaveState(outstate);
	}

	/*
	 *	状態の復元
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);

		if ( mMainView != null )	mMainView.onRestoreState(savedInstanceState);
	}

	//--------------------------------------------------------------------------
	// オプションメニュー
	//--------------------------------------------------------------------------
	/*
	 *	メニュー作成のイベント
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// メニューの項目を追加する
		if ( mMainView != null )	mMainView.createMenu(menu);

		// The settings item is added after any items MainView adds.
		menu.add(0, MenuData.Id.PREFERENCE, 0, MenuData.Title.PREFERENCE)
		.setIcon(MenuData.Icon.PREFERENCE);

		// 親のメニューを追加する
		return super.onCreateOptionsMenu(menu);
	}

	/*
	 *	メニューを開いた時のイベント
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		if ( mMainView != null )	mMainView.showMenu(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	/*
	 *	メニューを押した時のイベント
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// メニューの処理の要求
		boolean	ret = false;
		int		id = item.getItemId();
		// MainView is asked first; its onMenu returns false for every id, so the switch below
		// decides.
		if ( mMainView.onMenu(id) )
		{
			ret = true;
		}
		else
		{
			switch(id)
			{
			case MenuData.Id.PREFERENCE:			onMenu_Preference();	ret = true;		break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
			}
		}

		return ret;
	}

	/*
	 *	環境設定リクエスト
	 */
	private void onMenu_Preference()
	{
		Intent intent = new Intent(this, MusicalNotePreferenceActivity.class);
		// The request code ties the result in onActivityResult back to this launch.
		startActivityForResult(intent, IntentData.Request.PREFERENCE);
	}

	/*
	 *	メニューを閉じるときのイベント
	 */
	@Override
	public void onOptionsMenuClosed(Menu menu)
	{
		// メニュー終了を通知する
		mMainView.closeMenu(menu);

		super.onOptionsMenuClosed(menu);
	}

	//--------------------------------------------------------------------------
	// 起動復帰処理
	//--------------------------------------------------------------------------
	/*
	 *	起動復帰
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Other request codes are ignored.
		switch(requestCode)
		{
		case IntentData.Request.PREFERENCE:		onRequestPreference(resultCode, data);		break;
		}
	}

	/*
	 *	環境設定リクエスト
	 */
	private void onRequestPreference(int resultCode, Intent data)
	{
		// resultCode and data are not read; preferences are re-applied from the stored values
		// whatever the settings screen returns.
		changePreference(mPreferenceData);
	}

	//--------------------------------------------------------------------------
	// 環境設定制御
	//--------------------------------------------------------------------------
	/*
	 *	環境設定の読み込み
	 */
	private void loadPreference(PreferenceData data)
	{
		// 機能毎の環境変数の取得
		mMainView.loadPreference(data);
	}

	/*
	 *	環境設定の保存
	 */
	private void savePreference(PreferenceData data)
	{
		// 機能毎の環境変数の設定
		mMainView.savePreference(data);
	}

	/*
	 *	環境設定の変更
	 */
	private void changePreference(PreferenceData data)
	{
		// 機能毎の環境変数の変更
		mMainView.changePreference(data);
	}
}
