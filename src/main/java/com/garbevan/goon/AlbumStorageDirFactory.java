/*
 * Declares a package-private abstract type whose one method turns an album name into a File.
 */
package com.garbevan.goon;

import java.io.File;

abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}
