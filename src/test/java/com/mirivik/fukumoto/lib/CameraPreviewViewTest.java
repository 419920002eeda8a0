/*
 * Drives CameraPreviewView as the platform would, by calling its surface callbacks by hand, then
 * reads its private camera to check how picture and preview sizes are chosen, how a zoom bar maps
 * to the camera zoom, how capture and photo callbacks reach their listeners, and how pause and
 * resume release and reopen the camera. The last two tests call CameraSystem's static size search
 * and zoom clamp directly.
 */
package com.mirivik.fukumoto.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * CameraPreviewView over CameraSystem, with Robolectric's camera: pictures of 320x240, 640x480 and
 * 800x600, previews of 320x240 and 640x480.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewViewTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	/**
	 * Robolectric's fake surface holder keeps the callbacks the view registered; calling
	 * surfaceCreated and then surfaceChanged with the given size on each leaves the camera open
	 * and previewing, so every test that needs a live camera starts here.
	 */
	private CameraPreviewView open(boolean fixPhotoSize, int width, int height) {
		CameraPreviewView view = new CameraPreviewView(mContext, fixPhotoSize);
		SurfaceHolder holder = view.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, width, height);
		}
		return view;
	}

	/**
	 * Read by reflection because the field is private; after onPause it is null.
	 */
	private static Camera camera(CameraPreviewView view) {
		return ReflectionHelpers.getField(view, "mCamera");
	}

	@Test
	public void aFixedPhotoSizeFitsThePictureToTheViewAndThePreviewToThePicture() {
		// With a fixed photo size the picture is the largest that fits 700x500, 640x480, and the
		// preview then follows that picture's 640 width.
		CameraPreviewView view = open(true, 700, 500);
		Camera camera = camera(view);
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(640, view.getImageWidth());
		assertEquals(480, view.getPreviewHeight());
		Camera.Parameters params = camera.getParameters();
		assertEquals(640, params.getPictureSize().width);
		assertEquals(640, params.getPreviewSize().width);
	}

	@Test
	public void aFreePhotoSizeTakesTheLargestPictureAndFitsThePreviewToTheView() {
		// Without a fixed size the picture is the largest offered, 800x600, while the preview, 320
		// wide, is the one that fits the 400x300 view; both preview sizes are listed.
		CameraPreviewView view = open(false, 400, 300);
		assertEquals(800, view.getImageWidth());
		assertEquals(600, view.getImageHeight());
		assertEquals(320, view.getPreviewWidth());
		assertEquals(800, camera(view).getParameters().getPictureSize().width);
		assertEquals(2, view.getPreviewSizeList().size());
	}

	@Test
	public void theZoomBarDrivesTheCameraZoom() {
		CameraPreviewView view = open(false, 640, 480);
		Camera camera = camera(view);
		Camera.Parameters params = camera.getParameters();
		// Robolectric's camera reports no zoom, so support and a maximum of 3 are written into its
		// parameters before the bar is attached.
		params.set("zoom-supported", "true");
		params.set("max-zoom", "3");
		params.set("zoom-ratios", "100,150,200,300");
		camera.setParameters(params);
		PreviewZoomBar bar = new PreviewZoomBar(mContext);
		view.setZoomBar(bar);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		view.setPreviewSize(640, 480);
		assertTrue(view.isZoomSupported());
		assertEquals(3, bar.getMax());
		assertEquals(View.VISIBLE, bar.getVisibility());

		// A user move to 1 gives a camera zoom of 2, and a change with fromUser false leaves the
		// zoom unchanged.
		view.onProgressChanged(bar, 1, true);
		assertEquals(2, camera.getParameters().getZoom());
		view.onProgressChanged(bar, 3, false);
		assertEquals(2, camera.getParameters().getZoom());
	}

	@Test
	public void takeCaptureHandsOneFrameAndTakePhotoThePicture() {
		CameraPreviewView view = open(false, 400, 300);
		Camera camera = camera(view);
		List<byte[]> frames = new ArrayList<>();
		List<int[]> sizes = new ArrayList<>();
		assertTrue(view.takeCapture((data, width, height) -> {
			frames.add(data);
			sizes.add(new int[] { width, height });
		}));
		byte[] frame = { 1, 2, 3 };
		// Two frames arrive but only the first reaches the listener, with the 320x240 preview
		// size.
		shadowOf(camera).invokePreviewCallback(frame);
		shadowOf(camera).invokePreviewCallback(frame);
		assertEquals(1, frames.size());
		assertArrayEquals(frame, frames.get(0));
		assertArrayEquals(new int[] { 320, 240 }, sizes.get(0));

		List<int[]> photos = new ArrayList<>();
		CameraPreviewView.OnPhotoListener listener = (data, width, height) -> photos.add(new int[] { width, height });
		assertTrue(view.takePhoto(listener, false));
		assertEquals(1, photos.size());
		// With autofocus the photo waits for the focus callback and is still taken when focus
		// reports failure, at the 800x600 picture size, after which the preview runs again.
		assertTrue(view.takePhoto(listener, true));
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());
		shadowOf(camera).invokeAutoFocusCallback(false, camera);
		assertEquals(2, photos.size());
		assertArrayEquals(new int[] { 800, 600 }, photos.get(1));
		assertTrue(shadowOf(camera).isPreviewing());
	}

	@Test
	public void pauseClosesTheCameraAndResumeOpensItAgain() {
		CameraPreviewView view = open(false, 400, 300);
		Camera camera = camera(view);
		view.onPause();
		assertTrue(shadowOf(camera).isReleased());
		assertNull(camera(view));
		assertFalse(view.takeCapture((data, width, height) -> { }));
		assertFalse(view.takePhoto((data, width, height) -> { }, false));
		view.onResume();
		assertTrue(shadowOf(camera(view)).isPreviewing());
	}

	@Test
	public void searchCameraSizeTakesTheLargestAreaThatFits() {
		Camera camera = Camera.open();
		List<Camera.Size> sizes = Arrays.asList(camera.new Size(320, 240), camera.new Size(1000, 400),
			camera.new Size(640, 480), camera.new Size(800, 600));
		// Sizes that fit both limits are kept, 0 meaning no limit on that side, and the largest
		// area wins: at height 450 only 1000x400 and 320x240 fit, so 1000 is taken, and nothing
		// fits 300x300, giving null.
		assertEquals(640, CameraSystem.searchCameraSize(sizes, 700, 500).width);
		assertEquals(1000, CameraSystem.searchCameraSize(sizes, 0, 450).width);
		assertEquals(640, CameraSystem.searchCameraSize(sizes, 700, 0).width);
		assertEquals(800, CameraSystem.searchCameraSize(sizes, 0, 0).width);
		assertNull(CameraSystem.searchCameraSize(sizes, 300, 300));
	}

	@Test
	public void setZoomKeepsTheZoomWithinTheCamerasRange() {
		Camera.Parameters params = Camera.open().getParameters();
		params.set("max-zoom", "5");
		// The zoom is clamped to 0 through max-zoom, so 9 becomes 5 and -2 becomes 0; without
		// picture-size-values the supported picture sizes come back null.
		CameraSystem.setZoom(params, 9);
		assertEquals(5, params.getZoom());
		CameraSystem.setZoom(params, -2);
		assertEquals(0, params.getZoom());
		params.remove("picture-size-values");
		assertNull(CameraSystem.getSupportedPictureSizes(params));
	}
}
