package com.garbevan.goon;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The album's image files and the screen width for its grid.
 */
public class HelperUtils {

	private Context _context;

	public HelperUtils(Context context) {
		this._context = context;
	}

	/**
	 * Paths of the files in the album folder whose extension is in FILE_EXTN; a missing folder
	 * gives an empty list.
	 */
	public ArrayList<String> getFilePaths() {
		ArrayList<String> filePaths = new ArrayList<String>();
		// listFiles gives null when the folder is missing or cannot be listed, hence the check
		// below.
		File[] files = new File(Environment.getExternalStorageDirectory() + HelperAppConstant.PHOTO_ALBUM).listFiles();
		if (files != null) {
			for (File file : files) {
				String path = file.getAbsolutePath();
				// A path with no dot at all yields the whole path as ext; Locale.US lowercasing
				// stays the same on every device locale.
				String ext = path.substring(path.lastIndexOf(".") + 1).toLowerCase(Locale.US);
				if (HelperAppConstant.FILE_EXTN.contains(ext)) {
					filePaths.add(path);
				}
			}
		}
		return filePaths;
	}

	public int getScreenWidth() {
		return _context.getResources().getDisplayMetrics().widthPixels;
	}
}
