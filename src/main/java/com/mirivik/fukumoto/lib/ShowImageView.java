/*
 * Shows one photo or, when there is none, a text message on a SurfaceView, drawing on the calling
 * thread by locking the holder's canvas whenever state changes. The photo is drawn scaled by
 * mPower with its top-left corner at mPhotoX, mPhotoY. setPower keeps the view centre fixed while
 * zooming, and a zero power resets to mPowerDefault and the initial position. Scroll gestures
 * shift the offset directly, while a fling stores a per-tick velocity that TimerHandler applies
 * every mTimeTouchRedraw ms, scaling it by mDecreaseVelocity percent each tick. An optional
 * SeekBar maps its progress inversely onto mPowerMin to mPowerMax, and adjustImagePosition can
 * clamp every move.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

/**
 *	画像表示Viewクラス
 */
public class ShowImageView extends SurfaceView implements SurfaceHolder.Callback,
																 										 OnGestureListener,OnSeekBarChangeListener
{
	// 写真の初期表示位置
	public enum PHOTO_INIT_POSITION	{ CENTER, LEFT_TOP };
	/**
	 * Read only on the reset path of setPower: LEFT_TOP puts the photo at the view origin, CENTER
	 * centres it at the default power.
	 */
	private PHOTO_INIT_POSITION	mPhotoInitPosition = PHOTO_INIT_POSITION.CENTER;
	
	/**
	 * Passing this to setPower selects mPowerDefault and the initial position instead of zooming
	 * about the centre.
	 */
	public static final float POWER_RESET = 0;			// 写真のリセット倍率
	
	private String mMessage = null;									// 表示メッセージ
	private Bitmap mBitmapImage = null;							// 表示 Bitmap
	/**
	 * Source size in pixels, set from the bitmap, from getPowerDefault, or in surfaceChanged from
	 * the surface size while still zero.
	 */
	private int mImageWidth = 0;										// 表示イメージ写真のwidth
	private int mImageHeight = 0;										// 表示イメージ写真のheight
	private float mPhotoX = 0;											// 表示イメージの表示左上位置x
	private float mPhotoY = 0;											// 表示イメージの表示左上位置y
	/**
	 * Drawn size is image size times this value; zero means not yet sized, and setPower then takes
	 * the reset path.
	 */
	private float mPower = 0;												// 画像の表示倍率
	/**
	 * Replaced by the fit-to-view scale whenever getPowerDefault is called.
	 */
	private float mPowerDefault = 2;								// デフォルトの倍率
	private float mPowerMin = 2;										// ユーザ指定の倍率の最小値
	private float mPowerMax = 10;										// ユーザ指定の倍率の最大値
	private SeekBar mPowerBar = null;						// 倍率選択バー
	private int mOrientation = 0;										// 縦向き横向き
	
	private GestureDetector mGestureDetector =	null;			// 画面スワイプ、フリック処理用
	/**
	 * Pixels moved per timer tick, not per second; onFling does the conversion.
	 */
	private float mVelocityX = 0;		// 写真の、スワイプ、フリックによる速度x
	private float mVelocityY = 0;		// 写真の、スワイプ、フリックによる速度y
	/**
	 * The velocity is multiplied by this percent each tick, so 60 keeps 60%: a step of 100 px
	 * becomes 60, then 36, then 21.6.
	 */
	private int mDecreaseVelocity = 60;					// フリック時の、timerごとの速度の減少率(%)
	private int mTimeTouchRedraw = 50;			// タッチ、フリック時の再描画時間(ms)
	private boolean	mUseAdjustImage = false;	// スワイプ、フリック時に画像がはみでるのを補正するか
	
	private int mColorBackground = Color.BLACK;		// 背景色
	private float mRotateDegree = 0;								// メッセージの表示回転角度
	
	private Paint mPaintImage = null;
	private Paint mPaintText = null;
	
	/**
	 * A Handler built with no Looper argument binds to the constructing thread's looper, so timer
	 * ticks and their redraws run on that thread.
	 */
	private TimerHandler mTimerHandler = new TimerHandler();
	
	/**
	 * Constructor
	 */
	public ShowImageView(Context context)
	{
		super(context);
		
		setFocusable(true);
		setFocusableInTouchMode(true);
		
		createPaint();				// Paintクラス作成
		// Registers this view as the holder callback, so surfaceChanged can give the photo its
		// first power once the view has a size.
		initSurface();				// Surface初期化
		mGestureDetector = new GestureDetector(context,this);
	}
	////////////////////////////////////////////////////////////////////////////
	// Paintクラス作成
	////////////////////////////////////////////////////////////////////////////
	private void createPaint()
	{
		mPaintImage = new Paint();
		// アンチエイリアス
		mPaintImage.setAntiAlias(true);
		// Bitmapの際は必ずこれをtrueにすること
		mPaintImage.setDither(true);
		// 画像を拡大縮小する際はこれでないときれいな画像にならない
		mPaintImage.setFilterBitmap(true);
		
		mPaintText = new Paint();
		// アンチエイリアス
		mPaintText.setAntiAlias(true);
	}
	////////////////////////////////////////////////////////////////////////////
	// 画面がアクティブになるとき呼び出される
	////////////////////////////////////////////////////////////////////////////
	public void onResume()
	{
		// A bitmap recycled while paused is dropped, so drawView falls back to the message instead
		// of drawing a recycled bitmap, which Canvas rejects.
		if(mBitmapImage != null) {
			if(mBitmapImage.isRecycled() == true)
				mBitmapImage = null;
		}
	}
	////////////////////////////////////////////////////////////////////////////
	// 画面がアクティブでなくなる時呼び出される
	////////////////////////////////////////////////////////////////////////////
	public void onPause()
	{
	}
	////////////////////////////////////////////////////////////////////////////
	// 写真を移動したときに画像の端以上に移動されないようにするかどうかを設定する
	////////////////////////////////////////////////////////////////////////////
	public void setUseAdjustImage(boolean use)
	{
		mUseAdjustImage = use;
	}
	////////////////////////////////////////////////////////////////////////////
	// テキスト表示の際のテキストの回転を設定する
	////////////////////////////////////////////////////////////////////////////
	public void setRotateDegree(float degree)
	{
		// Repaints only when no photo is shown, because the angle affects only the message.
		if(mRotateDegree != degree) {
			mRotateDegree = degree;
			if(mBitmapImage == null)
				redraw();
		}
	}
	////////////////////////////////////////////////////////////////////////////
	// 背景色の設定
	////////////////////////////////////////////////////////////////////////////
	public void setColorBackground(int color)
	{
		// Takes effect on the next redraw; no repaint happens here, and the same holds for the two
		// text settings below.
		mColorBackground = color;
	}
	////////////////////////////////////////////////////////////////////////////
	// メッセージの色を設定する
	////////////////////////////////////////////////////////////////////////////
	public void setColorMessage(int color)
	{
		mPaintText.setColor(color);
	}
	////////////////////////////////////////////////////////////////////////////
	// メッセージのフォントサイズを設定する
	////////////////////////////////////////////////////////////////////////////
	public void setMessageFontSize(int size)
	{
		mPaintText.setTextSize(size);
	}
	////////////////////////////////////////////////////////////////////////////
	// 画面タッチやフリックを受け付けてから、再描画する間隔(msec)をセットする
	////////////////////////////////////////////////////////////////////////////
	public void setTimeTouchRedraw(int time)
	{
		// Also scales fling speed, because onFling multiplies the velocity by this interval, so a
		// longer interval gives larger steps.
		mTimeTouchRedraw = time;
	}
	////////////////////////////////////////////////////////////////////////////
	// フリック後に表示用ポジションを移動する際に、ポジション移動量を減少させる量を設定する
	////////////////////////////////////////////////////////////////////////////
	public void setDecreaseVelocity(int velocity)
	{
		mDecreaseVelocity = velocity;
	}
	////////////////////////////////////////////////////////////////////////////
	// メッセージテキストを画面に表示する
	////////////////////////////////////////////////////////////////////////////
	public void setMessage(String message)
	{
		// A non-null message discards the photo; a null message with no photo repaints just the
		// background.
		mMessage = message;
		if(mMessage != null)
			mBitmapImage = null;
		if(mBitmapImage == null)
			redraw();
	}
	////////////////////////////////////////////////////////////////////////////
	// 縦横向きを設定する
	////////////////////////////////////////////////////////////////////////////
	public void setOrientation(int orientation)
	{
		if(mOrientation != orientation) {
			mOrientation = orientation;
		}
	}
	////////////////////////////////////////////////////////////////////////////
	// 表示する写真のイメージを設定する
	////////////////////////////////////////////////////////////////////////////
	public void setBitmapImage(Bitmap photoImage)
	{
		setBitmapImage(photoImage, PHOTO_INIT_POSITION.CENTER);
	}
	////////////////////////////////////////////////////////////////////////////
	// 表示する写真のイメージと初期表示位置を設定する
	////////////////////////////////////////////////////////////////////////////
	public void setBitmapImage(Bitmap photoImage,PHOTO_INIT_POSITION initPos)
	{
		// Power and offset are left as they are, so a photo of another size keeps the old scale
		// until setPower(POWER_RESET) or getPowerDefault runs; a null bitmap keeps the previous
		// image size.
		mBitmapImage = photoImage;
		mPhotoInitPosition = initPos;
		
		if(mBitmapImage != null) {
			mImageWidth = mBitmapImage.getWidth();
			mImageHeight = mBitmapImage.getHeight();
		}
		
		redraw();
	}
	////////////////////////////////////////////////////////////////////////////
	// 表示している写真のBitmapを得る
	////////////////////////////////////////////////////////////////////////////
	public Bitmap getBitmapImage()
	{
		return(mBitmapImage);
	}
	////////////////////////////////////////////////////////////////////////////
	// 現在、画面に表示されている写真部分だけのBitmapをつくって、返す
	////////////////////////////////////////////////////////////////////////////
	public Bitmap getBitmapShown()
	{
		// Output size is the view size minus any blank margin left of or above the photo, and the
		// photo is drawn shifted so its visible part starts at the origin. Example: view 480 wide
		// and mPhotoX 80 give a 400-wide bitmap drawn from x 0; a negative mPhotoX stays negative
		// and crops the left edge.
		int drawX = getWidth();
		int drawY = getHeight();
		float posX = mPhotoX;
		float posY = mPhotoY;

		if(posX > 0) {
			drawX -= (int)posX;
			posX = 0;
		}
		if(posY > 0) {
			drawY -= (int)posY;
			posY = 0;
		}
		
		Bitmap bitmap = null;
		try {
			// Only the photo is drawn into this bitmap, not the background colour, and RGB_565
			// keeps no alpha.
			bitmap = Bitmap.createBitmap(drawX, drawY, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawBitmapImage(canvas, posX, posY);
		}
		catch(OutOfMemoryError | IllegalArgumentException e) {
			e.fillInStackTrace();
		}
		// null when no part of the view shows the photo, or the bitmap could not be allocated.
		return(bitmap);
	}
	////////////////////////////////////////////////////////////////////////////
	// 写真の倍率バーSetting
	////////////////////////////////////////////////////////////////////////////
	public void setPowerBar(SeekBar seekbar)
	{
		// Moves the thumb to its maximum, which onProgressChanged_RangeBar maps to mPowerMin;
		// because the change comes from code, onProgressChanged ignores it and the power is not
		// altered.
		mPowerBar = seekbar;
		mPowerBar.setOnSeekBarChangeListener(this);
		mPowerBar.setProgress(mPowerBar.getMax());
	}
	////////////////////////////////////////////////////////////////////////////
	// ユーザが倍率バーで指定できる最小、最大の倍率を設定する
	////////////////////////////////////////////////////////////////////////////
	public void setPowerMinMax(float min,float max)
	{
		// Needs setPowerBar first. Places the thumb where mPowerDefault falls, inverted so larger
		// powers sit lower. Example: bar max 100, min 2, max 10, default 4 give xx 0.25 and
		// progress 75.
		mPowerMin = min;
		mPowerMax = max;

		float bars = mPowerBar.getMax();
		float xx = (mPowerDefault - mPowerMin) / (mPowerMax - mPowerMin);
		int val = (int)(bars - xx * bars);
		mPowerBar.setProgress(val);
	}
	////////////////////////////////////////////////////////////////////////////
	// 写真の倍率Setting
	// 0を指定した場合は、デフォルトの倍率で表示される
	////////////////////////////////////////////////////////////////////////////
	public boolean setPower(float power)
	{
		// Returns false and changes nothing while the view has no size; surfaceChanged calls this
		// again once it has one.
		boolean ret = false;
		float w = getWidth();
		float h = getHeight();
		if((w != 0) && (h != 0)) {
			float xx,yy;
			
			// Zooms about the view centre so the photo point under it stays put. Example: w 400,
			// mPhotoX 0, power 2 to 4 give xx (200 - 0) * 4 / 2 = 400, so mPhotoX becomes -200.
			if((power != 0) && (mPower != 0)) {
				xx = (w / 2 - mPhotoX) * power / mPower;
				yy = (h / 2 - mPhotoY) * power / mPower;
				mPhotoX = w / 2 - xx;
				mPhotoY = h / 2 - yy;
			}
			else {
				// Reset path, also taken while mPower is still zero, since the old power is then
				// no usable divisor.
				power = mPowerDefault;
				if(mPhotoInitPosition == PHOTO_INIT_POSITION.LEFT_TOP) {
					mPhotoX = 0;
					mPhotoY = 0;
				}
				else {
					// Centres the scaled photo, for example view 480 wide, image 200 at power 2
					// gives (480 - 400) / 2 = 40.
					mPhotoX = (w - mImageWidth * power) / 2;
					mPhotoY = (h - mImageHeight * power) / 2;
				}
			}
			mPower = power;
			
			adjustImagePosition();		// 画像が端からはみでないように位置を補正する
			
			redraw();
			
			ret = true;
		}
		
		return(ret);
	}
	////////////////////////////////////////////////////////////////////////////
	// 表示する写真のデフォルト表示倍率を得る
	////////////////////////////////////////////////////////////////////////////
	public float getPowerDefault(int photoWidth,int photoHeight)
	{
		// Stores the photo size, then picks the smaller ratio so the whole photo fits. Example:
		// view 480x800 and photo 240x600 give 2 and about 1.33, so about 1.33. The reset that
		// follows does nothing if the view is not yet sized.
		float w = getWidth();
		float h = getHeight();
		
		mImageWidth = photoWidth;
		mImageHeight = photoHeight;
		
		float xx = w / photoWidth;
		float yy = h / photoHeight;
		mPowerDefault = Math.min(xx, yy);
		setPower(POWER_RESET);

		return(mPowerDefault);
	}
	////////////////////////////////////////////////////////////////////////////
	// 再描画
	////////////////////////////////////////////////////////////////////////////
	private void redraw()
	{
		// lockCanvas returns null while no surface exists, so calls before surfaceCreated or after
		// surfaceDestroyed draw nothing.
		SurfaceHolder holder = getHolder();
		if(holder != null) {
			Canvas canvas = holder.lockCanvas();
			if(canvas != null) {
				drawView(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}
	////////////////////////////////////////////////////////////////////////////
	// 画面表示
	////////////////////////////////////////////////////////////////////////////
	private void drawView(Canvas canvas)
	{
		canvas.drawColor(mColorBackground);				// 画面クリア
		
		if(mBitmapImage != null)
			drawBitmapImage(canvas, mPhotoX, mPhotoY);
		else
			drawMessage(canvas, mMessage);
	}
	//////////////////////////////////////////////////////////////////////////////////
	///	指定位置にBitmapを表示する
	//////////////////////////////////////////////////////////////////////////////////
	private void drawBitmapImage(Canvas canvas,float xx,float yy)
	{
		if(mBitmapImage != null) {
			// 元画像の表示エリア
			Rect rectPhoto = new Rect(0, 0, mImageWidth, mImageHeight);
			// 表示したいエリア
			Rect rectDraw = new Rect();
			
			// The whole source is stretched to image size times mPower at the given offset; parts
			// outside the canvas are clipped by it.
			rectDraw.left = (int)xx;
			rectDraw.right = (int)(mImageWidth * mPower + xx);
			rectDraw.top = (int)yy;
			rectDraw.bottom = (int)(mImageHeight * mPower + yy);
			canvas.drawBitmap(mBitmapImage, rectPhoto, rectDraw, mPaintImage);						// 写真
		}
	}
	//////////////////////////////////////////////////////////////////////////////////
	/// 指定されたメッセージを、画面中央に表示する
	//////////////////////////////////////////////////////////////////////////////////
	private void drawMessage(Canvas canvas,String message)
	{
		if(message != null) {
			// Text height is the full line box from top to bottom, used with ascent to centre the
			// line vertically.
			Paint.FontMetrics fm = mPaintText.getFontMetrics();
			// テキストのwidth
			float messageWidth  = mPaintText.measureText(message);
			// テキストのheight
			float messageHeight = fm.bottom - fm.top;

			// 画面の中心にテキストを表示
			int cw = this.getWidth();
			int ch = this.getHeight();

			float xx = 0;
			float yy = 0;

			// Rotation turns the canvas about its origin, so each branch below shifts by the view
			// width or height to bring the text back on screen, swapping the roles of width and
			// height for the 90-degree cases.
			canvas.save();
			canvas.rotate(mRotateDegree);
			if(mRotateDegree == -90) {
				xx = (ch - messageWidth) / 2 - ch;
				yy = (cw - messageHeight) / 2 - fm.ascent;
			}
			else if(mRotateDegree == 90) {
				xx = (ch - messageWidth) / 2;
				yy = (cw - messageHeight) / 2 - fm.ascent - cw;
			}
			else if(mRotateDegree == 180) {
				xx = (cw - messageWidth) / 2 - cw;
				yy = (ch - messageHeight) / 2 - fm.ascent - ch;
			}
			else {
				xx = (cw - messageWidth) / 2;
				// fm.ascent is negative, so subtracting it moves the baseline down. Example: ch
				// 800, line height 40, ascent -30 give yy 380 + 30 = 410.
				yy = (ch - messageHeight) / 2 - fm.ascent;
			}
			canvas.drawText(message, xx, yy, mPaintText);
			canvas.restore();
		}
	}
	//////////////////////////////////////////////////////////////////////////////////
	/// 写真のスワイプ、フリック時に写真が画面以上に移動した場合、画像が移動しすぎないようにする
	//////////////////////////////////////////////////////////////////////////////////
	private void adjustImagePosition()
	{
		// Does nothing unless enabled. A photo narrower than the view is kept fully inside it; a
		// wider one is kept covering it with no gap at either edge. Any correction zeroes both
		// velocities, which ends a fling because onTimer then stops rescheduling.
		if(mUseAdjustImage) {
			boolean adjustX = false;
			boolean adjustY = false;
			float cw = this.getWidth();
			float ch = this.getHeight();
			float pw = mImageWidth * mPower;
			float ph = mImageHeight * mPower;
			// Example: cw 480 and pw 400 keep mPhotoX within 0 to 80; pw 600 keeps it within -120
			// to 0.
			if(pw < cw) {
				if(mPhotoX + pw > cw) {
					adjustX = true;
					mPhotoX = cw - pw;
				}
				if(mPhotoX < 0) {
					adjustX = true;
					mPhotoX = 0;
				}
			}
			else {
				if(mPhotoX + pw < cw) {
					adjustX = true;
					mPhotoX = cw - pw;
				}
				if(mPhotoX > 0) {
					adjustX = true;
					mPhotoX = 0;
				}
			}
			if(ph < ch) {
				if(mPhotoY + ph > ch) {
					adjustY = true;
					mPhotoY = ch - ph;
				}
				if(ph < ch) {
					if(mPhotoY < 0) {
						adjustY = true;
						mPhotoY = 0;
					}
				}
			}
			else {
				if(mPhotoY + ph < ch) {
					adjustY = true;
					mPhotoY = ch - ph;
				}
				if(mPhotoY > 0) {
					adjustY = true;
					mPhotoY = 0;
				}
			}
			
			if(adjustX || adjustY) {
				mVelocityX = 0;
				mVelocityY = 0;
			}
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	/// 写真のスワイプ、フリック処理
	//////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning true for every event, including the down, keeps the rest of the gesture coming
		// so the detector sees it whole.
		mGestureDetector.onTouchEvent(event);
		return(true);
	}
    // タッチしたとき呼ばれる
	@Override
	public boolean onDown(MotionEvent e)
	{
		// Touching stops a running fling: the next tick finds zero velocity and neither moves nor
		// reschedules.
		mVelocityX = 0;
		mVelocityY = 0;
		return(false);
	}
	@Override
	public void onShowPress(MotionEvent e)
	{
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return(false);
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// The detector reports the last position minus the current one, so subtracting moves the
		// photo with the finger.
		mPhotoX = mPhotoX - distanceX;
		mPhotoY = mPhotoY - distanceY;
		
		adjustImagePosition();		// 画像が端からはみでないように位置を補正する
		
		redraw();
		return(true);
	}
	@Override
	public void onLongPress(MotionEvent e)
	{
	}
    // フリック処理
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// Converts pixels per second to pixels per tick, for example 2000 px/s at 50 ms gives 100
		// px per tick.
		mVelocityX = mTimeTouchRedraw * velocityX / 1000;
		mVelocityY = mTimeTouchRedraw * velocityY / 1000;
		
		// A tick still queued from an earlier fling is dropped, so one chain moves the photo.
		mTimerHandler.removeMessages(0);
		mTimerHandler.start(0,mTimeTouchRedraw);
		
		return(true);
	}
	// フリックしたあと、速度を以って表示位置を移動する
	private class TimerHandler extends Handler
	{
	    public void start(int what, int delayMs)
	    {
	        // 指定ミリ秒後に処理を実行する設定を行う
	        Message message = obtainMessage(what);
	        sendMessageDelayed(message, delayMs);
	    }

	    @Override
	    public void handleMessage(Message msg)
	    {
	        // タイマで指定された時刻になった際の処理
	        onTimer(msg.what);
	    }
	}
    protected void onTimer(int id)
    {
    	// Moves by the current velocity first and decays it afterwards, so the first tick uses the
    	// full fling step.
    	if(mVelocityX != 0 || mVelocityY != 0) {
    		mPhotoX += mVelocityX;
    		mPhotoY += mVelocityY;
    		
    		mVelocityX *= (float)mDecreaseVelocity / 100;
    		// Components within ±1 px are zeroed so the chain ends instead of shrinking forever.
    		if((-1 < mVelocityX) && (mVelocityX < 1)) mVelocityX = 0;
    		mVelocityY *= (float)mDecreaseVelocity / 100;
    		if((-1 < mVelocityY) && (mVelocityY < 1)) mVelocityY = 0;
    		
			adjustImagePosition();		// 画像が端からはみでないように位置を補正する
    		
    		redraw();
    		
    		// Reschedules only while motion remains; clamping or a new touch ends the chain.
    		if(mVelocityX != 0 || mVelocityY != 0) {
    			mTimerHandler.start(0,mTimeTouchRedraw);
    		}
    	}
    }

	////////////////////////////////////////////////////////////////////////////
	// SurfaceViewのコールバック
	////////////////////////////////////////////////////////////////////////////
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height)
	{
		// With no photo size known, it uses a size that exactly fills the surface at the default
		// power. For example, width 480 at power 2 gives 240. A photo set before the view had a
		// size gets the default power here.
		if((mImageWidth == 0) || (mImageHeight == 0)) {
			mImageWidth = (int)(width / mPowerDefault);
			mImageHeight = (int)(height / mPowerDefault);
			setPower(POWER_RESET);
		} else if(mPower == 0) {
			setPower(POWER_RESET);
		}
		// Repaints the new surface even when the power is left as it is, such as after a resize,
		// which keeps the current offset.
		redraw();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}
	////////////////////////////////////////////////////////////////////////////
	// Surface初期化
	////////////////////////////////////////////////////////////////////////////
	private void initSurface()
	{
		// SurfaceHolderを取得
		SurfaceHolder holder = this.getHolder();
		// Without this registration surfaceChanged would never reach this view and the first power
		// would not be set.
		holder.addCallback(this);
		// Surfaceの種類を設定
		holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	/// コールバック処理：画像ズーム倍率の変更
	////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean is_fromuser)
	{
		// Only user drags change the power; setProgress calls from setPowerBar and setPowerMinMax
		// arrive with is_fromuser false.
		if((mPowerBar != null) && (is_fromuser == true)) {
			if(seekbar.getId() == mPowerBar.getId())
				onProgressChanged_RangeBar(progress);
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekbar)
	{
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekbar)
	{
	}
	// 変更後の倍率を写真に適用させる
	private void onProgressChanged_RangeBar(int progress)
	{
		// Inverted mapping: progress at max gives mPowerMin, progress 0 gives mPowerMax. Example:
		// bar max 100, progress 75, min 2, max 10 give xx 0.25 and power 4.
		float bars = mPowerBar.getMax();
		float xx = (bars - progress) / bars;
		float val = (mPowerMax - mPowerMin) * xx + mPowerMin;
		setPower(val);
	}
}
