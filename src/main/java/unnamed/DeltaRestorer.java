package unnamed;

import java.awt.Dialog;
import java.io.File;
import java.util.ArrayList;

/**
 * Brings back a file stored as a full copy and in-file deltas, each downloaded, decrypted and
 * decompressed as FullRestorer does: the version that the last delta applies to into one
 * temporary file (the full copy, with each delta before the last applied to it in turn by
 * DeltaApplier), and the last delta into another. DeltaApplier then builds the file from the two.
 */
public class DeltaRestorer extends FullRestorer
{
	private final ArrayList deltaList;
	private final File deltaTmp;
	private final DeltaSession session;

	public DeltaRestorer(ConfigStore settings, String accountId, String backupSetId, String serverAddress, String encryptionKey, ArrayList deltaList, ArrayList fullList,
			File tmpFolder, File deltaTmp, File fullTmp, LogEventDispatcher statusLog, Dialog parentDialog, String extraInfo, FileRestorer restorer, DeltaSession session)
	{
		super(settings, accountId, backupSetId, serverAddress, encryptionKey, fullList, fullTmp, statusLog, parentDialog, extraInfo, restorer);
		this.deltaList = deltaList;
		this.deltaTmp = deltaTmp;
		this.session = session;
	}

	public final void run() throws Exception
	{
		restoreVersion((ChecksumInfo) fullList.get(fullList.size() - 1), localFile);
		for (int i = 0; i < deltaList.size(); i++)
		{
			restoreVersion((ChecksumInfo) deltaList.get(i), deltaTmp);
			if (i == deltaList.size() - 1)
				break;
			File built = new File(localFile.getParentFile(), "_restoreBuilt.tmp");
			new DeltaApplier(localFile, deltaTmp, session).applyTo(built);
			FileUtils.move(built, localFile);
		}
	}
}
