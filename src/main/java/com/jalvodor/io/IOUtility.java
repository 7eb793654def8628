package com.jalvodor.io;

import java.io.File;

/**
 * Folder helpers.
 */
public final class IOUtility {

	private IOUtility() {
	}

	/** Deletes everything inside the folder and keeps the folder; a missing folder is left as is. */
	public static void cleanFolder(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) return;
		for (File file : files) {
			if (file.isDirectory()) deleteFolder(file.getPath());
			else file.delete();
		}
	}

	/** Deletes the folder with everything inside it. */
	public static void deleteFolder(String path) {
		cleanFolder(path);
		new File(path).delete();
	}
}
