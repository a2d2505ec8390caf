/*
 * Streams the zip entry by entry into the zip's parent folder, writing files through an 8 KB
 * buffer, creating folders as needed and collecting each entry name in order. An entry whose
 * canonical path falls outside that folder stops the unpack with an IOException; files written
 * before it stay on disk.
 */
package com.drabenex.tools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip into the folder that holds it.
 */
public class ZipDecompressor {

	private String mZipPath;

	public ZipDecompressor(String zipPath) {
		mZipPath = zipPath;
	}

	/**
	 * Returns the names of the entries, relative to the zip's folder; folder names end in "/".
	 */
	public ArrayList<String> unzip() throws IOException {
		File folder = new File(mZipPath).getParentFile();
		// A zip path with no parent resolves against the working directory.
		String root = (folder != null ? folder : new File("")).getCanonicalPath();
		// Example: with root /data/x, an entry ../xy/a resolves to /data/xy/a, which starts with
		// /data/x but not with /data/x/, so the separator makes it fail.
		String rootPrefix = root.endsWith(File.separator) ? root : root + File.separator;
		ArrayList<String> names = new ArrayList<String>();
		ZipInputStream in = new ZipInputStream(new FileInputStream(mZipPath));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(folder, entry.getName());
				String target = file.getCanonicalPath();
				if (!target.equals(root) && !target.startsWith(rootPrefix)) {
					throw new IOException("Entry is outside the target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					// A file can come before its folder entry, so its parent folders are made here
					// too.
					file.getParentFile().mkdirs();
					OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
					try {
						int read;
						// in.read stops at the end of the current entry, not of the whole zip.
						while ((read = in.read(buffer)) != -1) {
							out.write(buffer, 0, read);
						}
					} finally {
						out.close();
					}
				}
				names.add(entry.getName());
			}
		} finally {
			in.close();
		}
		return names;
	}
}
