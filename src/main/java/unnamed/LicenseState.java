package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * The state of the current user's account on this machine: its backup sets (BackupSetInfo) and
 * the user's settings file that holds them.
 */
public class LicenseState
{
	private final File configFile;
	private final ArrayList backupSets;

	public LicenseState(File configFile, ArrayList backupSets)
	{
		this.configFile = configFile;
		this.backupSets = backupSets;
	}

	public final ArrayList getBackupSets()
	{
		return backupSets;
	}

	public final File getConfigFile()
	{
		return configFile;
	}
}
