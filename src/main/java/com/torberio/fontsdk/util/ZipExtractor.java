/*
 * Extracts the first regular file of a zip archive to a given path, ignoring its entry name and
 * any later entries, then removes the archive.
 */
package com.torberio.fontsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded font archive.
 */
public class ZipExtractor {

	/**
	 * Writes the archive's first file to targetPath and deletes the archive. An archive with no
	 * file writes nothing.
	 */
	public static void unzip(String zipPath, String targetPath) throws IOException {
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
			ZipEntry entry = zip.getNextEntry();
			// Directory entries are skipped, so a file that sits inside a folder of the archive is
			// still found.
			while (entry != null && entry.isDirectory()) {
				entry = zip.getNextEntry();
			}
			if (entry != null) {
				// Writing to a .part file and renaming it afterwards means targetPath only ever
				// receives a complete file.
				File part = new File(targetPath + ".part");
				try (OutputStream out = new FileOutputStream(part)) {
					byte[] buffer = new byte[8 * 1024];
					int len;
					while ((len = zip.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				}
				if (!part.renameTo(new File(targetPath))) {
					throw new IOException("cannot move " + part + " to " + targetPath);
				}
			}
		}
		// Reached only when the extraction succeeded or found no file; an exception leaves the
		// archive in place.
		new File(zipPath).delete();
	}
}
