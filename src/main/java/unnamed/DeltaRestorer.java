package unnamed;

import java.awt.Dialog;
import java.io.File;
import java.util.ArrayList;

/**
 * Brings back the parts of a file stored as a full copy and in-file deltas: the latest full copy
 * into one temporary file and the latest delta into another, each downloaded, decrypted and
 * decompressed as FullRestorer does. DeltaApplier then builds the file from the two.
 */
public class DeltaRestorer extends FullRestorer
{
	private final ArrayList deltaList;
	private final File deltaTmp;
	private final File fullTmp;
	private final DeltaSession session;

	public DeltaRestorer(ConfigStore settings, String accountId, String backupSetId, String serverAddress, String credential, ArrayList deltaList, ArrayList fullList,
			File tmpFolder, File deltaTmp, File fullTmp, LogEventDispatcher statusLog, Dialog parentDialog, String extraInfo, FileRestorer restorer, DeltaSession session)
	{
		super(settings, accountId, backupSetId, serverAddress, credential, fullList, new File(tmpFolder, fullTmp.getName()), statusLog, parentDialog, extraInfo, restorer);
		this.deltaList = deltaList;
		this.deltaTmp = deltaTmp;
		this.fullTmp = fullTmp;
		this.session = session;
	}

	public final void run() throws Exception
	{
		restoreVersion((ChecksumInfo) fullList.get(fullList.size() - 1), fullTmp);
		restoreVersion((ChecksumInfo) deltaList.get(deltaList.size() - 1), deltaTmp);
	}
}
