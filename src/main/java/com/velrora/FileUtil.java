/*
 * Static file helpers for the screens: storage root, existence checks, recursive deletion,
 * whole-file text read and write, folder listing, turning a picked Uri into a file path, and
 * downsampled image decoding. The methods share no state and each opens and closes its own
 * streams. I/O failure is printed, not thrown, and the caller gets an empty or partial result, so
 * callers must check what comes back rather than catch exceptions.
 */
package com.velrora;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class FileUtil {
	
	public static String getExternalStorageDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	public static boolean isExistFile(String _path) {
		return new File(_path).exists();
	}
	
	public static void makeDir(String _path) {
		// The boolean from mkdirs is dropped, so a folder that already exists and one that could
		// not be made look the same to the caller.
		new File(_path).mkdirs();
	}
	
	/**
	 * Deletes a file, or a folder with everything inside it.
	 */
	public static void deleteFile(String _path) {
		File file = new File(_path);
		// listFiles is null for a plain file or a missing path, so those skip the loop and go
		// straight to delete. A folder's children are removed first because File.delete fails on a
		// non-empty folder.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child.getAbsolutePath());
			}
		}
		file.delete();
	}
	
	/**
	 * Creates or overwrites the file, making its folders first. I/O errors are swallowed.
	 */
	public static void writeFile(String _path, String _str) {
		File file = new File(_path);
		// The absolute form is used so that a bare relative name still has a parent folder. A path
		// at the filesystem root has no parent and needs no folders.
		if (file.getAbsoluteFile().getParentFile() != null) {
			file.getAbsoluteFile().getParentFile().mkdirs();
		}
		// false means truncate: old content is replaced, never appended to.
		try (FileWriter writer = new FileWriter(file, false)) {
			writer.write(_str);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the file's text, or "" where nothing can be read.
	 */
	public static String readFile(String _path) {
		StringBuilder sb = new StringBuilder();
		try (FileReader reader = new FileReader(_path)) {
			char[] buf = new char[1024];
			// read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
			// chars is appended as read.
			for (int len; (len = reader.read(buf)) > 0;) {
				sb.append(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	/**
	 * Fills _list with the absolute paths of the folder's entries, and nothing else.
	 */
	public static void listDir(String _path, ArrayList<String> _list) {
		// The list is cleared even when the folder cannot be listed, so a missing path leaves it
		// empty rather than holding the previous results. Entries keep the order listFiles gives.
		_list.clear();
		File[] files = new File(_path).listFiles();
		if (files == null) return;
		for (File file : files) {
			_list.add(file.getAbsolutePath());
		}
	}
	
	/**
	 * A file Uri gives its path; a content Uri gives the file path its provider reports.
	 */
	public static String convertUriToFilePath(Context _context, Uri _uri) {
		if ("file".equals(_uri.getScheme())) {
			return _uri.getPath();
		}
		String path = "";
		// Only the DATA column is requested, so index 0 is that column. No cursor, no row, a null
		// value or an exception all end as "".
		try (Cursor cursor = _context.getContentResolver().query(_uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path == null ? "" : path;
	}
	
	/**
	 * Decodes the image sampled down by powers of two while it stays at least _reqWidth by _reqHeight.
	 */
	public static Bitmap decodeSampleBitmapFromPath(String _path, int _reqWidth, int _reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight; no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(_path, options);
		options.inSampleSize = 1;
		// The size doubles while the next halving still meets both bounds. For a 4000x3000 image
		// and 1000x1000: size 1 checks 2000x1500 and becomes 2; size 2 checks 1000x750, which
		// fails on height, so 2 is kept.
		while (options.outWidth / (options.inSampleSize * 2) >= _reqWidth && options.outHeight / (options.inSampleSize * 2) >= _reqHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(_path, options);
	}
}
