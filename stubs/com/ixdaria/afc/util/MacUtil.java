// Stand-in for the outside native Mac library (com.ixdaria.afc.util.MacUtil): resource forks and
// Finder info are Mac services. Here volumes are this machine's file-system roots, listings come
// from java.io, and files have no fork and no Finder info.
package com.ixdaria.afc.util;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class MacUtil {
	public MacFileList getVolumes() {
		MacFileList list = new MacFileList();
		File[] roots = File.listRoots();
		for (int i = 0; roots != null && i < roots.length; i++)
			list.add(new MacFileList.MacDrive(roots[i].getPath(), roots[i].getPath(), MacFileList.MacDrive.FIXED));
		return list;
	}

	public MacFileList listFiles(String dir) {
		MacFileList list = new MacFileList();
		File[] files = new File(dir).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			list.add(new MacFileList.MacFile(files[i].getPath(), files[i].isDirectory(), files[i].length(), files[i].lastModified()));
		return list;
	}

	public String getFileInfo(String path) {
		return "";
	}

	public void restoreFileInfo(String path, String infoBase64) {
	}

	public boolean isInfoEqual(byte[] info1, byte[] info2, boolean compareAlias) {
		return Arrays.equals(info1, info2);
	}

	/** The size of the resource fork: none here. */
	public long getDataSize(String path) {
		return 0L;
	}

	/** Writes the resource fork of path to forkFile: an empty file here. */
	public void buildForkFile(String path, String forkFile) throws IOException {
		new File(forkFile).createNewFile();
	}

	public void setFork(String path, long forkLength) {
	}
}
