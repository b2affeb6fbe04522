package unnamed;

/**
 * A pause that another thread can end early with release.
 */
public class RunState {
	/** Waits ms milliseconds or until release; an interrupt ends the wait and stays set. */
	public synchronized void pause(long ms) {
		try {
			wait(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public synchronized void release() {
		notifyAll();
	}
}
