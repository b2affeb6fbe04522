package unnamed;

import java.io.File;

/**
 * Volume roots of this machine. Types follow the Windows drive codes: 1 no such root, 3 fixed,
 * 4 network.
 */
public class PathUtil {
	public static final int NO_ROOT_DIR = 1;
	public static final int FIXED = 3;
	public static final int REMOTE = 4;

	public static final String[] getRoots() {
		File[] roots = File.listRoots();
		String[] paths = new String[roots == null ? 0 : roots.length];
		for (int i = 0; i < paths.length; i++)
			paths[i] = roots[i].getPath();
		return paths;
	}

	/** The root with one trailing separator, e.g. "C:" gives "C:\". */
	public static final String normalizeRoot(String root) {
		return root.endsWith("/") || root.endsWith("\\") ? root : root + File.separator;
	}

	/** A \\server\share path is a network root; a root of this machine that exists is fixed. */
	public static final int getDriveType(String root) {
		if (root.startsWith("\\\\"))
			return REMOTE;
		return getRootId(root) != -1 && new File(root).isDirectory() ? FIXED : NO_ROOT_DIR;
	}

	/** "\\server\share" with a trailing separator for a network path, else the path itself. */
	public static final String getNetworkRoot(String path) {
		if (!path.startsWith("\\\\"))
			return path;
		String[] tokens = StringUtil.split(path, "\\");
		return tokens.length < 4 ? path : "\\\\" + tokens[2] + "\\" + tokens[3] + "\\";
	}

	/** The index of root among this machine's roots, or -1. */
	public static final int getRootId(String root) {
		String[] roots = getRoots();
		for (int i = 0; i < roots.length; i++)
			if (normalizeRoot(roots[i]).equals(normalizeRoot(root)))
				return i;
		return -1;
	}

	/** Paths a restore must not write over: none on this machine. */
	public static final String[] getProtectedPaths() {
		return new String[0];
	}
}
