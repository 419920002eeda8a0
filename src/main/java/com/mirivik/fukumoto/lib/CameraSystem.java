/*
 * Static helpers over the android.hardware.Camera API. They open a camera and point its preview at
 * a holder, start the preview and close the camera, and each of these three takes or returns null
 * when no camera is available. They also read size and zoom parameters, turning an empty size list
 * into null, clamping zoom into range and picking the largest size that fits a bound.
 */
package com.mirivik.fukumoto.lib;

import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.view.SurfaceHolder;

import java.util.List;

/** カメラ関連のユーティリティ
 */
public class CameraSystem {
	/** カメラを開いてプレビュー先を設定する(開けない場合はnull)
	 */
	public static Camera openCamera(SurfaceHolder holder) {
		Camera camera = null;
		try {
			camera = Camera.open();
			if (camera != null) {
				camera.setPreviewDisplay(holder);
			}
		} catch (Exception e) {
			e.fillInStackTrace();
			// A camera that opened but could not take the preview target is released here and null
			// is returned, so the caller never gets a half-set camera.
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}
		return camera;
	}

	/** プレビューを止めてカメラを解放する
	 */
	public static void closeCamera(Camera camera) {
		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
		}
	}

	/** プレビュー開始
	 */
	public static void startPreview(Camera camera) {
		if (camera != null) {
			camera.startPreview();
		}
	}

	/** プレビューサイズリスト取得(無い場合はnull)
	 */
	public static List<Size> getSupportedPreviewSizes(Camera.Parameters params) {
		return emptyToNull(params.getSupportedPreviewSizes());
	}

	/** 写真サイズリスト取得(無い場合はnull)
	 */
	public static List<Size> getSupportedPictureSizes(Camera.Parameters params) {
		return emptyToNull(params.getSupportedPictureSizes());
	}

	/** 幅×高さに収まる中で面積が最大のサイズを探す
	 *  (幅、高さが0の場合はその方向を制限しない。収まるものが無い場合はnull)
	 */
	public static Size searchCameraSize(List<Size> sizeList, int width, int height) {
		Size result = null;
		// sizeList must not be null, and the getSupported methods above return null for an empty
		// list, so a caller has to check first. With a 640x480 bound and sizes 800x600, 640x480
		// and 320x240, the first is skipped for width and 640x480 wins on area. On equal areas the
		// earlier size is kept.
		for (Size size : sizeList) {
			if (width > 0 && size.width > width) {
				continue;
			}
			if (height > 0 && size.height > height) {
				continue;
			}
			if (result == null || size.width * size.height > result.width * result.height) {
				result = size;
			}
		}
		return result;
	}

	/** ズーム可能判定
	 */
	public static boolean isZoomSupported(Camera.Parameters params) {
		return params.isZoomSupported();
	}

	/** ズーム倍率リスト取得
	 */
	public static List<Integer> getZoomRatios(Camera.Parameters params) {
		return params.getZoomRatios();
	}

	/** 最大ズーム取得
	 */
	public static int getMaxZoom(Camera.Parameters params) {
		return params.getMaxZoom();
	}

	/** ズーム設定(0～最大ズームに収める)
	 */
	public static void setZoom(Camera.Parameters params, int zoom) {
		// Clamps into 0 to max: with a max of 30, a zoom of 45 becomes 30 and -3 becomes 0.
		int max = params.getMaxZoom();
		if (zoom > max) {
			zoom = max;
		}
		if (zoom < 0) {
			zoom = 0;
		}
		params.setZoom(zoom);
	}

	/**
	 * Gives callers one case, null, for both a missing list and an empty one.
	 */
	private static <T> List<T> emptyToNull(List<T> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		return list;
	}
}
