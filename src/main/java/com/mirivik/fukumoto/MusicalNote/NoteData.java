package com.mirivik.fukumoto.MusicalNote;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;

import java.util.Random;

/**
 * One moving note: position, speed, body rotation and tail swing, plus an event ID that holds it
 * in place and draws it at double size.
 */
public class NoteData {

	/** イベントが起こっていないことを表す定数 */
	private static final int EVENT_ID_NULL = -1;

	/** 音楽データ */
	private MusicalData mMusicalData;

	/** 表示位置(描画エリアの左上からオフセット) : X座標 */
	private float mPosX;
	/** 表示位置(描画エリアの左上からオフセット) : Y座標 */
	private float mPosY;

	/** 移動量 : X方向 */
	private float mDX;
	/** 移動量 : Y方向 */
	private float mDY;

	/** 回転角(degree) */
	private float mRotate;
	/** 回転角の変化量(degree) */
	private float mDRotate;
	/** 回転角の許容範囲(最小／degree) */
	private float mRotateMin;
	/** 回転角の許容範囲(最大／degree) */
	private float mRotateMax;

	/** 尻尾の動きのパラメータ */
	private float mAngle;
	private float mDAngle;
	private float mAngleMin;
	private float mAngleMax;

	/** 尻尾Drawable */
	private Drawable mDrawableTail;

	/** 目Drawable */
	private Drawable mDrawableEyeLeft;
	private Drawable mDrawableEyeRight;

	/** 発生しているイベントのID */
	private int mEventId = EVENT_ID_NULL;
	/** 特別な音符か？ */
	private boolean mSpecialData = false;

	/**
	 * コンストラクタ
	 * @param musicalData 音楽データ
	 * @param drawableAreaWidth  描画エリアの幅
	 * @param drawableAreaHeight 描画エリアの高さ
	 */
	public NoteData(MusicalData musicalData, int drawableAreaWidth, int drawableAreaHeight) {
		mMusicalData = musicalData;
		int width  = mMusicalData.getWidth();
		int height = mMusicalData.getHeight();

		// The area must be larger than the note on both axes; Random.nextInt throws when
		// drawableAreaWidth - width or drawableAreaHeight - height is zero or less.
		Random random = new Random();

		// 初期場所
		mPosX = random.nextInt(drawableAreaWidth - width);
		mPosY = random.nextInt(drawableAreaHeight - height);

		// 初期移動量
		mDX = (random.nextFloat() * 20f + 1.0f) * ((random.nextInt(2) * 2) - 1);
		// Speed magnitude is 1 to just under 21. The factor (nextInt(2) * 2) - 1 picks -1 or +1,
		// as for mDX.
		mDY = (random.nextFloat() * 20f + 1.0f) * ((random.nextInt(2) * 2) - 1);

		// 回転角
		mRotate = random.nextFloat() * 360f;
		// 回転角の変化量
		float rd = random.nextInt(30) + 10;
		// rd is 10 to 39 degrees per unit, with a random sign.
		mDRotate = rd * ((random.nextInt(2) * 2) - 1);
		// 回転角の許容範囲
		mRotateMin = (-rd) * (random.nextInt(10) + 10);
		// Each limit is rd times 10 to 19, chosen separately. For example, rd 10 gives a minimum
		// of -100 to -190, so 0 always lies between the limits.
		mRotateMax = (+rd) * (random.nextInt(10) + 10);

		// 尻尾の動き
		mAngle = 0f;
		// The tail step is 5 to 9 and its limits are the step times 2 to 4 on each side. The swing
		// starts at 0.
		rd = random.nextInt(5) + 5;
		mDAngle = rd * ((random.nextInt(2) * 2) - 1);
		mAngleMin = (-rd) * (random.nextInt(3) + 2);
		mAngleMax = (+rd) * (random.nextInt(3) + 2);
	}

	/**
	 * 音楽データの設定
	 * @param musicalData 音楽データ
	 */
	public void setMusicalData(MusicalData musicalData) {
		// Size is read again on every move, draw and contains. The position is not clamped here to
		// the new size.
		mMusicalData = musicalData;
	}

	/**
	 * 特別なデータかを返す
	 * @return 特別なデータの場合は true
	 */
	public boolean isSpecialData() {
		return mSpecialData;
	}

	/**
	 * 特別なデータとして設定する
	 */
	public void setSpecialData() {
		mSpecialData = true;
	}

	/**
	 * このインスタンスのイベントが発生しているかを返す
	 * @return イベントが発生している場合は true
	 */
	public boolean isEvent() {
		return mEventId != EVENT_ID_NULL;
	}

	/**
	 * 尻尾のDrawableを設定する
	 * @param tail 尻尾
	 */
	public void setDrawableTail(Drawable tail) {
		if (null == tail) {
			mDrawableTail = null;

		} else {
			mDrawableTail = tail;
			setDrawableBounds(mDrawableTail);
		}
	}

	/**
	 * 目のDrawableを設定する
	 * @param eyes 目
	 */
	public void setDrawableEyes(Drawable[] eyes) {
		if (null == eyes) {
			mDrawableEyeLeft  = null;
			mDrawableEyeRight = null;

		} else {
			// 目の絵柄の決定
			Random random = new Random();
			// An empty array makes nextInt throw. Left and right are picked separately, so they
			// may differ.
			int num = eyes.length;

			// 左目
			int idx = random.nextInt(num);
			mDrawableEyeLeft = eyes[idx];
			setDrawableBounds(mDrawableEyeLeft);

			// 右目
			idx = random.nextInt(num);
			mDrawableEyeRight = eyes[idx];
			setDrawableBounds(mDrawableEyeRight);
		}
	}

	/**
	 * Drawable の境界を設定する
	 * 矩形をすべて含める
	 * @param drawable Drawable
	 */
	private static void setDrawableBounds(Drawable drawable) {
		int width  = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		drawable.setBounds(0, 0, width, height);
	}

	/**
	 * 表示データを移動する
	 * @param timerInterval 更新タイマの間隔
	 * @param drawableAreaWidth  描画エリアの幅
	 * @param drawableAreaHeight 描画エリアの高さ
	 * @return 外枠との衝突があった場合は true
	 */
	public boolean move(float timerInterval, int drawableAreaWidth, int drawableAreaHeight) {
		boolean collision = false;

		// イベント中は移動しない
		if (isEvent()) {
			// There is no movement, rotation or tail swing while an event holds this note.
			return false;
		}

		// 取得しておいたほうがいいもの
		int width  = mMusicalData.getWidth();
		int height = mMusicalData.getHeight();

		// 移動 : X方向
		float posX = mPosX + (mDX * timerInterval);
		// 画面からはみ出たら戻す
		if (posX < 0f) {
			// Mirror the overshoot back inside, so -3 becomes 3. The sign of mDX is forced
			// positive, not flipped, so a reversed speed stays reversed.
			posX *= -1;
			collision = true;
			if (mDX < 0) {
				mDX *= -1;
			}
		} else if (posX + width >= drawableAreaWidth) {
			// 画面からはみ出た距離
			float dx = posX + width - drawableAreaWidth;
			// Reflect off the far edge: with area 100 and width 20, posX 85 overshoots by 5 and
			// becomes 75. Touching the edge also counts.
			posX = drawableAreaWidth - dx - width;
			collision = true;
			if (mDX > 0) {
				mDX *= -1;
			}
		}

		// 移動 : Y方向
		float posY = mPosY + (mDY * timerInterval);
		// 画面からはみ出たら戻す
		if (posY < 0f) {
			posY *= -1;
			collision = true;
			if (mDY < 0) {
				mDY *= -1;
			}
		} else if (posY + height >= drawableAreaHeight) {
			// 画面からはみ出た距離
			float dy = posY + height - drawableAreaHeight;
			posY = drawableAreaHeight - dy - height;
			collision = true;
			if (mDY > 0) {
				mDY *= -1;
			}
		}

		mPosX = posX;
		mPosY = posY;

		// 回転角の変更
		float rotate = mRotate + (mDRotate * timerInterval);
		// 許容範囲を超えた場合の処理
		if (rotate <= mRotateMin) {
			rotate = mRotateMin;
			// Clamp and reverse. The minimum is always negative and the maximum positive, so at
			// most one branch fires.
			mDRotate = -mDRotate;
		}
		if (rotate >= mRotateMax) {
			rotate = mRotateMax;
			mDRotate = -mDRotate;
		}

		mRotate = rotate;

		// 尻尾の動き
		float angle = mAngle + (mDAngle * timerInterval);
		// 許容範囲を超えた場合の処理
		if (angle <= mAngleMin) {
			angle = mAngleMin;
			mDAngle = -mDAngle;
		}
		if (angle >= mAngleMax) {
			angle = mAngleMax;
			mDAngle = -mDAngle;
		}

		mAngle = angle;

		return collision;
	}

	/**
	 * Drawable を Canvas に描く
	 * @param canvas 描画先
	 */
	public void draw(Canvas canvas) {
		int width  = mMusicalData.getWidth();
		int height = mMusicalData.getHeight();
		float rotateX = width  / 2f;
		float rotateY = height / 2f;

		// Rotate and scale about the note's centre after translating, so the note spins and grows
		// in place.
		canvas.save();

		// 平行移動
		canvas.translate(mPosX, mPosY);

		// 回転
		canvas.rotate(mRotate, rotateX, rotateY);

		// イベント時は拡大して表示
		if (isEvent()) {
			canvas.scale(2f, 2f, rotateX, rotateY);
		}

		// 尻尾の描画
		if (mDrawableTail != null) {
			int tailWidth  = mDrawableTail.getIntrinsicWidth();
			int tailHeight = mDrawableTail.getIntrinsicHeight();

			canvas.save();
			// The pivot is the right edge less half the tail width, at mid height. The shift up by
			// tailHeight puts the tail's bottom-left corner on the pivot. The tail is drawn first,
			// behind the note.
			canvas.translate(width - (tailWidth / 2), rotateY);
			canvas.rotate(mAngle);
			canvas.translate(0, -tailHeight);
			mDrawableTail.draw(canvas);
			canvas.restore();
		}

		// 音符の描画
		mMusicalData.draw(canvas);

		// 目の描画
		if (mDrawableEyeLeft != null && mDrawableEyeRight != null) {
			// Both eyes are placed using the left eye's size. Their translates add up and are
			// undone by the final restore.
			int eyeWidth  = mDrawableEyeLeft.getIntrinsicWidth();
			int eyeHeight = mDrawableEyeLeft.getIntrinsicHeight();

			// 左目
			canvas.translate(rotateX - eyeWidth, eyeHeight);
			mDrawableEyeLeft.draw(canvas);

			// 右目
			canvas.translate(eyeWidth, 0);
			mDrawableEyeRight.draw(canvas);
		}

		canvas.restore();
	}

	/**
	 * 表示データ内に座標が含まれているかを返す
	 * @param x X座標
	 * @param y Y座標
	 * @return 表示データに座標が含まれている場合は true
	 */
	public boolean contains(float x, float y) {
		int width  = mMusicalData.getWidth();
		int height = mMusicalData.getHeight();

		// Edges count as inside. The box is width by height at the position, with no rotation or
		// event scale.
		if (x < mPosX) {
			// 矩形の左側の外側
			return false;
		} else if (mPosX + width < x) {
			// 矩形の右側の外側
			return false;
		}

		if (y < mPosY) {
			// 矩形の上側の外側
			return false;
		} else if (mPosY + height < y) {
			// 矩形の下側の外側
			return false;
		}

		// 包含
		return true;
	}

	/**
	 * 音を鳴らす
	 * @param eventId イベントID
	 * @param soundPool SoundPool
	 */
	public void play(int eventId, SoundPool soundPool) {
		if (null == soundPool) {
			// Without a SoundPool no event is recorded either.
			return;
		}

		// イベント ID の設定
		mEventId = eventId;

		// 音を鳴らす
		int soundId = mMusicalData.getSoundId();
		// Full volume on both sides, priority 1, no loop, normal rate.
		soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
	}

	/**
	 * 再生を停止する
	 * @param eventId イベントID
	 */
	public void stop(int eventId) {
		// Event IDが一致して場合はEvent IDを解除
		if (mEventId == eventId) {
			// Only the matching event can release the note.
			mEventId = EVENT_ID_NULL;
		}
	}

	/**
	 * 表示位置を移動する
	 * @param eventId イベントID
	 * @param x X方向移動量
	 * @param y Y方向移動量
	 */
	public void movePosition(int eventId, float x, float y) {
		// Event IDが一致して場合は移動
		if (mEventId == eventId) {
			// There is no bounds check while dragging.
			mPosX += x;
			mPosY += y;
		}
	}
}
