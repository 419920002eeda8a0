/*
 * Covers the image helpers with Robolectric's native graphics, so bitmaps really decode, encode
 * and draw: NV21 camera frames turned into ARGB pixels directly and through ConvertCaptureData's
 * queued conversion, JPEG, PNG and raw saves with plain and down-sampled loads, rotation by fixed
 * steps and by orientation, PhotoSaver writing into a fake media store provider, and ColorView
 * filling its area.
 */
package com.mirivik.fukumoto.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;

import com.mirivik.fukumoto.MusicalNote.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Images: camera frames to RGB, scaled loads, saving, rotating, the media store, and ColorView's fill. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {
	/**
	 * BLACK is what luma 16 converts to and GREY what luma 128 converts to, both with neutral
	 * chroma.
	 */
	private static final int BLACK = 0xff000000;
	private static final int GREY = 0xff828282;

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private final Context mContext = RuntimeEnvironment.getApplication();

	/** An NV21 frame: luma rows, then one interleaved V/U row for each two rows, all chroma neutral. */
	private static byte[] frame(int width, int height, int... luma) {
		// The chroma part has one row for every two luma rows, rounded up, so a 3x3 frame is 9 + 2
		// * 3 = 15 bytes; bytes past the given luma are 128.
		byte[] data = new byte[width * height + ((height + 1) / 2) * width];
		for (int i = 0; i < data.length; ++i)	data[i] = (byte)(i < luma.length ? luma[i] : 128);
		return data;
	}

	@Test
	public void anNv21FrameConvertsToRgbAndOddSizesAreCutToEven() throws Exception {
		byte[] data = frame(3, 3, 16, 128, 16, 128, 16, 128, 16, 16, 16);
		// Traced for the 3x3 frame cut to 2x2: row 0 reads luma 16 and 128, row 1 starts at index
		// 3 and reads 128 and 16, giving black, grey, grey, black; the odd third column and row
		// are dropped.
		assertArrayEquals(new int[] { BLACK, GREY, GREY, BLACK }, PhotoSystem.decodeYUV420ToRGB(data, 3, 3, 2, 2));
		Bitmap bitmap = PhotoSystem.createBitmapFromCamera(data, 3, 3);
		assertEquals(2, bitmap.getWidth());
		assertEquals(GREY, bitmap.getPixel(0, 1));
		// A null frame or a zero width gives no bitmap.
		assertNull(PhotoSystem.createBitmapFromCamera(null, 2, 2));
		assertNull(PhotoSystem.createBitmapFromCamera(data, 0, 2));

		CountDownLatch done = new CountDownLatch(2);
		List<int[]> results = new ArrayList<>();
		ConvertCaptureData convert = new ConvertCaptureData((colors, width, height) -> {
			results.add(colors);
			results.add(new int[] { width, height });
			done.countDown();
		});
		// A second frame straight after the first is converted after it, and neither is lost.
		assertTrue(convert.convertData(data, 3, 3));
		assertTrue(convert.convertData(frame(2, 2, 16, 16, 16, 16), 2, 2));
		// The callbacks are awaited for up to five seconds, and results holds them in call order,
		// the colours and then the size for each frame.
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertArrayEquals(new int[] { BLACK, GREY, GREY, BLACK }, results.get(0));
		assertArrayEquals(new int[] { 2, 2 }, results.get(1));
		assertArrayEquals(new int[] { BLACK, BLACK, BLACK, BLACK }, results.get(2));
		// A null frame is refused at once with false.
		assertEquals(false, convert.convertData(null, 2, 2));
	}

	@Test
	public void yuvToArgbClampsEachChannel() {
		// The first argument becomes alpha and each colour channel is clamped to 0 through 255:
		// here red and blue saturate and green clips to 0, while 100, 0, 0 gives grey 100, so the
		// chroma inputs are offsets around 0.
		assertEquals(Color.argb(255, 255, 0, 255), PhotoSystem.yuvToArgb(255, 200, 200, 200));
		assertEquals(Color.argb(128, 100, 100, 100), PhotoSystem.yuvToArgb(128, 100, 0, 0));
	}

	/**
	 * A blue bitmap with one red pixel at the top left, so the red pixel's new place shows which
	 * way a rotation turned.
	 */
	private static Bitmap picture(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		bitmap.setPixel(0, 0, Color.RED);
		return bitmap;
	}

	@Test
	public void savedImagesLoadBackAndAScaledLoadPicksAPowerOfTwoSample() throws Exception {
		String folder = new File(mFolder.getRoot(), "pictures").getPath();
		// The pictures folder does not exist yet, and saving into it still succeeds.
		assertTrue(ImageSystem.saveImageFile_Jpeg(folder, "a.jpg", picture(100, 60), 90));
		Uri png = ImageSystem.saveImageFile_Png(folder, "a.png", picture(100, 60));
		assertEquals(Uri.fromFile(new File(folder, "a.png")), png);
		assertTrue(ImageSystem.saveBinaryData(folder, "a.bin", new byte[] { 1, 2 }));
		assertEquals(2, new File(folder, "a.bin").length());
		// A null bitmap fails the JPEG save with false, and a null name fails the PNG save with
		// null.
		assertEquals(false, ImageSystem.saveImageFile_Jpeg(folder, "b.jpg", null, 90));
		assertNull(ImageSystem.saveImageFile_Png(folder, null, picture(1, 1)));

		Bitmap whole = ImageSystem.loadImageFile(folder, "a.png");
		assertEquals(100, whole.getWidth());
		assertEquals(Color.RED, whole.getPixel(0, 0));
		assertEquals(60, ImageSystem.loadImageFile(folder, "a.jpg").getHeight());
		// 100x60 into 40x40: ceil(100 / 40) = 3, rounded up to a sample of 4
		Bitmap scaled = ImageSystem.loadFixImageFile(folder, "a.png", 40, 40);
		assertEquals(25, scaled.getWidth());
		assertEquals(15, scaled.getHeight());
		// For 50x60 the ratio is 2, already a power of two, so the width halves to 50; a 0 target
		// side gives null, as does an empty file name.
		assertEquals(50, ImageSystem.loadFixImageFile(folder, "a.png", 50, 60).getWidth());
		assertNull(ImageSystem.loadFixImageFile(folder, "a.png", 0, 40));
		assertNull(ImageSystem.loadImageFile(folder, ""));
	}

	@Test
	public void rotateAndOrientationTurnOnlyWhenTheShapeDisagrees() {
		Bitmap wide = picture(100, 60);
		assertSame(wide, ImageSystem.rotateBitmap(wide, ImageSystem.ROTATE_NONE));
		// ROTATE_RIGHT turns clockwise, so the red pixel moves to the top right, x 59 of 60.
		Bitmap right = ImageSystem.rotateBitmap(wide, ImageSystem.ROTATE_RIGHT);
		assertEquals(60, right.getWidth());
		assertEquals(Color.RED, right.getPixel(59, 0));
		assertNull(ImageSystem.rotateBitmap(null, 90));

		// orientationBitmap turns a wide bitmap upright for 1 and a tall one sideways for 2, the
		// latter turning left so red ends at the bottom left; a bitmap already of that shape, or
		// orientation 0, comes back as the same object.
		assertEquals(60, ImageSystem.orientationBitmap(wide, 1).getWidth());
		assertSame(wide, ImageSystem.orientationBitmap(wide, 2));
		Bitmap tall = picture(60, 100);
		assertSame(tall, ImageSystem.orientationBitmap(tall, 1));
		Bitmap left = ImageSystem.orientationBitmap(tall, 2);
		assertEquals(100, left.getWidth());
		assertEquals(Color.RED, left.getPixel(0, 59));
		assertSame(tall, ImageSystem.orientationBitmap(tall, 0));

		ImageButton button = new ImageButton(mContext);
		ImageSystem.setButtonImage(button, mContext.getResources(), R.drawable.flag, ImageSystem.ROTATE_LEFT);
		assertEquals(16, button.getDrawable().getIntrinsicWidth());
	}

	/** Plays the platform's media store: keeps what it is given and answers with its address. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Static, because Robolectric creates the provider itself; the test sets sFile first and
		 * reads sValues afterwards.
		 */
		static ContentValues sValues;
		static File sFile;

		@Override public boolean onCreate() { return true; }
		@Override public Uri insert(Uri uri, ContentValues values) {
			sValues = new ContentValues(values);
			// The appended 7 makes the reported path EXTERNAL_CONTENT_URI followed by /7.
			return Uri.withAppendedPath(uri, "7");
		}
		@Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(sFile, ParcelFileDescriptor.parseMode(mode));
		}
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 1; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
	}

	@Test
	public void photoSaverPutsTheBitmapIntoTheMediaStoreAndReportsItsPath() throws Exception {
		MediaProvider.sFile = mFolder.newFile("photo.jpg");
		// Registered under MediaStore's authority, the provider receives the calls PhotoSaver
		// makes to the media store.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		CountDownLatch done = new CountDownLatch(1);
		String[] path = new String[1];
		new PhotoSaver(mContext, saved -> {
			path[0] = saved;
			done.countDown();
		}).savePhoto(picture(10, 10));
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7", path[0]);
		assertEquals("image/jpeg", MediaProvider.sValues.getAsString(MediaStore.MediaColumns.MIME_TYPE));
		assertNotNull(MediaProvider.sValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
		// Decoding the provider's file back at 10 wide shows the bitmap was written through
		// openFile.
		assertEquals(10, BitmapFactory.decodeFile(MediaProvider.sFile.getPath()).getWidth());
	}

	@Test
	public void colorViewFillsItselfWithTheColourSet() {
		ColorView view = new ColorView(mContext, null);
		// Laid out as 8x8 and drawn into an 8x8 bitmap, the centre pixel shows the fill colour.
		view.layout(0, 0, 8, 8);
		view.setColor(0xff336699);
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		assertEquals(0xff336699, bitmap.getPixel(4, 4));
		assertEquals(View.VISIBLE, view.getVisibility());
	}
}
