/*
 * Draws and animates note images on a SurfaceView and plays a sound when a note is touched.
 * surfaceChanged builds a tiled background bitmap and the note list from the settings copied in by
 * changePreference; a TimerHandler then calls onTimer every 50 ms to move the notes and redraw.
 * Touch handlers share mNoteDataList with the drawing and moving code: a down plays and raises the
 * notes under the finger, a move drags by pointer deltas, and an up stops that pointer's sound.
 * changePreference must come before setSound and before the surface size is known, since both read
 * its values, and setSound must be called again after onPause because onPause drops the SoundPool.
 */
package com.mirivik.fukumoto.MusicalNote;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mirivik.fukumoto.lib.TimerHandler;
import com.mirivik.fukumoto.lib.TouchPoint;

import java.util.ArrayList;
import java.util.Random;

/**
 * 音符表示部品
 * 
 */
public class MusicalNoteView extends SurfaceView implements SurfaceHolder.Callback, TimerHandler.OnTimerListener {

	/**
	 * Converts the millisecond tick into seconds in onTimer: 50 / 1000 = 0.05 s.
	 */
	private static final float TIME_BASE = 1000.0f;	// [ms]
	/**
	 * Period handed to the TimerHandler, so onTimer runs every 50 ms while the timer is started.
	 */
	private static final int TIME_REDRAW = 50;		// [ms]
	
	
	//データ：様々な目玉イメージのID
	private static final int[] EYE_DRAWABLE_ID_LIST = {
		R.drawable.eye1,	R.drawable.eye2,	R.drawable.eye3,
		R.drawable.eye4,	R.drawable.eye5,	R.drawable.eye6,
		R.drawable.eye7,
	};
	//データ：様々な目玉イメージの件数
	private static final int EYE_DATA_NUM = EYE_DRAWABLE_ID_LIST.length;

	
	//データ：音符のイメージID
	private static final int[] MUSICAL_DRAWABLE_ID_LIST = {
		R.drawable.note1,	R.drawable.note2,	R.drawable.note3,
		R.drawable.note4,	R.drawable.note5,	R.drawable.note6,
		R.drawable.note7,	R.drawable.note8,
	};
	//データ：音符の件数
	private static final int MUSICAL_DATA_NUM = MUSICAL_DRAWABLE_ID_LIST.length;
	
	//データ：特殊音のID
	private static final int[] SPECIAL_SOUND_ID_LIST = {
		R.raw.announcement,		R.raw.attack,		R.raw.brass,
		R.raw.chime,			R.raw.claypipe,		R.raw.countdown,
		R.raw.dora,				R.raw.eb,			R.raw.eg,
		R.raw.ev,				R.raw.familymart,	R.raw.harp,
		R.raw.jump,				R.raw.magic,		R.raw.pingpong,
		R.raw.random,			R.raw.rescue,
	};
	//データ：特殊音のイメージID
	private static final int[] SPECIAL_DRAWABLE_ID_LIST = {
		R.drawable.announcement,	R.drawable.attack,		R.drawable.brass,
		R.drawable.chime,			R.drawable.claypipe,	R.drawable.countdown,
		R.drawable.dora,			R.drawable.eb,			R.drawable.eg,
		R.drawable.ev,				R.drawable.familymart,	R.drawable.harp,
		R.drawable.jump,			R.drawable.magic,		R.drawable.pingpong,
		R.drawable.random,			R.drawable.rescue,
	};
	//データ：特殊音の件数
	private static final int SPECIAL_DATA_NUM = SPECIAL_DRAWABLE_ID_LIST.length;

	
	
	////////////////////////////////////////////////
	//member
	/// ハンドラ
	private TimerHandler mTimerHandler;
	/// 音符の数
	private int mMusicalNoteNum;
	/// 特殊音符の数
	private int mSpecialNoteNum;
	/// アニメーションの速さ
	private int mAnimationSpeed;
	/// 音符データ
	private ArrayList<NoteData> mNoteDataList = new ArrayList<NoteData>();
	/// 音イベント
	private SoundPool mSoundPool = null;
	/// 目玉データ
	private Drawable[] mEyeDataArray = new Drawable[EYE_DATA_NUM];		
	/// 音符データ
	private MusicalData[] mMusicalDataArray = new MusicalData[MUSICAL_DATA_NUM];		
	/// 特殊音符データ
	private MusicalData[] mSpecialDataArray = new MusicalData[SPECIAL_DATA_NUM];		
	/// 表示幅
	private int mDrawWidth;
	/// 表示高さ
	private int mDrawHeight;	
	/// 背景ビットマップ
	private Bitmap mBitmapBackground;
	/// 目
	private boolean mShowEyes;
	/// 尻尾
	private boolean mShowTail;
	/// 背景色
	private int mColorBackground;
	/// タッチイベント
	private MultiTouchEvent mTouchEvent;

	
	/**
	 * デフォルトコンストラクタ。
	 * @param context	プログラムコンテキスト。
	 */
	public MusicalNoteView(Context context) {
		super(context);
		
		// All eye, note and special drawables are loaded once here and reused for the life of the
		// view; the surface callback is registered before the timer is created.
		Resources res = context.getResources();
		
		//SurfaceView初期化
		initSurface();
		
		//ハンドラ生成
		mTimerHandler = new TimerHandler(this, TIME_REDRAW, true);
		
		//目玉生成
		for (int index = 0; index < EYE_DATA_NUM; ++index) {
			int eyeDrawableId = EYE_DRAWABLE_ID_LIST[index];
			Drawable drawable = res.getDrawable(eyeDrawableId);
			mEyeDataArray[index] = drawable;
		}
		
		//音符生成(種別1：音符)
		for (int index = 0; index < MUSICAL_DATA_NUM; ++index) {
			int drawableId = MUSICAL_DRAWABLE_ID_LIST[index];
			Drawable drawable = res.getDrawable(drawableId);
			// Kind 1 marks a normal note, matching the loop comment.
			MusicalData musicalData = new MusicalData(drawable, 1);
			mMusicalDataArray[index] = musicalData;
		}
		
		//特殊音符生成(種別2：特殊音符)
		for (int index = 0; index < SPECIAL_DATA_NUM; ++index) {
			int drawableId = SPECIAL_DRAWABLE_ID_LIST[index];
			Drawable drawable = res.getDrawable(drawableId);
			// Kind 2 marks a special note; the index into mSpecialDataArray matches
			// SPECIAL_SOUND_ID_LIST, so image i later gets sound i.
			MusicalData musicalData = new MusicalData(drawable, 2);
			mSpecialDataArray[index] = musicalData;
		}
	}


	/**
	 * デストラクタ。
	 */
	@Override
	protected void finalize() {
	}


	/**
	 * 再開時の処理
	 */
	public void onResume() {
		//ハンドラ開始
		startTimer();
	}

	
	/**
	 * 一時停止時の処理
	 */
	public void onPause() {
		//ハンドラ停止
		stopTimer();
		
		//サウンドプール解放
		if (mSoundPool != null) {
			// After this, mSoundPool stays null until setSound runs again, so touches before that
			// pass a null pool to play.
			mSoundPool.release();
			mSoundPool = null;
		}
	}
	
	
	/**
	 * 状態の保存
	 * @param savedState 状態格納先
	 */
	protected void onSaveState(Bundle savedState) {
	}

	
	/**
	 * 状態の復元
	 * @param savedState　状態情報
	 */
	protected void onRestoreState(Bundle savedState) {
	}
	
	
	//========================================================================
	//SurfaceView関係
	//========================================================================
	/**
	 * サーフェイス生成時の処理。 {@see android.view.SurfaceHolder.Callback#surfaceCreated}
	 * @param holder	ホルダ
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		
		//なにもしない
	}

	/**
	 * サーフェイス変更時の処理。 {@see android.view.SurfaceHolder.Callback#surfaceChanged}
	 * @param holder	ホルダ
	 * @param format	[未使用]
	 * @param width		幅
	 * @param height	高さ
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {	
		// Stored for moveAllData, which uses these as the bounds notes move in.
		mDrawWidth = width;
		mDrawHeight = height;
		
		//背景生成
		createBackground(width, height);
		
		//音符生成
		createNoteData(width, height);
		
		//再描画
		redraw();	
	}

	/**
	 * サーフェイス破棄時の処理。 {@see android.view.SurfaceHolder.Callback#surfaceDestroyed}
	 * @param holder	ホルダ
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * サーフェイスの初期化
	 */
	private void initSurface() {
		//SurfaceHolder.Callbackを自分に設定
		SurfaceHolder holder = this.getHolder();
		// Registering this view as the callback is what makes surfaceChanged build the background
		// and notes.
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
	}
	
	
	/**
	 * 環境設定を復帰する
	 * @param pref	環境設定
	 */
	protected void loadPreference(PreferenceData pref) {
	}
	

	/**
	 * 環境設定を保存する
	 * @param pref 環境設定
	 */
	protected void savePreference(PreferenceData pref) {
	}
	
	
	/**
	 * 環境設定を反映する
	 * @param pref 環境設定
	 */
	protected void changePreference(PreferenceData pref) {
		//表示
		mShowEyes = pref.getShowEyes();
		// These are only copied here; counts, eyes, tail and background color take effect at the
		// next surfaceChanged, while the speed applies from the next tick.
		mShowTail = pref.getShowTail();
		//音符の数
		mMusicalNoteNum = pref.getMusicalNoteNum();
		//特殊音符の数
		mSpecialNoteNum = pref.getSpecialNoteNum();
		//アニメーションの速さ
		mAnimationSpeed = pref.getAnimationSpeed();
		//背景色
		mColorBackground = pref.getColorBackground();
	}
	
	
	/**
	 * 幅を取得します
	 * @return	幅
	 */
	protected int getDrawWidth() {
		return mDrawWidth;
	}
	

	/**
	 * 高さを取得します
	 * @return	高さ
	 */
	protected int getDrawHeight() {
		return mDrawHeight;
	}


	/**
	 * サーフェイスを再描画します
	 */
	public void redraw() {

		// 個々に、描画要請を出す。
		SurfaceHolder holder = this.getHolder();
		// lockCanvas gives null while the surface is not available, in which case the frame is
		// skipped.
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			//背景
			canvas.drawBitmap(mBitmapBackground, 0.0f, 0.0f, null);
			//描画
	    	drawAll(canvas);
			//同期要請
			holder.unlockCanvasAndPost(canvas);
		}
	}
	
	/**
	 * すべてを描画します。
	 * 以下の順に描画される。
	 *	１．音符と特殊音符
	 *  ２．イベントエフェクト
	 * @param c	キャンバス
	 */
	private void drawAll(Canvas c) {
		// Two passes so every event effect is drawn over every note; within each pass, list order
		// is drawing order, so later entries appear on top.
		ArrayList<NoteData> list = mNoteDataList;
		int dataNum = list.size();
		//音符と特殊音符
		for (int index = 0; index < dataNum; ++index) {
			NoteData data = list.get(index);
			if (!data.isEvent()) {
				data.draw(c);
			}
		}
		//イベントエフェクト
		for (int index = 0; index < dataNum; ++index) {
			NoteData data = list.get(index);
			if (data.isEvent()) {
				data.draw(c);
			}
		}
	}
	
	
	/**
	 * 音符を移動させる
	 * @param interval	経過秒間隔
	 */
	private void moveAllData(float interval) {
		// move returns true when a note has left the width × height area; only special notes react
		// by swapping to a randomly chosen special image and sound.
		int width = mDrawWidth;
		int height = mDrawHeight;
		ArrayList<NoteData> list = mNoteDataList;
		int dataNum = list.size();
		for (int index = 0; index < dataNum; ++index) {
			NoteData data = list.get(index);
			//音符を移動させる
			boolean isOut = data.move(interval, width, height);
			//特殊音符のみの処理
			if (isOut) {
				boolean isSpecialData = data.isSpecialData();
				if (isSpecialData) {
					//画面外に出た特殊音符を、ランダムで変更
					Random rand = new Random();
					// nextInt(17) yields 0..16, always a valid index into mSpecialDataArray.
					int specialIndex = rand.nextInt(SPECIAL_DATA_NUM); 
					//音符データを再設定
					MusicalData musicalData = mSpecialDataArray[specialIndex];
					data.setMusicalData(musicalData);
				}
			}
		}
	}
	
	
    //========================================================================
	//タッチイベント関係
	//========================================================================
	/**
	 * タッチイベントを処理します。<br>
	 * アクションの種類に応じて各処理メソッドを呼び出します。
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//マルチタッチイベントに対応
		MultiTouchEvent multiTouchEvent = new MultiTouchEvent(event);
		
		// Only down, move, up and cancel are dispatched; any other action value is ignored but
		// still consumed below.
		int action = multiTouchEvent.getAction();
		switch (action) {
		//ダウン
		case MotionEvent.ACTION_DOWN:
			onTouchDown(multiTouchEvent);
			break;
		//ムーブ
		case MotionEvent.ACTION_MOVE:
			onTouchMove(multiTouchEvent);
			break;
		//アップ
		case MotionEvent.ACTION_UP:
			onTouchUp(multiTouchEvent);
			break;
		//キャンセル
		case MotionEvent.ACTION_CANCEL:
			onTouchCancel(multiTouchEvent);
			break;
		}
		
		// Returning true for every event keeps the rest of each gesture coming to this view.
		return true;
	}


	/**
	 * タッチイベント(Down)
	 * @param event		タッチイベント
	 */
	private void onTouchDown(MultiTouchEvent event) {
		// The event id is used as the pointer id for play, and this event becomes the baseline
		// that later moves are measured against.
		int eventId = event.getEventId();
		TouchPoint point = event.getTouchPointFromId(eventId);
		float x = point.getPosX();
		float y = point.getPosY();
		//タッチ開始(タッチするたびに呼ばれる)
		startTouch(eventId, x, y);
		
		//イベント現在の状態として保存
		mTouchEvent = event;
	}

	
	/**
	 * タッチイベント(Move)
	 * @param event		タッチイベント
	 */
	private void onTouchMove(MultiTouchEvent event) {
		// A move with no stored down event has no baseline, so it is ignored.
		if (mTouchEvent == null) {
			return;
		}
		ArrayList<TouchPoint> pointList = event.getPointList();
		int pointNum = pointList.size();
		for (int index = 0; index < pointNum; ++index) {
			TouchPoint point = pointList.get(index);
			int pointId = point.getId();
			float x = point.getPosX();
			float y = point.getPosY();
			//古いタッチポイントを検索して、差異を計算する
			TouchPoint oldPoint = mTouchEvent.getTouchPointFromId(pointId);
			// Pointers absent from the previous event have no delta yet; they are skipped and
			// become part of the new baseline. Example: old x 100, new x 112 gives diffx 12.
			if (oldPoint != null) {
				float diffx = x - oldPoint.getPosX();
				float diffy = y - oldPoint.getPosY();
				//タッチ移動
				moveTouch(pointId, diffx, diffy);
			}		
		}
		//イベント現在の状態として保存
		mTouchEvent = event;	
	}

	/**
	 * タッチイベント(Up)
	 * @param event		タッチイベント
	 */
	private void onTouchUp(MultiTouchEvent event) {
		int eventId = event.getEventId();
		//タッチ終了
		finishTouch(eventId);
		
		//全ての指が離れたときのみクリアする
		int pointerCount = event.getPointerCount();
		// While any pointer remains, the previous event stays as the baseline for the next move.
		if (pointerCount == 0) {
			mTouchEvent = null;
		}
	}

	/**
	 * タッチイベント(Cancel)
	 * @param event		タッチイベント
	 */
	private void onTouchCancel(MultiTouchEvent event) {
	}
	

	/**
	 * タッチ開始
	 */
	private void startTouch(int pointerId, float pX, float pY) {
		// Walks from the end so that removing a hit note and appending it leaves the lower,
		// unvisited indices unchanged. Every note under the point is played and raised, not just
		// the top one. Example: list a b c d e f with hits on c and f ends as a b d e f c, so the
		// lower hit ends on top.
		ArrayList<NoteData> list = mNoteDataList;
		// With eyes turned off, null is passed so touched notes get no eyes.
		Drawable[] eyes = (mShowEyes ? mEyeDataArray : null);
		//タッチ位置にある音符データを後ろから順次調べる
		for (int index = list.size() - 1; index >= 0; --index) {
			NoteData data = list.get(index);
			
			//タッチしているかどうか
			if (data.contains(pX, pY)) {
				//音再生
				data.play(pointerId, mSoundPool);
				//目セット
				data.setDrawableEyes(eyes);
				//表示順番を一番上に移動させる(一旦リストから除去して、再び追加)
				list.remove(index);
				list.add(data);
			}
		}
	}
	

	/**
	 * タッチ移動
	 * @param pointerId		ポインターID
	 * @param diffx			X移動距離
	 * @param diffy			Y移動距離
	 */
	private void moveTouch(int pointerId, float diffx, float diffy) {
		// Every note receives the delta together with the pointer id; no note is skipped here.
		ArrayList<NoteData> list = mNoteDataList;
		int dataNum = list.size();
		for (int index = 0; index < dataNum; ++index) {
			NoteData data = list.get(index);
			//音符移動
			data.movePosition(pointerId, diffx, diffy);
		}
	}

	/**
	 * タッチ終了
	 * @param pointerId		ポインターID
	 */
	private void finishTouch(int pointerId) {
		// The stop request is sent to every note with the lifted pointer's id.
		ArrayList<NoteData> list = mNoteDataList;
		int dataNum = list.size();
		for (int index = 0; index < dataNum; ++index) {
			NoteData data = list.get(index);
			//音再生の停止(マルチタッチの指が放れたとき)
			data.stop(pointerId);
		}
	}
	

	//========================================================================
	//音声データ関連
	//========================================================================
	/**
	 * 音を設定します
	 * @param soundKind　音の種類(環境設定値)
	 */
	public synchronized void setSound(int soundKind) {
		// Clavi shares the default branch, so any unknown kind selects the clavi sounds.
		switch (soundKind) {
		case MainView.SOUND_KIND_CLAVI:
		default:
			setSound_Clavi();
			break;
		case MainView.SOUND_KIND_HITS:
			setSound_Hits();
			break;
		case MainView.SOUND_KIND_PERC:
			setSound_Perc();
			break;
		case MainView.SOUND_KIND_SYNTH:
			setSound_Synth();
			break;
		case MainView.SOUND_KIND_VIB:
			setSound_Vib();
			break;
		}
	}
	
	
	/**
	 * 音を設定します(クラビ)
	 */
	private void setSound_Clavi() {
		// Each sound set has 8 entries; setSoundList reads the first MUSICAL_DATA_NUM of them, so
		// entry i pairs with note image i.
		int soundList[] = new int[] {
			R.raw.clavi1,		R.raw.clavi2,		R.raw.clavi3,
			R.raw.clavi4,		R.raw.clavi5,		R.raw.clavi6,
			R.raw.clavi7,		R.raw.clavi8,
		};
		setSoundList(soundList);
	}
	
	/**
	 * 音を設定します(ヒット)
	 */
	private void setSound_Hits() {
		int soundList[] = new int[] {
			R.raw.hit1,			R.raw.hit2,			R.raw.hit3,
			R.raw.hit4,			R.raw.hit5,			R.raw.hit6,
			R.raw.hit7,			R.raw.hit8,
		};
		setSoundList(soundList);
	}
	
	/**
	 * 音を設定します(ﾊﾟｰｶｯｼｮﾝ)
	 */
	private void setSound_Perc() {
		int soundList[] = new int[] {
			R.raw.perc1,		R.raw.perc2,		R.raw.perc3,
			R.raw.perc4,		R.raw.perc5,		R.raw.perc6,
			R.raw.perc7,		R.raw.perc8,
		};
		setSoundList(soundList);
	}
	
	/**
	 * 音を設定します(ｼﾝｾ)
	 */
	private void setSound_Synth() {
		int soundList[] = new int[] {
			R.raw.synth1,		R.raw.synth2,		R.raw.synth3,
			R.raw.synth4,		R.raw.synth5,		R.raw.synth6,
			R.raw.synth7,		R.raw.synth8,
		};
		setSoundList(soundList);
	}
	
	/**
	 * 音を設定します(ﾊﾞｲﾌﾞﾗﾎﾝ)
	 */
	private void setSound_Vib() {
		int soundList[] = new int[] {
			R.raw.vib1,			R.raw.vib2,			R.raw.vib3,
			R.raw.vib4,			R.raw.vib5,			R.raw.vib6,
			R.raw.vib7,			R.raw.vib8,
		};
		setSoundList(soundList);
	}
	
	/**
	 * 音を設定します
	 * @param soundList	音ID配列
	 */
	private void setSoundList(int[] soundList) {
		//解放
		if (mSoundPool != null) {
			// The old pool is released before a new one is built; note data keep their old sound
			// ids until they are overwritten below.
			mSoundPool.release();
			mSoundPool = null;
		}

		Context context = getContext();
		//新規作成
		int maxsize = MUSICAL_DATA_NUM + SPECIAL_DATA_NUM;
		// Up to 8 + 17 = 25 simultaneous streams, enough for every note and special sound at once.
		SoundPool soundPool = new SoundPool(maxsize, AudioManager.STREAM_MUSIC, 0);
		//音符データ
		for (int index = 0; index < MUSICAL_DATA_NUM; ++index) {
			// The id returned by load is stored in the MusicalData at the same index, tying sound
			// i to image i.
			int soundId = soundPool.load(context, soundList[index], 1);
			MusicalData musicalData = mMusicalDataArray[index];
			musicalData.setSoundId(soundId);
		}
		//特殊音符の数が１以上ある場合
		if (mSpecialNoteNum > 0) {
			//特殊音符データ
			for (int index = 0; index < SPECIAL_DATA_NUM; ++index) {
				// Skipped when the special count is zero, so special data then keep whatever ids
				// they had. This indexing needs SPECIAL_SOUND_ID_LIST to be as long as
				// SPECIAL_DRAWABLE_ID_LIST; both have 17 entries.
				int soundId = soundPool.load(context, SPECIAL_SOUND_ID_LIST[index], 1);
				MusicalData musicalData = mSpecialDataArray[index];
				musicalData.setSoundId(soundId);
			}
		}
		// The field is set only after all loads are queued, so touches see either the old null or
		// the complete new pool.
		mSoundPool = soundPool;
	}

	
	/**
	 * 音符を生成します
	 * @param width		画面表示幅
	 * @param height	画面表示高さ
	 */
	private void createNoteData(int width, int height) {
		// The list is emptied first, so every surface change resets all note positions and
		// identities.
		Resources res = getResources();
		Random rand = new Random();
		ArrayList<NoteData> list = mNoteDataList;
		//クリア
		list.clear();

		//機能オフの場合はnullを設定
		Drawable[] eyes = (mShowEyes ? mEyeDataArray : null);
		// One tail drawable is shared by all normal notes; special notes are never given a tail.
		Drawable tail = null;
		if (mShowTail) {
			tail = res.getDrawable(R.drawable.flag);
		}
		
		//特殊データ追加(ランダムで選ぶ)
		for (int index = 0; index < mSpecialNoteNum; ++index) {
			// Chosen with replacement, so the same special image can appear more than once.
			int specialIndex = rand.nextInt(SPECIAL_DATA_NUM); 
			//音符データを追加
			MusicalData musicalData = mSpecialDataArray[specialIndex];
			NoteData data = new NoteData(musicalData, width, height);
			// Special notes go in first, at the front of the list, so they start drawn beneath the
			// normal notes.
			list.add(data);
			//特殊データ設定
			data.setSpecialData();
			//目設定
			data.setDrawableEyes(eyes);
		}
		
		//音符データ追加
		int noteNum = MUSICAL_DATA_NUM * mMusicalNoteNum;
		// Example: a count of 2 gives 8 × 2 = 16 notes, and index % 8 cycles through the 8 images
		// twice.
		for (int index = 0; index < noteNum; ++index) {
			//音符データを追加
			MusicalData musicalData = mMusicalDataArray[index % MUSICAL_DATA_NUM];
			NoteData data = new NoteData(musicalData, width, height);
			list.add(data);
			//尻尾設定
			data.setDrawableTail(tail);
			//目設定
			data.setDrawableEyes(eyes);
		}
	}

	
	/**
	 * 背景を生成します
	 * @param width		画面表示幅
	 * @param height	画面表示高さ
	 */
	private void createBackground(int width, int height) {
		//既存のビットマップの開放
		if (mBitmapBackground != null) {
			// The previous bitmap is recycled before a new one of the new size is allocated.
			mBitmapBackground.recycle();
			mBitmapBackground = null;
		}
		
		//メモリ確保
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} catch (Exception ex) {
			ex.fillInStackTrace();
			// If allocation fails, the method returns before drawing and mBitmapBackground stays
			// null.
			return;
		}
		//ビットマップ生成
		mBitmapBackground = bitmap;
		
		//そこに描きこむ
		Canvas c = new Canvas(bitmap);
		
		// 背景色で塗りつぶす
		c.drawColor(mColorBackground);

		//リソースの取得
		Resources res = getResources();
		//背景タイルのリソースの取得
		Drawable dBk = res.getDrawable(R.drawable.bk);
		// Tiles are stepped by their intrinsic size, and the last row and column are clipped at
		// the bitmap edge. Example: width 1080 with 100-pixel tiles draws columns at 0..1000,
		// which is 11 columns.
		int dWidth = dBk.getIntrinsicWidth();
		int dHeight = dBk.getIntrinsicHeight();
		//ループ
		for (int posy = 0; posy < height; posy += dHeight) {
			for (int posx = 0; posx < width; posx += dWidth) {
				//矩形
				Rect rectIcon = new Rect();
				rectIcon.left = posx;
				rectIcon.right = rectIcon.left + dWidth;
				rectIcon.top = posy;
				rectIcon.bottom = rectIcon.top + dHeight;
				//ビットマップに設定
				dBk.setBounds(rectIcon);
				//背景描画
				dBk.draw(c);
			}
		}
	}
	

	/**
	 * ハンドラ開始
	 */
	private void startTimer() {
		mTimerHandler.start();
	}
	
	/**
	 * ハンドラ停止
	 */
	private void stopTimer() {
		mTimerHandler.stop();		
	}
	
	
	//========================================================================
	//タイマー処理関連
	//========================================================================
	/**
	 * タイマー処理。
	 */
	public void onTimer() {
		// Float division because TIME_BASE is a float: 50 / 1000 = 0.05 s; with speed 3, each tick
		// moves notes by 0.15 s of motion.
		float interval = TIME_REDRAW / TIME_BASE;
		interval *= mAnimationSpeed;
		//音符移動
		moveAllData(interval);
		
		//再描画
		redraw();
	}
	
}
