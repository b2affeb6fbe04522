package unnamed;

import java.awt.Dialog;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Restores a file from its latest full copy: downloads the stored version (RestoreStreamOpener),
 * then decrypts and decompresses it into the file (FileDecryptor) with the set's key and cipher.
 * It reports the decryption's progress to the status log and asks the restorer what to do when
 * the key is wrong.
 */
public class FullRestorer implements ProgressReporter, DecryptErrorHandler
{
	protected final ConfigStore settings;
	protected final String backupSetId;
	protected String encryptionKey;
	protected final ArrayList fullList;
	protected final File localFile;
	protected final LogEventDispatcher statusLog;
	protected final Dialog parentDialog;
	protected final FileRestorer restorer;

	public FullRestorer(ConfigStore settings, String accountId, String backupSetId, String serverAddress, String encryptionKey, ArrayList fullList, File localFile,
			LogEventDispatcher statusLog, Dialog parentDialog, String extraInfo, FileRestorer restorer)
	{
		this.settings = settings;
		this.backupSetId = backupSetId;
		this.encryptionKey = encryptionKey;
		this.fullList = fullList;
		this.localFile = localFile;
		this.statusLog = statusLog;
		this.parentDialog = parentDialog;
		this.restorer = restorer;
	}

	public void run() throws Exception
	{
		ChecksumInfo full = (ChecksumInfo) fullList.get(fullList.size() - 1);
		restoreVersion(full, localFile);
		applyLastModified(localFile, full.getModified().getTime());
	}

	/**
	 * Downloads a stored full copy or delta beside the target, then decrypts it into the target.
	 */
	protected final void restoreVersion(ChecksumInfo version, File target) throws Exception
	{
		File folder = target.getAbsoluteFile().getParentFile();
		folder.mkdirs();
		File download = new File(folder, "_restoreDownload.tmp");
		HashMap headers = new HashMap();
		headers.put("LOGIN_NAME", settings.getConnectionSettings().getAccountId());
		headers.put("PASSWORD", settings.getConnectionSettings().getCredential());
		headers.put("BSET_ID", backupSetId);
		headers.put("PATH", version.getOrigin());
		headers.put("VERSION", version.getName());
		headers.put("DELTA", version.getLabel());
		InputStream in = new RestoreStreamOpener(settings).openStream(RestoreStreamOpener.restorePath + "Restore.obc", headers);
		try
		{
			Files.copy(in, download.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		finally
		{
			in.close();
		}
		try
		{
			// The cipher the version was stored with, else the set's own.
			BackupSetEntry entry = settings.getConnectionSettings().getBackupSetEntry(backupSetId);
			String cipherName = !"".equals(version.getMode()) ? version.getMode() : entry == null ? null : entry.getCipherName();
			FileDecryptor decryptor = new FileDecryptor(this, cipherName, parentDialog);
			decryptor.decrypt(download, target, encryptionKey, 0, version.getSize(), this);
		}
		finally
		{
			download.delete();
		}
	}

	public final void applyLastModified(File file, long time)
	{
		file.setLastModified(time);
	}

	public final String getAction()
	{
		return restorer.getChoice();
	}

	public final void updateKey(String key)
	{
		encryptionKey = key;
		restorer.setEncryptionKey(key);
	}

	public final void setFileProgress(Long bytes)
	{
		statusLog.fireSetProgress(bytes);
	}

	public final void setTotalProgress(Long bytes)
	{
		RestoreState.progress = bytes.longValue();
	}

	public final void setProgressTotal(Long bytes)
	{
		statusLog.fireSetCurrentFileSize(bytes);
	}

	public final void appendMessage(String message)
	{
		statusLog.logInfo(message);
	}
}
