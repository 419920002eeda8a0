/*
 * Builds the activity's root layout: an optional ad banner at the top, the MusicalNoteView note
 * area in the middle and a row of five sound buttons at the bottom. It keeps the selected sound
 * kind, which is read from and written to PreferenceData and handed to MusicalNoteView on resume
 * and after each button click. Lifecycle, saved-state and preference calls from the activity are
 * passed on to MusicalNoteView. The last measure specs are kept, so a size change can re-measure
 * and re-lay out the whole tree at once.
 */
package com.mirivik.fukumoto.MusicalNote;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mirivik.fukumoto.adlib.AdBaseView;

public class MainView extends RelativeLayout implements View.OnClickListener
{
	//--------------------------------------------------------------------------
	// 定数定義
	//--------------------------------------------------------------------------
	private static final int	WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	private static final int	FILL_PARENT = ViewGroup.LayoutParams.FILL_PARENT;

	// サウンドの種類
	public static final int		SOUND_KIND_CLAVI	= 0;	// クラビ
	public static final int		SOUND_KIND_HITS		= 1;	// ヒッツ
	public static final int		SOUND_KIND_PERC		= 2;	// パーカル
	public static final int		SOUND_KIND_SYNTH	= 3;	// シンセサイザー
	public static final int		SOUND_KIND_VIB		= 4;	// ヴィブラフォン
	/**
	 * Number of kinds above, so valid kinds run from 0 to 4.
	 */
	public static final int		SOUND_KIND_NUM		= 5;

	//--------------------------------------------------------------------------
	// メンバ変数
	//--------------------------------------------------------------------------
	// レイアウト計算時に設定する
	private int				mWidthMeasureSpec = 0;
	/**
	 * These two hold the last specs given to onMeasure, and layoutChildView replays them; both
	 * stay 0 until the first measure pass.
	 */
	private int				mHeightMeasureSpec = 0;

	// 作成時に設定する
	private AdBaseView		mAdView = null;
	/**
	 * Created in createChildView and not replaced afterwards; the sound thread locks on this
	 * object.
	 */
	private MusicalNoteView	mMusicalNoteView = null;
	private	ViewGroup		mButtonView = null;

	// 環境設定で設定される
	private int				mSoundKind;				// サウンドの種類

	//--------------------------------------------------------------------------
	// コンストラクタ
	//--------------------------------------------------------------------------
	/*
	 *	コンストラクタ
	 */
	public MainView(Context context, AdBaseView adView)
	{
		super(context);

		// メンバ変数設定
		mAdView = adView;

		// レイアウトの設定
		ViewGroup.LayoutParams	parent = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		setLayoutParams(parent);					// 親全体に広げる

		// 子ViewのView作成、追加
		createChildView(context);
	}

	//--------------------------------------------------------------------------
	// 状態制御
	//--------------------------------------------------------------------------
	/*
	 *	開始
	 */
	public void onStart()
	{
	}

	/*
	 *	一時停止からの復帰
	 */
	public void onResume()
	{
		// Buttons are refreshed from mSoundKind before the note view resumes with that sound; if
		// loadPreference has not run, the kind is 0 and clavi is chosen.
		setButtonStatus(mSoundKind);

		if ( mMusicalNoteView != null )
		{
			mMusicalNoteView.setSound(mSoundKind);
			mMusicalNoteView.onResume();
		}
	}

	/*
	 *	一時停止
	 */
	public void onPause()
	{
		if ( mMusicalNoteView != null )
		{
			mMusicalNoteView.onPause();
		}
	}

	/*
	 *	停止
	 */
	public void onStop()
	{
	}

	/*
	 *	破棄
	 */
	public void onDestroy()
	{
	}

	/*
	 *	状態の保存
	 */
	protected void onSaveState(Bundle outState)
	{
		if ( mMusicalNoteView != null )		mMusicalNoteView.onSaveState(outState);
	}

	/*
	 *	状態の復元
	 */
	protected void onRestoreState(Bundle savedState)
	{
		if ( mMusicalNoteView != null )		mMusicalNoteView.onRestoreState(savedState);
	}

	//--------------------------------------------------------------------------
	// 描画制御
	//--------------------------------------------------------------------------
	/*
	 *	画面サイズの変更
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		final Configuration	config = getResources().getConfiguration();
		final int			layout = config.orientation;

		layoutChildView(w, h, layout);
	}

	/*
	 *	レイアウト計算
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// super measures the children; the specs are then stored so layoutChildView can repeat
		// this exact measure later.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// レイアウトのサイズ計算時に記憶しておく
		mWidthMeasureSpec = widthMeasureSpec;
		mHeightMeasureSpec = heightMeasureSpec;
	}

	/*
	 *	子Viewの作成
	 */
	private void createChildView(Context context)
	{
		RelativeLayout.LayoutParams			parent;

		final LayoutInflater	inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 広告表示Viewの設定
		if ( mAdView != null )
		{
			// The ad view gets a fixed id so the note view's BELOW rule can refer to it.
			mAdView.setId(R.integer.mIdAdView);													// ID設定
			parent = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);	// Sizeの決定
			parent.addRule(RelativeLayout.ALIGN_PARENT_TOP);									// 上辺に配置
			parent.addRule(RelativeLayout.ALIGN_PARENT_LEFT);									// 左辺に配置
			// addViewInLayout with index -1 appends the child without asking for a new layout
			// pass, because all children are set up in the constructor before the first layout.
			addViewInLayout(mAdView, -1, parent);
		}

		// 音符表示Viewの設定
		MusicalNoteView	sv = new MusicalNoteView(context);
		mMusicalNoteView = sv;
		sv.setId(R.integer.mIdColoringView);												// ID設定
		parent = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);	// Sizeの決定
		// Without an ad the note area starts at the top edge instead.
		if ( mAdView != null )
		{
			parent.addRule(RelativeLayout.BELOW, R.integer.mIdAdView);							// 広告表示Viewの下に配置
		}
		else
		{
			parent.addRule(RelativeLayout.ALIGN_PARENT_TOP);									// 上辺に配置
		}
		// Anchors the note area's bottom to the button row, which relies on the inflated button
		// row carrying the id mIdButtonView.
		parent.addRule(RelativeLayout.ABOVE, R.id.mIdButtonView);							// ボタンViewに重ならない様に配置
		parent.addRule(RelativeLayout.CENTER_HORIZONTAL);									// 水平中央配置
		addViewInLayout(sv, -1, parent);

		// パッドのボタンの設定
		View	view = inflater.inflate(R.layout.button_view, null);
		mButtonView = (ViewGroup)view;
		setOnClickListener(mButtonView, R.id.mIdButtonClavi,this);
		setOnClickListener(mButtonView, R.id.mIdButtonHits, this);
		setOnClickListener(mButtonView, R.id.mIdButtonPerc, this);
		setOnClickListener(mButtonView, R.id.mIdButtonSynth,this);
		setOnClickListener(mButtonView, R.id.mIdButtonVib,  this);
		parent = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		parent.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);									// 下辺に配置
		parent.addRule(RelativeLayout.CENTER_HORIZONTAL);									// 水平中央配置
		addViewInLayout(view, -1, parent);
	}

	/*
	 *	リスナー設定
	 */
	private View setOnClickListener(View parent, int id, View.OnClickListener listener)
	{
		// The id must exist in the given parent; findViewById returns null otherwise and the next
		// call throws.
		View	view = parent.findViewById(id);
		view.setOnClickListener(listener);
		return view;
	}

	/*
	 *	子Viewの再配置
	 */
	private boolean layoutChildView(int w, int h, int layout)
	{
		// Requests a layout and then measures and lays out at once, using the stored specs and the
		// new size, so children move without waiting for the next pass.
		requestLayout();

		measure(mWidthMeasureSpec, mHeightMeasureSpec);
		layout(0, 0, w, h);

		return true;
	}

	//--------------------------------------------------------------------------
	// オプションメニュー制御
	//--------------------------------------------------------------------------
	/*
	 *	メニュー作成の要求
	 */
	public void createMenu(Menu menu)
	{
	}

	/*
	 *	メニュー表示の要求
	 */
	public void showMenu(Menu menu)
	{
	}

	/*
	 *	メニュー選択の要求
	 */
	public boolean onMenu(int id)
	{
		// Always false, so the activity handles every menu item itself.
		return false;
	}

	/*
	 *	メニュー終了の要求
	 */
	public void closeMenu(Menu menu)
	{
	}

	//--------------------------------------------------------------------------
	// 環境設定制御
	//--------------------------------------------------------------------------
	/*
	 *	環境設定の読み込み
	 */
	protected void loadPreference(PreferenceData data)
	{
		// mSoundKind is only stored here; onResume applies it to the buttons and the note view.
		mSoundKind		= data.getSoundKind();
		mMusicalNoteView.loadPreference(data);
	}

	/*
	 *	環境設定の保存
	 */
	protected void savePreference(PreferenceData data)
	{
		data.setSoundKind(mSoundKind);
		mMusicalNoteView.savePreference(data);
	}

	/*
	 *	設定の変更
	 */
	protected void changePreference(PreferenceData data)
	{
		// The background colour goes on this root view; the note view takes the rest of the data.
		final int	color = data.getColorBackground();
		setBackgroundColor(color);

		mMusicalNoteView.changePreference(data);
	}

	//--------------------------------------------------------------------------
	// 内部処理
	//--------------------------------------------------------------------------
	/*
	 *	ステータスの設定
	 */
	private void setButtonStatus(int soundKind)
	{
		// Maps a kind to its button id; any value outside 0 to 4 falls back to the clavi button.
		final int	button;
		switch(soundKind)
		{
		case SOUND_KIND_HITS:	button = R.id.mIdButtonHits;	break;
		case SOUND_KIND_PERC:	button = R.id.mIdButtonPerc;	break;
		case SOUND_KIND_SYNTH:	button = R.id.mIdButtonSynth;	break;
		case SOUND_KIND_VIB:	button = R.id.mIdButtonVib;		break;
		case SOUND_KIND_CLAVI:
		default:				button = R.id.mIdButtonClavi;	break;
		}

		// 選択の設定
		int		childNum = mButtonView.getChildCount();
		// Only direct children of the button row are checked. The matching one is marked selected
		// and disabled so it can't be pressed again, and every other child is enabled; for
		// example, kind 2 selects mIdButtonPerc and leaves the others clickable.
		for ( int i = 0; i < childNum; ++i )
		{
			View	view = mButtonView.getChildAt(i);
			if ( view.getId() == button )
			{
				view.setSelected(true);
				view.setEnabled(false);
			}
			else
			{
				view.setSelected(false);
				view.setEnabled(true);
			}
		}
	}

	//--------------------------------------------------------------------------
	// イベントリスナ
	//--------------------------------------------------------------------------
	/*
	 *	ボタンクリックイベント
	 */
	public void onClick(View v)
	{
		// An unknown id falls through to default and picks clavi.
		final int	id = v.getId();
		switch(id)
		{
		case R.id.mIdButtonHits:
			mSoundKind = SOUND_KIND_HITS;
			break;
		case R.id.mIdButtonPerc:
			mSoundKind = SOUND_KIND_PERC;
			break;
		case R.id.mIdButtonSynth:
			mSoundKind = SOUND_KIND_SYNTH;
			break;
		case R.id.mIdButtonVib:
			mSoundKind = SOUND_KIND_VIB;
			break;
		case R.id.mIdButtonClavi:
		default:
			mSoundKind = SOUND_KIND_CLAVI;
			break;
		}

		setButtonStatus(mSoundKind);

		// setSound runs on a new thread for each click, so onClick returns without waiting. The
		// thread reads mSoundKind when it holds the view's lock, so the last sound set is the
		// last kind picked.
		Runnable	procThread = new SetSoundClass();
		Thread		thread = new Thread(procThread);
		thread.start();
	}

	//--------------------------------------------------------------------------
	// スレッドクラス
	//--------------------------------------------------------------------------
	/*
	 *	音セットスレッドクラス
	 */
	private class SetSoundClass implements Runnable
	{
		public void run()
		{
			synchronized (mMusicalNoteView)
			{
				mMusicalNoteView.setSound(mSoundKind);
			}
		}
	}
}
