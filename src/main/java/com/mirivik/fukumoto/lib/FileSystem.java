/*
 * Static file helpers built on java.io.File for the external storage directory, text files and
 * folders. Each helper that takes a folder and a name joins them with the separator, or uses the
 * name alone when the folder is null. Failure is reported as false or null instead of being
 * thrown. moveFolder and createFolder build on deleteFolder, which removes a whole tree.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/*
 * ファイル関連のユーティリティ
 */
public class FileSystem
{
	public static final String FOLDER_NAME_SDCARD = Environment.getExternalStorageDirectory().getPath();  // SDカードの位置

	/*
	 * 日時による、ファイル名の作成
	 *   (年4桁 月 日 時 分 秒 各2桁 + 拡張子)
	 */
	public static String createDateFileName(String extension)
	{
		Calendar calendar = Calendar.getInstance();

		int nYear = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added; the fourteen digits are followed by the
		// extension exactly as given, so it should include its dot.
		int nMonth = calendar.get(Calendar.MONTH) + 1;
		int nDay = calendar.get(Calendar.DATE);
		int nHour = calendar.get(Calendar.HOUR_OF_DAY);
		int nMinute = calendar.get(Calendar.MINUTE);
		int nSecond = calendar.get(Calendar.SECOND);

		String fileName = String.format("%04d%02d%02d%02d%02d%02d", nYear, nMonth, nDay, nHour, nMinute, nSecond) + extension;

		return fileName;
	}

	/*
	 * アプリケーション専用SDカードフォルダ名の取得(/自動)
	 */
	public static String getSdcardFolderName(Context context)
	{
    	return FOLDER_NAME_SDCARD + File.separator + context.getPackageName();
	}

	/*
	 * テキストファイルの書き込み
	 * （フォルダ名、ファイル名）
	 */
	public static boolean writeTextFile(String folderName, String fileName, String text)
	{
		boolean result = true;
		FileOutputStream fos = null;
		String fullName;

		if (fileName == null)  return false;
		if (folderName != null)
		{
			fullName = folderName + File.separator + fileName;
		}
		else
		{
			fullName = fileName;
		}

		try
		{
			File f = new File(fullName);
			// Opening the stream creates the file, or empties an existing one, before anything is
			// written; the text is encoded with the platform's default charset.
			fos = new FileOutputStream(f);
			fos.write(text.getBytes());
		}
		catch (Exception e)
		{
			e.fillInStackTrace();
			result = false;
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
					e.fillInStackTrace();
				}
			}
		}

		return result;
	}

	/*
	 * テキストファイルの読み出し
	 * （フォルダ名、ファイル名）
	 */
	public static String readTextFile(String folderName, String fileName)
	{
		String value = null;
		FileInputStream fis = null;
		String fullName;

		if (fileName == null)  return value;
		if (folderName != null)
		{
			fullName = folderName + File.separator + fileName;
		}
		else
		{
			fullName = fileName;
		}

		try
		{
			File f = new File(fullName);
			// A missing file has length 0 and opening it then throws, so the method returns null
			// rather than an empty string; the buffer size is capped at Integer.MAX_VALUE.
			long fileSize = f.length();
			int readSize;
			if (fileSize > Integer.MAX_VALUE)
			{
				readSize = Integer.MAX_VALUE;
			}
			else
			{
				readSize = (int)fileSize;
			}
			byte[] bytesData = new byte[readSize];

			fis = new FileInputStream(f);
			// A read may return fewer bytes than asked, so reading goes on to a full buffer or the end.
			int offset = 0;
			int count;
			while (offset < readSize && (count = fis.read(bytesData, offset, readSize - offset)) > 0)
			{
				offset += count;
			}
			// The bytes are decoded with the platform's default charset, the same one
			// writeTextFile encodes with.
			value = new String(bytesData);
		}
		catch (Exception e)
		{
			e.fillInStackTrace();
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
					e.fillInStackTrace();
				}
			}
		}

		return value;
	}

	/*
	 * ファイルの削除
	 * （フォルダ名、ファイル名）
	 */
	public static boolean deleteFile(String folderName, String fileName)
	{
		boolean result;
		String fullName;

		if (fileName == null)  return false;
		if (folderName != null)
		{
			fullName = folderName + File.separator + fileName;
		}
		else
		{
			fullName = fileName;
		}
		result = deleteFile(fullName);

		return result;
	}

	/*
	 * ファイルの削除
	 * （フルパス名）
	 */
	public static boolean deleteFile(String fullName)
	{
		boolean check = true;

		try
		{
			File file = new File(fullName);
			// A path that does not exist counts as deleted, while a directory is refused;
			// directories go through deleteFolder instead.
			if (file.exists() == false) return true;
			if (file.isFile() == false) return false;
			if (file.delete() == false)  check = false;
		}
		catch (Exception e)
		{
			e.fillInStackTrace();
			check = false;
		}

		return check;
	}

	/*
	 * ファイルの存在判定
	 */
	public static boolean isExistFile(String folderName, String fileName)
	{
		boolean check;
		File f;

		if (fileName == null)  return false;
		if (folderName != null)
		{
			f = new File(folderName, fileName);
		}
		else
		{
			f = new File(fileName);
		}
		if (f.exists() == false)  return false;
		check = f.isFile();

		return check;
	}

	/*
	 * フォルダの作成
	 */
	public static boolean createFolder(String folderName, boolean deleteFile)
	{
		try
		{
			File folder = new File(folderName);
			// An existing folder is kept and counts as success unless deleteFile is true, in which
			// case its whole tree is removed and the folder is made again empty; an existing plain
			// file with that name fails.
			if (folder.exists())
			{
				if (folder.isDirectory() == false)  return false;
				if (deleteFile)
				{
					if (deleteFolder(folderName) == false) return false;
				}
				else
				{
					return true;
				}
			}
			return folder.mkdirs();
		}
		catch (Exception e)
		{
			e.fillInStackTrace();
		}
		return false;
	}

	/*
	 * フォルダの移動
	 * （指定フォルダが既に存在した場合、これは消されます．ご注意を）
	 */
	public static boolean moveFolder(String folderNameFrom, String folderNameTo)
	{
		try
		{
			File folderFrom = new File(folderNameFrom);
			if (folderFrom.exists() == false)  return false;
			// deleteFolder succeeds for a missing path, so the target is only cleared when it
			// exists; the move itself is a single rename, whose false result is returned as is.
			if (deleteFolder(folderNameTo) == false)  return false;
			File folderTo = new File(folderNameTo);

			return folderFrom.renameTo(folderTo);
		}
		catch (Exception e)
		{
			e.fillInStackTrace();
		}
		return false;
	}

	/*
	 * フォルダの削除
	 */
	public static boolean deleteFolder(String name)
	{
		boolean check = true;

		try
		{
			File folder = new File(name);
			if (folder.exists())
			{
				if (folder.isDirectory())
				{
					// フォルダは子孫から削除する
					String[] fileNames = folder.list();
					// Children are deleted depth-first and their results ignored; a child that
					// stays behind makes the final delete of this folder fail, and so the result
					// false.
					int fileNum = fileNames.length;
					for (int i = 0; i < fileNum; i++)
					{
						String fullName = name + File.separator + fileNames[i];
						deleteFolder(fullName);
					}
				}
				if (folder.delete() == false)  check = false;
			}
		}
		catch (Exception e)
		{
			e.fillInStackTrace();
			check = false;
		}

		return check;
	}
}
