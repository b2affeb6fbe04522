/*
 * Acts as a RandomAccessFile whose seeks, writes and closes are reported to a LogManager. The
 * superclass handle is always opened read-only on one shared log file chosen when the class loads,
 * while the real target is opened in a second handle only when no FileKey is given; with a key,
 * writes reach the log alone. Every write overload funnels into the three-argument write, which
 * enforces the block length, and close reports its timestamp once.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 ** RandomAccessFile wrapper which logs writes and seeks
 */
public class LoggedRandomAccessFile extends RandomAccessFile implements LoggingFlags {
	private static File logFile = null;

	static {
		// The directory is chosen in this order: java.io.tmpdir, then catalina.base/temp, then
		// catalina.home/temp, then user.home/temp.
		String tmpdir = System.getProperty("java.io.tmpdir");
		File tmpDirFile = null;
		
		if (tmpdir != null && !"".equals(tmpdir)) {
			tmpDirFile = new File(tmpdir);
		} else {
			String catalina_base = System.getProperty("catalina.base");
			if (catalina_base != null && !"".equals(catalina_base)) {
				tmpDirFile = new File(catalina_base, "temp");
			} else {
				String catalina_home = System.getProperty("catalina.home");
				if (catalina_home != null && !"".equals(catalina_home)) {
					tmpDirFile = new File(catalina_home, "temp");
				} else {
					String userHome = System.getProperty("user.home");
					tmpDirFile = new File(userHome, "temp");
				}
			}
		}
		
		logFile = new File(tmpDirFile, "LFRAS.log");
		
		// Failures are swallowed here; if the file still does not exist, each constructor's super
		// call throws FileNotFoundException.
		ensureLogFile();
	}
	
	private RandomAccessFile ras = null;
	private LogManager logManager = null;
	private boolean closed = false;
	private String path = null;
	private FileKey key = null;
	private boolean logEnabled = true;

	/**
	 ** constructor
	 */
	LoggedRandomAccessFile(LogManager logManager, String name, String mode, FileKey key, boolean logEnabled) throws FileNotFoundException {
		// the superclass is opened read-only on the log file
		super(logFile.getPath(), "r");

		if (DEBUG) {
			LogUtil.debug(DateUtil.getTimestamp()+Thread.currentThread().getName()+" Opening RAF "+ name);
		}
		
		this.logManager = logManager;
		this.path = name;
		this.key = key;
		
		// If the target cannot be opened, the already open log handle is closed before the
		// original exception is rethrown.
		if (key == null) {
			try {
				this.ras = new RandomAccessFile(name, mode);
			} catch (FileNotFoundException e) {
				try { super.close(); } catch (IOException ce) {}
				throw e;
			}
		}
		
		this.logEnabled = logEnabled;
	}// end constructor

	/**
	 ** method to seek within file
	 */
	public final void seek(long position) throws IOException {
		if (this.ras != null) {
			this.ras.seek(position);
		}

		if (this.logManager.isLogging() && this.logEnabled) {
			this.logManager.logSeek(this.path, position);
		}
	}// end seek()

	/**
	 ** method to write a byte to file
	 */
	public final void write(int b) throws IOException {
		byte[] ba = new byte[] {(byte) b};
		write(ba, 0, ba.length);
	}// end write()

	/**
	 ** method to write a byte array to file
	 */
	public final void write(byte[] ba) throws IOException {
		write(ba, 0, ba.length);
	}// end write()

	/**
	 ** method to write a byte array to file
	 */
	public final void write(byte[] ba, int offset, int length) throws IOException {
		// Exactly 1536 bytes are required; a call with length 1024, or the single byte from
		// write(int), throws IOException before anything is written or logged.
		if (length != 1536) {
			throw new IOException("[LoggedFileRandomAccessFile.write] Must write 1536 bytes"
					+ " to '" + this.path + "'");
		}

		if (this.ras != null) {
			this.ras.write(ba, offset, length);
		}

		if (this.logManager.isLogging() && this.logEnabled) {
			// The slice is copied into a new array starting at 0, so logWrite receives only these
			// bytes whatever offset the caller used.
			byte[] sba = new byte[length];
			System.arraycopy(ba, offset, sba, 0, length);
			this.logManager.logWrite(this.key, this.path, sba, 0, length);
		}
	}// end write()

	/**
	 * method to close
	 */
	public final void close() throws IOException {
		if (DEBUG) {
			LogUtil.debug(DateUtil.getTimestamp()+Thread.currentThread().getName()+" Closing RAF "+ path);
		}
		
		// A repeated close returns here, so logClose is reported once; the debug line above still
		// prints on every call.
		if (this.closed) {
			return;
		}

		long lastModifiedTime = 0;
		long dataSetEndOffset = 0;
		long currentTime = System.currentTimeMillis();
		
		try {
			if (this.ras != null) {
				this.ras.close();

				// The disk timestamp is read after the target is closed, so it reflects the final
				// writes; otherwise the current time is used. The end offset is passed as 0.
				if (this.logManager.isLogging() && this.logEnabled) {
					// last modified time on the file
					File file = new File(this.path);
					lastModifiedTime = file.lastModified();
				} else {
					// lastModifiedTime defined from currentTime
					lastModifiedTime = currentTime;
				}
			} else {
				// lastModifiedTime defined from currentTime
				lastModifiedTime = currentTime;
			}
		} finally {
			// Runs even if closing the target throws, so the close is always reported and the log
			// handle released; closed is set only if super.close succeeds.
			this.logManager.logClose(this.path, lastModifiedTime, FileState.CLOSED, dataSetEndOffset, this.key, this.logEnabled);
			super.close();
			this.closed = true;
		}
	}// close()

	private final static void ensureLogFile() {
		try {
			File parentDir = logFile.getParentFile();
			if (parentDir != null && !parentDir.exists()) {
				parentDir.mkdirs();
			}
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
		} catch (IOException ex) {
			if (DEBUG) {
				ex.printStackTrace();
			}
		}
	}

}// end class LoggedRandomAccessFile
