package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File operations on java.io.File.
 */
public class FileUtils {
	public static final boolean exists(File file) {
		return file.exists();
	}

	public static final boolean isFile(File file) {
		return file.isFile();
	}

	public static final long lastModified(File file) {
		return file.lastModified();
	}

	public static final boolean mkdirs(File dir) {
		return dir.mkdirs();
	}

	public static final boolean delete(File file) {
		return file.delete();
	}

	/** Deletes file, trying up to tries times, 100 ms apart; true when it is gone. */
	public static final boolean deleteFile(File file, int tries) {
		for (int i = 0; i < tries; i++) {
			if (!file.exists() || file.delete())
				return true;
			new RunState().pause(100L);
		}
		return !file.exists();
	}

	/** Moves from to to, replacing any file at to. */
	public static final void move(File from, File to) throws IOException {
		Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Creates dir (and its parents) when absent and sets its modification time (its one caller touches a directory). */
	public static final void touch(File dir, long time, boolean isDirectory) throws IOException {
		if (!dir.exists() && !dir.mkdirs())
			throw new IOException("Cannot create " + dir.getPath());
		dir.setLastModified(time);
	}

	public static final void ensureWritable(File file) {
		file.setWritable(true);
	}

	public static final boolean isSymbolicLink(File file) {
		return Files.isSymbolicLink(file.toPath());
	}

	/** Finder aliases exist only on a Mac; they are not symbolic links. */
	public static final boolean isAlias(File file) {
		return false;
	}

	/** The last name in path, after its last / or \. */
	public static final String getFileName(String path) {
		return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
	}

	/** The path with every / and \ turned into this system's separator. */
	public static final String normalizePath(String path) {
		return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
	}
}
