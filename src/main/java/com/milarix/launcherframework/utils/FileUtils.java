/*
 * Copies one file onto another path, making the target's folder first and replacing any file
 * already there, and reports whether a copy happened.
 */
package com.milarix.launcherframework.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

	/**
	 * Copies src over dst, making dst's folder. A missing src copies nothing.
	 * 
	 * @return whether a file was copied
	 */
	public static boolean copyFile(File src, File dst) throws IOException {
		if (src == null || !src.isFile()) {
			return false;
		}
		// The folder is made before the copy so that a target in a new folder does not fail for a
		// missing parent.
		dst.getParentFile().mkdirs();
		Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return true;
	}
}
