/*
 * Holds a file path split into folder, base name and extension, and records whether the path
 * existed and was a directory at construction time; these facts are not checked again later. The
 * constructors differ only in how much of the splitting they do themselves. getFullName and
 * getFileWithExtention join the parts back, relying on the extension keeping its own leading dot.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/*
 * ファイル情報取得クラス
 */
public class FileData
{
	/*
	 * コンストラクタ(フルパス名)
	 */
	public FileData(String fileName)
	{
		final String separator = File.separator;
		String folderName;
		String name;

		int separatorPos = fileName.lastIndexOf(separator);
		// With no separator the folder becomes empty, and the existence check then runs on the
		// separator followed by the name.
		if (separatorPos >= 0)
		{
			folderName = fileName.substring(0, separatorPos);
			name       = fileName.substring(separatorPos + 1);
		}
		else
		{
			folderName = "";
			name       = fileName;
		}
		setFileName(folderName, name);
	}
	/*
	 * コンストラクタ(フォルダ名、ファイル名(拡張子含む))
	 */
	public FileData(String folderName, String fileName)
	{
		setFileName(folderName, fileName);
	}
	/*
	 * コンストラクタ(フォルダ名、ファイル名(拡張子なし)、 拡張子)
	 */
	public FileData(String folderName, String fileNameWithoutExtension, String extension)
	{
		// This form keeps the given extension as it is, so it has to carry its dot, and it is
		// appended straight to the name both here and in getFullName.
		mFolderName = folderName;
		mFileName   = fileNameWithoutExtension;
		mExtension  = extension;

		String fileName = folderName + File.separator + fileNameWithoutExtension + extension;
		File file = new File(fileName);
		mExist = file.exists();
		mIsFolder = file.isDirectory();
	}
	/**
	 * 	ファイル名を設定
	 */
	private void setFileName(String folderName, String fileName)
	{
		mFolderName = folderName;

		String fullName = folderName + File.separator + fileName;
		File file = new File(fullName);
		mExist = file.exists();
		mIsFolder = file.isDirectory();

		// Directories are never split: a folder named photos.old keeps the whole name and a null
		// extension.
		if (mIsFolder)
		{
			mFileName  = fileName;
			mExtension = null;
		}
		else
		{
			int fileNameLength = fileName.length();
			int pointPos = fileName.lastIndexOf('.');
			// The dot must be neither first nor last: photo.jpg gives photo and .jpg, while
			// .profile and notes. keep their full names with a null extension.
			if (pointPos > 0 && pointPos < fileNameLength - 1)
			{
				mFileName  = fileName.substring(0, pointPos);  // 0～[.]前
				mExtension = fileName.substring(pointPos);     // [.]～ end(可変)
			}
			else
			{
				mFileName  = fileName;
				mExtension = null;
			}
		}
	}

	/*
	 * フルパス名の取得
	 */
	public String getFullName()
	{
		StringBuilder sb = new StringBuilder();

		sb.append(mFolderName);
		sb.append(File.separator);
		sb.append(mFileName);
		if (mExtension != null)  sb.append(mExtension);

		return sb.toString();
	}

	/*
	 * フォルダ名の取得
	 */
	public String getFolderName()
	{
		return mFolderName;
	}

	/*
	 * ファイル名の取得(拡張子除く)
	 */
	public String getFileName()
	{
		return mFileName;
	}

	/*
	 * 拡張子取得
	 */
	public String getExtension()
	{
		return mExtension;
	}

	/*
	 * ファイル名の取得(拡張子含む)
	 */
	public String getFileWithExtention()
	{
		StringBuilder sb = new StringBuilder();

		sb.append(mFileName);
		if (mExtension != null)  sb.append(mExtension);

		return sb.toString();
	}

	/*
	 * フォルダ判定
	 */
	public boolean isFolder()
	{
		return mIsFolder;
	}

	/*
	 * 存在判定
	 */
	public boolean exist()
	{
		return mExist;
	}

	/*
	 * 同一判定
	 */
	public boolean isSame(FileData fileData)
	{
		if (fileData == null)  return false;

		// Compares only the stored strings, not existence; two null extensions count as equal, a
		// null and a non-null one do not.
		if (mFolderName.equals(fileData.mFolderName) == false)  return false;
		if (mFileName.equals(fileData.mFileName) == false)  return false;
		if (mExtension != null)
		{
			if (mExtension.equals(fileData.mExtension) == false)  return false;
		}
		else if (fileData.mExtension != null)
		{
			return false;
		}

		return true;
	}

	/*
	 * インテントのファイル名取得
	 */
	public static final FileData getIntentFileName(Context context, Intent intent)
	{
		FileData fileData = null;

		// Returns null when the intent has no data, its URI has no path, or the path has no slash;
		// otherwise the decoded path is split at its last slash.
		String fileName = intent.getDataString();
		if (fileName != null && fileName.length() != 0)
		{
			Uri uri = Uri.parse(fileName);
			fileName = uri.getPath();
			if (fileName != null && fileName.length() != 0)
			{
				int separatorPos = fileName.lastIndexOf('/');
				if (separatorPos < 0)
				{
					fileData = null;
				}
				else
				{
					String folderName = fileName.substring(0, separatorPos);
					String name = fileName.substring(separatorPos + 1);
					fileData = new FileData(folderName, name);
				}
			}
		}

		return fileData;
	}


	private String mFolderName;
	private String mFileName;
	private String mExtension;
	private boolean mIsFolder;
	private boolean mExist;
}
