/*
 * Shows a live camera preview on a SurfaceView and hands out either one raw preview frame or one
 * JPEG photo to a listener. The surface callbacks drive the camera: surfaceCreated marks the
 * surface live, surfaceChanged records the size, opens the camera, applies cached picture and
 * preview sizes and starts the preview, and surfaceDestroyed closes it. The host also calls
 * onResume and onPause. mCamera is null whenever the camera is closed, and every path that touches
 * it checks that first. Both capture paths copy the data, clear the stored listener and then
 * notify it, so each request is answered at most once.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.util.List;

/** カメラプレビュークラス
*/
public class CameraPreviewView extends SurfaceView
								implements SurfaceHolder.Callback
											, SeekBar.OnSeekBarChangeListener
{
	/** 拡張子 */
	public static final String IMAGE_EXTENSION = ".jpg";

	/** コンストラクタ */
	public CameraPreviewView(Context context) {
		super(context);
		// Registers this view for surface callbacks, which is what later opens the camera.
		initSurface();
	}

	/** コンストラクタ */
	public CameraPreviewView(Context context, boolean fixPhotoSize) {
		this(context);
		// The flag is stored before any surface callback can reach setCameraParameters, which
		// reads it to choose sizes.
		mFixPhotoSize = fixPhotoSize;
	}

	/** コンストラクタ */
	public CameraPreviewView(Context context, boolean fixPhotoSize, OnCaptureListener listener) {
		this(context, fixPhotoSize);
		// A listener stored here makes surfaceChanged take a capture as soon as the preview
		// starts.
		mOnCaptureListener = listener;
	}

	@Override
	protected void finalize() {
		mOnPhotoListener = null;
		mOnCaptureListener = null;
		closeCamera();
		try {
			super.finalize();
		} catch (Throwable e) {
			e.fillInStackTrace();
		}
	}

	/** 再開時処理
	*/
	public void onResume() {
		// With a live surface the camera is reopened and the preview restarted here; otherwise the
		// holder callback is registered again and opening waits for surfaceChanged.
		if (mHasSurface) {
			openCamera();
			CameraSystem.startPreview(mCamera);
		} else {
			initSurface();
		}
	}

	/** 停止時処理
	*/
	public void onPause() {
		closeCamera();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Zero in either stored dimension means no size is known yet, so normal measuring applies.
		// Once setViewSize, calcPreviewSize or surfaceChanged has stored a size, it is reported
		// whatever the parent's specs say.
		if (mWidth <= 0 || mHeight <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(mWidth, mHeight);
		}
	}

	/** ビューサイズ設定
	 */
	public void setViewSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	/** プレビューサイズの計算
	 */
	public boolean calcPreviewSize(int width, int height) {
		// An open camera already has its sizes, so true is returned unchanged. Otherwise the size
		// is stored and the camera is opened only long enough for setCameraParameters to fill the
		// image and preview sizes. It is then closed again. For example, 640 by 480 with fixed
		// photo size searches the picture sizes near 640 by 480.
		boolean result = true;
		if(mCamera != null) {
			result = true;
		} else {
			mWidth = width;
			mHeight = height;
			if (!openCamera()) {
				result = false;
			} else {
				closeCamera();
				result = true;
			}
		}
		return result;
	}

	/** プレビューサイズリスト取得
	 */
	public List<Size> getPreviewSizeList() {
		// Null while the camera is closed.
		List<Size> sizeList = null;
		if(mCamera == null) {
			sizeList = null;
		} else {
			Camera.Parameters params = mCamera.getParameters();
			sizeList = CameraSystem.getSupportedPreviewSizes(params);
		}
		return sizeList;
	}

	/** プレビューサイズ設定
	 */
	public void setPreviewSize(int width, int height) {
		// Zero is the "not chosen" marker that setCameraParameters would replace by a search, so
		// it is rejected here. With the camera closed, setCameraParameters returns false and the
		// stored size applies at the next open.
		if(width == 0 || height == 0) {
			return;
		}
		mPreviewWidth = width;
		mPreviewHeight = height;
		setCameraParameters(mCamera);
	}

	/** 取得
	 */
	public int getPreviewWidth() {
		return mPreviewWidth;
	}

	/** 取得
	 */
	public int getPreviewHeight() {
		return mPreviewHeight;
	}

	/** 画像幅取得
	 */
	public int getImageWidth() {
		return mImageWidth;
	}

	/** 画像高さ取得
	 */
	public int getImageHeight() {
		return mImageHeight;
	}

	/** ズームバーの設定
	 */
	public void setZoomBar(PreviewZoomBar zoomBar) {
		// Full progress maps to zoom 0, because onProgressChanged_ZoomBar inverts it. The bar
		// stays hidden until the caller shows it.
		mZoomBar = zoomBar;
		mZoomBar.setOnSeekBarChangeListener(this);
		mZoomBar.setProgress(mZoomBar.getMax());
		mZoomBar.setVisibility(INVISIBLE);
	}

	/** ズーム可能判定
	 */
	public boolean isZoomSupported() {
		// A maximum below 1 leaves no zoom steps, so zoom is reported unsupported even when the
		// parameters allow it.
		if(mMaxZoom < 1) {
			return false;
		}
		return mIsZoomSupported;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (mZoomBar == null) {
			return;
		}
		// Programmatic moves, such as setProgress in setZoomBar, are ignored, so only user drags
		// change the zoom.
		if (fromUser == false) {
			return;
		}
		if (seekBar.getId() == mZoomBar.getId()) {
			onProgressChanged_ZoomBar(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	private void onProgressChanged_ZoomBar(int progress) {
		// The bar is inverted: with max 30, progress 10 gives zoom 20 and full progress gives no
		// zoom.
		int zoom = mZoomBar.getMax() - progress;
		Camera.Parameters params = mCamera.getParameters();
		CameraSystem.setZoom(params, zoom);
		mCamera.setParameters(params);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The size is recorded before openCamera so the size searches in setCameraParameters use
		// it. openCamera does nothing if the camera is already open.
		mWidth = width;
		mHeight = height;
		openCamera();
		CameraSystem.startPreview(mCamera);
		if (mOnCaptureListener != null) {
			takeCapture(mOnCaptureListener);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is released before the flag drops, so onResume will not reopen it while the
		// surface is gone.
		closeCamera();
		mHasSurface = false;
	}

	private void initSurface() {
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	private boolean openCamera() {
		boolean result = true;
		// Repeated calls are harmless. When parameters fail the camera is closed again, so on a
		// false return mCamera is always null.
		if(mCamera != null) {
			result = true;
		} else {
			SurfaceHolder holder = getHolder();
			mCamera = CameraSystem.openCamera(holder);
			if (mCamera == null) {
				result = false;
			} else {
				if (!setCameraParameters(mCamera)) {
					closeCamera();
					result = false;
				} else {
					result = true;
				}
			}
		}
		return result;
	}

	private void closeCamera() {
		if (mCamera != null) {
			// mCamera is cleared before the release, so the preview, autofocus and JPEG callbacks,
			// which check it, ignore anything delivered late.
			Camera camera = mCamera;
			mCamera = null;
			CameraSystem.closeCamera(camera);
		}
	}

	private boolean setCameraParameters(Camera camera) {
		boolean result = false;
		if (camera == null) {
			result = false;
		} else {
			Camera.Parameters params =  null;
			try {
				params = camera.getParameters();
				// The picture size is chosen once and then reused; zero marks it unchosen. With
				// fixed photo size the target is the view size, otherwise 0 by 0 goes to
				// searchCameraSize. If the camera gives no list, its current picture size is used,
				// and if that is null the view size is used.
				if(mImageWidth == 0 || mImageHeight == 0) {
					int sizeWidth = mWidth;
					int sizeHeight = mHeight;
					if(mFixPhotoSize == false) {
						sizeWidth = 0;
						sizeHeight = 0;
					}
					List<Size> sizeList = CameraSystem.getSupportedPictureSizes(params);
					Size size = null;
					if(sizeList != null) {
						size = CameraSystem.searchCameraSize(sizeList, sizeWidth, sizeHeight);
					} else {
						size = params.getPictureSize();
					}
					if(size != null) {
						mImageWidth = size.width;
						mImageHeight = size.height;
					} else {
						mImageWidth = mWidth;
						mImageHeight = mHeight;
					}
				}
				params.setPictureSize(mImageWidth, mImageHeight);
				// The preview size is also chosen once. With fixed photo size it aims at the
				// picture size just chosen, otherwise at the view size. If nothing is found it
				// falls back to that target.
				if(mPreviewWidth == 0 || mPreviewHeight == 0) {
					int sizeWidth = mImageWidth;
					int sizeHeight = mImageHeight;
					if(mFixPhotoSize == false) {
						sizeWidth = mWidth;
						sizeHeight = mHeight;
					}
					List<Size> sizeList = CameraSystem.getSupportedPreviewSizes(params);
					Size size = null;
					if(sizeList != null) {
						size = CameraSystem.searchCameraSize(sizeList, sizeWidth, sizeHeight);
					} else {
						size = params.getPreviewSize();
					}
					if(size != null) {
						mPreviewWidth = size.width;
						mPreviewHeight = size.height;
					} else {
						mPreviewWidth = sizeWidth;
						mPreviewHeight = sizeHeight;
					}
				}
				params.setPreviewSize(mPreviewWidth, mPreviewHeight);
				camera.setParameters(params);
			} catch (Exception e) {
				e.fillInStackTrace();
				return false;
			}
			// Zoom data is re-read on every call; every caller shown passes mCamera itself. The
			// bar only receives the ratios if setZoomBar ran before this.
			params = mCamera.getParameters();
			mIsZoomSupported = CameraSystem.isZoomSupported(params);
			if(mIsZoomSupported) {
				mZoomRatioList = CameraSystem.getZoomRatios(params);
				mMaxZoom = CameraSystem.getMaxZoom(params);
				if (mZoomBar != null) {
					mZoomBar.setZoomRatioList(mMaxZoom, mZoomRatioList);
				}
			}
			result = true;
		}
		return result;
	}

	/** キャプチャリスナークラス
	*/
	public static interface OnCaptureListener {
		/** キャプチャ完了時処理
		*/
		public void onFinishCapture(byte[] data, int width, int height);
	}

	/** プレビュー取得
	*/
	public boolean takeCapture(OnCaptureListener listener) {
		// The listener is kept even when the camera is closed. false is returned then, and
		// surfaceChanged fires the capture once the camera opens.
		mOnCaptureListener = listener;
		boolean result = true;
		if (mOnCaptureListener == null) {
			result = false;
		} else if (mCamera == null) {
			result = false;
		} else {
			System.gc();
			// Only the next preview frame is delivered.
			mCamera.setOneShotPreviewCallback(mPreviewCallback);
			result = true;
		}
		return result;
	}

	/** プレビューリスナー
	*/
	private class PreviewCallback implements Camera.PreviewCallback {
		@Override
		public void onPreviewFrame(byte[] rawData, Camera camera) {
			if (mCamera != null) {
				Camera.Parameters params = camera.getParameters();
				Size size = params.getPreviewSize();
				int width = size.width;
				int height = size.height;
				finishCapture(rawData, width, height);
			}
		}

	}

	/** キャプチャ完了処理
	 */
	public void finishCapture(byte[] rawData, int width, int height) {
		// The frame is copied, so the listener gets its own array; null or empty data arrives as
		// null. The listener is cleared before it is called, so it can request another capture
		// from inside the callback.
		int dataSize = rawData != null ? rawData.length : 0;
		byte[] newRawData = null;
		if (dataSize > 0) {
			newRawData = new byte[dataSize];
			System.arraycopy(rawData, 0, newRawData, 0, dataSize);
		}
		if (mOnCaptureListener != null) {
			OnCaptureListener listener = mOnCaptureListener;
			mOnCaptureListener = null;
			listener.onFinishCapture(newRawData, width, height);
		}
	}

	/** リスナークラス
	 */
	public static interface OnPhotoListener {
		/** 写真撮影完了時処理
		 */
		public void onFinishPhoto(byte[] data, int width, int height);
	}

	/** オートフォーカス処理
	 */
	public void doAutoFocus(Camera.AutoFocusCallback listener) {
		if (mCamera != null) {
			mCamera.autoFocus(listener);
		}
	}

	/** 撮影処理
	 */
	public boolean takePhoto(OnPhotoListener photoListener, boolean isAutoFocus) {
		// The listener is replaced even with the camera closed, though then no photo is taken.
		mOnPhotoListener = photoListener;
		boolean result = true;
		if (mCamera == null) {
			result = false;
		} else {
			System.gc();
			// With autofocus on, the picture is taken in the focus callback whether or not
			// focusing succeeded.
			if(isAutoFocus) {
				mCamera.autoFocus(mAutoFocusListener);
			} else {
				mCamera.takePicture(null, null, mJpegListener);
			}
			result = true;
		}
		return result;
	}

	private Camera.AutoFocusCallback mAutoFocusListener = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			if(mCamera != null) {
				camera.takePicture(null, null, mJpegListener);
			}
		}
	};

	private Camera.PictureCallback mJpegListener = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			if (mCamera != null) {
				Camera.Parameters params = camera.getParameters();
				// The size reported is the picture size, which the JPEG data has.
				Size size = params.getPictureSize();
				int width = size.width;
				int height = size.height;
				finishPhoto(data, width, height);
			}
		}
	};

	/** 写真撮影完了処理
	 */
	protected void finishPhoto(byte[] rawData, int width, int height) {
		int dataSize = rawData != null ? rawData.length : 0;
		byte[] newRawData = null;
		if (dataSize > 0) {
			newRawData = new byte[dataSize];
			System.arraycopy(rawData, 0, newRawData, 0, dataSize);
		}
		// The preview stops after takePicture, so it is restarted before the listener hears of the
		// photo.
		CameraSystem.startPreview(mCamera);
		if (mOnPhotoListener != null) {
			OnPhotoListener listener = mOnPhotoListener;
			mOnPhotoListener = null;
			listener.onFinishPhoto(newRawData, width, height);
		}
	}

private boolean mHasSurface = false;
private Camera mCamera = null;
/**
 * Surface or caller-supplied view size; zero means unknown.
 */
private int mWidth = 0;
private int mHeight = 0;
/**
 * Zero means the preview size has not yet been chosen by setCameraParameters.
 */
private int mPreviewWidth = 0;
private int mPreviewHeight = 0;

/**
 * Zero means the picture size has not yet been chosen.
 */
private int mImageWidth = 0;
private int mImageHeight = 0;
private boolean mFixPhotoSize = false;
private boolean mIsZoomSupported = false;
private int mMaxZoom = 0;
private List<Integer> mZoomRatioList = null;
private PreviewZoomBar mZoomBar = null;
private OnPhotoListener mOnPhotoListener = null;
private OnCaptureListener mOnCaptureListener = null;
private final PreviewCallback mPreviewCallback = new PreviewCallback();
}
