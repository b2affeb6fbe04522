/*
 * Broadcasts restore progress and log messages to registered listeners. Each fire method wraps its
 * payload in a LogEvent whose source is this dispatcher and calls the matching do method on each
 * listener, in the order the listeners were added. The log, report, start and restore helpers are
 * thin entry points that pick one or two fire methods, so callers never touch the listeners
 * directly. Every listener added must be a RestoreListener2 for dispatch to work.
 */
package unnamed;

import java.util.EventListener;
import java.util.Vector;

public class LogEventDispatcher implements EventSource {
	/**
	 * Listeners in registration order, which is also notification order; starts with room for five
	 * and grows by five. Duplicates are kept, so a listener added twice receives every event
	 * twice.
	 */
	private Vector listeners = new Vector(5, 5);

	/**
	 * Every fire method has this shape: one LogEvent is built and shared by all listeners, and
	 * size() is read again on each pass, so a listener appended during dispatch is also called in
	 * the same pass.
	 */
	public final void fireStartRestore(Object o) {
		LogEvent le = new LogEvent(this, o);

		for (int i = 0; i < listeners.size(); i++) {
			((RestoreListener2) listeners.elementAt(i)).doStartRestore(le);
		}
	}

	public final void fireStopRestore(Object o) {
		LogEvent le = new LogEvent(this, o);

		for (int i = 0; i < listeners.size(); i++) {
			((RestoreListener2) listeners.elementAt(i)).doStopRestore(le);
		}
	}

	public final void fireLogInfo(Object o) {
		LogEvent le = new LogEvent(this, o);

		for (int i = 0; i < listeners.size(); i++) {
			((RestoreListener2) listeners.elementAt(i)).doLogInfo(le);
		}
	}

	public final void fireLogWarn(Object o) {
		LogEvent le = new LogEvent(this, o);

		for (int i = 0; i < listeners.size(); i++) {
			((RestoreListener2) listeners.elementAt(i)).doLogWarn(le);
		}
	}

	public final void fireLogError(Object o) {
		LogEvent le = new LogEvent(this, o);

		for (int i = 0; i < listeners.size(); i++) {
			((RestoreListener2) listeners.elementAt(i)).doLogError(le);
		}
	}

	public final void fireLogDetail(Object o) {
		LogEvent le = new LogEvent(this, o);

		for (int i = 0; i < listeners.size(); i++) {
			((RestoreListener2) listeners.elementAt(i)).doLogDetail(le);
		}
	}

	public final void fireLogStatus(Object o) {
		LogEvent le = new LogEvent(this, o);

		for (int i = 0; i < listeners.size(); i++) {
			((RestoreListener2) listeners.elementAt(i)).doLogStatus(le);
		}
	}

	public final void fireSetCurrentFileSize(Object o) {
		LogEvent le = new LogEvent(this, o);

		for (int i = 0; i < listeners.size(); i++) {
			((RestoreListener2) listeners.elementAt(i)).doSetCurrentFileSize(le);
		}
	}

	/**
	 * Packs file name, message and progress into one FileProgressInfo so listeners get all three
	 * in a single event; a null file name is passed through as it is.
	 */
	public final void fireFileEvent(String file, String message, int progress) {
		FileProgressInfo fpl = new FileProgressInfo();
		fpl.fileName = file;
		fpl.message = message;
		fpl.progress = progress;
		LogEvent le = new LogEvent(this, fpl);

		for (int i = 0; i < this.listeners.size(); i++) {
			((RestoreListener2) this.listeners.elementAt(i)).doUpdateFileProgress(le);
		}
	}

	public final void fireStartFile(Object o) {
		LogEvent le = new LogEvent(this, o);

		for (int i = 0; i < listeners.size(); i++) {
			((RestoreListener2) listeners.elementAt(i)).doStartFile(le);
		}
	}

	public final void fireEndFile(Object o) {
		LogEvent le = new LogEvent(this, o);

		for (int i = 0; i < listeners.size(); i++) {
			((RestoreListener2) listeners.elementAt(i)).doEndFile(le);
		}
	}

	public final void fireSkipFile(Object o) {
		LogEvent le = new LogEvent(this, o);

		for (int i = 0; i < listeners.size(); i++) {
			((RestoreListener2) listeners.elementAt(i)).doSkipFile(le);
		}
	}

	public final void fireFileError(Object o) {
		LogEvent le = new LogEvent(this, o);

		for (int i = 0; i < listeners.size(); i++) {
			((RestoreListener2) listeners.elementAt(i)).doFileError(le);
		}
	}

	public final void fireSetProgress(Object o) {
		LogEvent le = new LogEvent(this, o);

		for (int i = 0; i < listeners.size(); i++) {
			((RestoreListener2) listeners.elementAt(i)).doSetProgress(le);
		}
	}

	public final void fireSetCurrentFile(Object o) {
		LogEvent le = new LogEvent(this, o);

		for (int i = 0; i < listeners.size(); i++) {
			((RestoreListener2) listeners.elementAt(i)).doSetCurrentFile(le);
		}
	}

	public final void fireSetTotalSize(Object o) {
		LogEvent le = new LogEvent(this, o);

		for (int i = 0; i < listeners.size(); i++) {
			((RestoreListener2) listeners.elementAt(i)).doSetTotalSize(le);
		}
	}

	public final void fireSetTotalFileNo(Object o) {
		LogEvent le = new LogEvent(this, o);

		for (int i = 0; i < listeners.size(); i++) {
			((RestoreListener2) listeners.elementAt(i)).doSetTotalFileNo(le);
		}
	}

	/**
	 * Accepts any EventListener, but the fire methods cast each entry to RestoreListener2, so any
	 * other type causes a ClassCastException at the next dispatch.
	 */
	public final void addListener(EventListener listener) {
		listeners.addElement(listener);
	}

	/**
	 * Removes only the first equal entry; removing a listener that was never added does nothing.
	 */
	public final void removeListener(EventListener listener) {
		listeners.removeElement(listener);
	}


	public final void logInfo(String message) {
		fireLogInfo(message);
	}

	public final void logWarning(String message) {
		fireLogWarn(message);
	}

	public final void logError(String message) {
		fireLogError(message);
	}

	/**
	 * String.valueOf yields the exception's toString, such as its class name followed by its
	 * message, or "null" for a null argument, and it is reported at error level.
	 */
	public final void logException(Exception e) {
		fireLogError(String.valueOf(e));
	}

	/**
	 * A file event; a file named in it becomes the current file.
	 */
	public final void reportEvent(String message, String file, int progress) {
		// A null or empty file leaves the current file unchanged, but the file event below still
		// fires carrying that same value.
		if (file != null && !"".equals(file))
			fireSetCurrentFile(file);
		fireFileEvent(file, message, progress);
	}

	/**
	 * -1 marks the current file as done, restored or skipped.
	 */
	public final void updateFileProgress(Long progress) {
		fireSetProgress(progress);
	}

	/**
	 * The size is announced before the start event, so listeners already know it when the file
	 * starts; both events carry the same Long.
	 */
	public final void startFile(Long size) {
		fireSetCurrentFileSize(size);
		fireStartFile(size);
	}

	public final void fileRestored(String path) {
		fireEndFile(path);
	}
}
