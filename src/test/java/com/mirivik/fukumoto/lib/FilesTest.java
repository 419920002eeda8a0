/*
 * Exercises FileData's split of a path into folder, name and extension and its comparison,
 * FileSystem's text file and folder helpers on a JUnit temporary folder, and
 * MyUncaughtExceptionHandler, which writes one line for each stack frame to Exception.txt in the
 * app's external storage folder and then passes the throwable on to the default handler.
 */
package com.mirivik.fukumoto.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FileData's name splits, FileSystem's file and folder helpers, and the crash report. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private final Context mContext = RuntimeEnvironment.getApplication();

	/**
	 * Builds paths under the rule's temporary folder, which JUnit deletes after each test.
	 */
	private String path(String name) {
		return new File(mFolder.getRoot(), name).getPath();
	}

	@Test
	public void fileDataSplitsFolderNameAndExtension() throws Exception {
		FileData data = new FileData("a/b/c.txt");
		assertEquals("a/b", data.getFolderName());
		assertEquals("c", data.getFileName());
		assertEquals(".txt", data.getExtension());
		assertEquals("c.txt", data.getFileWithExtention());
		assertEquals("a/b/c.txt", data.getFullName());
		assertFalse(data.exist());
		// A name with only a leading dot or only a trailing dot has no extension, and a bare name
		// has an empty folder.
		assertNull(new FileData("a", ".hidden").getExtension());
		assertNull(new FileData("a", "name.").getExtension());
		assertEquals("", new FileData("plain").getFolderName());

		mFolder.newFolder("x.dir");
		FileData folder = new FileData(mFolder.getRoot().getPath(), "x.dir");
		assertTrue(folder.isFolder());
		assertEquals("x.dir", folder.getFileName());
		mFolder.newFile("photo.jpg");
		assertTrue(new FileData(mFolder.getRoot().getPath(), "photo", ".jpg").exist());

		// isSame compares the whole name with its extension, so c.png and a name without extension
		// both differ, and null gives false.
		assertTrue(data.isSame(new FileData("a/b", "c.txt")));
		assertFalse(data.isSame(new FileData("a/b", "c.png")));
		assertFalse(data.isSame(new FileData("a/b", "c")));
		assertFalse(data.isSame(null));
	}

	@Test
	public void theIntentsFileIsTakenFromItsPath() {
		// The folder and extension come from the file URI's path; an intent with no data gives
		// null.
		FileData data = FileData.getIntentFileName(mContext, new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/pics/a.jpg")));
		assertEquals("/sdcard/pics", data.getFolderName());
		assertEquals(".jpg", data.getExtension());
		assertNull(FileData.getIntentFileName(mContext, new Intent()));
	}

	@Test
	public void textFilesAreWrittenReadAndDeleted() throws Exception {
		// The date name is fourteen digits followed by the given extension.
		assertTrue(FileSystem.createDateFileName(".txt").matches("\\d{14}\\.txt"));
		String folder = mFolder.getRoot().getPath();
		assertTrue(FileSystem.writeTextFile(folder, "note.txt", "do re mi"));
		assertEquals("do re mi", FileSystem.readTextFile(folder, "note.txt"));
		// With a null folder the second argument is taken as the whole path.
		assertEquals("do re mi", FileSystem.readTextFile(null, path("note.txt")));
		assertNull(FileSystem.readTextFile(folder, "missing.txt"));
		assertFalse(FileSystem.writeTextFile(path("missing"), "note.txt", "x"));
		assertTrue(FileSystem.isExistFile(folder, "note.txt"));
		// A folder given as the file name is neither counted as an existing file nor deleted.
		assertFalse(FileSystem.isExistFile(null, folder));
		assertFalse(FileSystem.deleteFile(null, folder));
		assertTrue(FileSystem.deleteFile(folder, "note.txt"));
		assertFalse(FileSystem.isExistFile(folder, "note.txt"));
		// Deleting a file that is already gone still reports true.
		assertTrue(FileSystem.deleteFile(folder, "note.txt"));
	}

	@Test
	public void foldersAreCreatedMovedAndDeletedWithTheirContents() throws Exception {
		String from = path("from/inner");
		assertTrue(FileSystem.createFolder(from, false));
		assertTrue(FileSystem.writeTextFile(from, "a.txt", "a"));
		// Creating an existing folder without clearing keeps its contents, while true empties it;
		// a path that is a file cannot become a folder.
		assertTrue(FileSystem.createFolder(from, false));
		assertTrue(FileSystem.isExistFile(from, "a.txt"));
		assertTrue(FileSystem.createFolder(from, true));
		assertFalse(FileSystem.isExistFile(from, "a.txt"));
		assertFalse(FileSystem.createFolder(mFolder.newFile("file").getPath(), false));

		FileSystem.writeTextFile(from, "b.txt", "b");
		FileSystem.createFolder(path("to"), false);
		FileSystem.writeTextFile(path("to"), "old.txt", "old");
		// The move replaces the destination: old.txt is gone and only inner remains, the source is
		// removed, and a second move with no source fails.
		assertTrue(FileSystem.moveFolder(path("from"), path("to")));
		assertFalse(new File(path("from")).exists());
		assertEquals(Arrays.asList("inner"), Arrays.asList(new File(path("to")).list()));
		assertFalse(FileSystem.moveFolder(path("from"), path("to")));
		assertTrue(FileSystem.deleteFolder(path("to")));
		assertFalse(new File(path("to")).exists());
	}

	@Test
	public void anUncaughtThrowableIsReportedOneLineAFrame() throws Exception {
		String folder = FileSystem.getSdcardFolderName(mContext);
		assertEquals(Environment.getExternalStorageDirectory().getPath() + "/" + mContext.getPackageName(), folder);
		assertTrue(FileSystem.createFolder(folder, false));
		Throwable throwable = new IllegalStateException("boom");
		throwable.setStackTrace(new StackTraceElement[] {
			new StackTraceElement("a.Note", "play", "Note.java", 42), new StackTraceElement("a.View", "touch", "View.java", 7) });
		// A recording default handler is put in place for the call, and the one found before is
		// restored in finally so later tests are not affected even if the call throws.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Throwable[] passedOn = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((thread, passed) -> passedOn[0] = passed);
		try {
			new MyUncaughtExceptionHandler(mContext).uncaughtException(Thread.currentThread(), throwable);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// Each frame is written as class#method:line, one to a line, and the same throwable
		// reaches the default handler.
		assertEquals(Arrays.asList("a.Note#play:42", "a.View#touch:7"), Files.readAllLines(new File(folder, "Exception.txt").toPath()));
		assertSame(throwable, passedOn[0]);
	}
}
