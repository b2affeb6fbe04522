// Stand-in for the outside Volume Shadow Copy library (com.ixdaria.obc.core.bset.file.ShadowCopy),
// a Windows service. No snapshot is ever made here: paths map to themselves and the backup reads
// the live files.
package com.ixdaria.obc.core.bset.file;

import java.util.Collection;

public class ShadowCopy {
	/** Whether snapshots are left open after the backup. */
	public static boolean l = false;

	/** listener receives the snapshot events; none are sent here. */
	public ShadowCopy(Object listener) {
	}

	/** Would snapshot the given volumes; none is made, so IsSnapShotCreated stays false. */
	public void getVolumeShadowName(Collection volumes, Object mode) throws ShadowExpt {
	}

	public boolean IsSnapShotCreated() {
		return false;
	}

	public boolean isSnapShotExist() {
		return false;
	}

	/** Tells the library the backup is done with the snapshot: there is none here. */
	public void SetBackupfinish(boolean finished) {
	}

	public String VolumeToShadowPath(String path) {
		return path;
	}

	public String ShadowPathToVolume(String path) {
		return path;
	}

	/** The volume of a snapshot id: no snapshots, so the id itself. */
	public String getIDToVolume(String id) {
		return id;
	}
}
