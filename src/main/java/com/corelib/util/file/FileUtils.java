/*
 * Static file helpers built on java.io. writeFile and copyFile both call makeDirs first without
 * checking its result, so a folder that cannot be made shows up as the IOException thrown when the
 * output stream is opened.
 */
package com.corelib.util.file;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * Root path of the external storage.
	 */
	public static String getStorageRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Creates dir and its missing parents. True when the directory exists afterwards.
	 */
	public static boolean makeDirs(String dir) {
		File file = new File(dir);
		return file.isDirectory() || file.mkdirs();
	}

	/**
	 * Writes data to dir/name, creating dir if needed and replacing an existing file.
	 */
	public static void writeFile(byte[] data, String dir, String name) throws IOException {
		makeDirs(dir);
		OutputStream out = new FileOutputStream(new File(dir, name));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * Copies the file at from to to, creating to's folder if needed. The source is kept.
	 */
	public static void copyFile(String from, String to) throws IOException {
		File target = new File(to);
		// A bare file name has no parent, so no folder is created for it.
		if (target.getParentFile() != null) {
			makeDirs(target.getParent());
		}
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				// The nested finally blocks close the output before the input, and the input is
				// still closed if opening the output throws.
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
