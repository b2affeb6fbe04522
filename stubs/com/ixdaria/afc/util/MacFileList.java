// Stand-in for the outside native Mac library's file list (com.ixdaria.afc.util.MacFileList) with
// its MacFile and MacDrive entries, built here from java.io.
package com.ixdaria.afc.util;

import java.io.File;
import java.util.Vector;

public class MacFileList extends Vector {

	public static class MacFile extends File {
		private final boolean dir;
		private final long lastModified;

		public MacFile(String path, boolean dir, long length, long lastModified) {
			super(path);
			this.dir = dir;
			this.lastModified = lastModified;
		}

		public boolean isDir() {
			return dir;
		}

		public long getLastModified() {
			return lastModified;
		}

		/** Finder info, Base64; a file system without it has "". */
		public String getFileInfo() {
			return "";
		}
	}

	public static class MacDrive {
		/** Fixed disk, as opposed to the removable, network and optical kinds. */
		public static final int FIXED = 1;

		private final String path;
		private final String displayName;
		private final int type;

		public MacDrive(String path, String displayName, int type) {
			this.path = path;
			this.displayName = displayName;
			this.type = type;
		}

		public String getPath() {
			return path;
		}

		public String getDisplayName() {
			return displayName;
		}

		public int getType() {
			return type;
		}
	}
}
