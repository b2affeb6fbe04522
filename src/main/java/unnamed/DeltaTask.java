package unnamed;

import com.ixdaria.afc.crypto.lite.javax.crypto.NoSuchPaddingException;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * A task on one file's stored versions (BackupEntry items, each a file of the Local Server: a
 * 1536-byte header, then the data compressed and encrypted as a backup stores it). The versions
 * are ordered by BackupEntryComparator (newest first), decrypted into the temp folder
 * ("stopped"), and the deltas merged into one delta against the full copy, accountId, which
 * DeltaWriteTask applies. No cipher is given with the key: when the data cannot be read without
 * one, FileDecryptor takes the cipher the error handler names.
 */
public abstract class DeltaTask extends FileDecryptor implements Runnable
{
	protected final ArrayList credential;
	protected final String remoteName;
	protected final File stopped;
	protected final File destDir;
	protected final ProgressReporter serverAddress;
	protected final Comparator totalSize = new BackupEntryComparator(null);
	protected final MessageBundle extraInfo = messages;
	/** The message before the decryption. */
	protected final String appContext;
	/** The message after DELTA_MERGE: the file's name on the server. */
	protected final String parentDialog;
	/** The merged delta, which MergeTask writes and DeltaWriteTask takes once it exists. */
	protected final File accountId;

	public DeltaTask(ArrayList credential, String remoteName, File stopped, File destDir, ProgressReporter progress, Dialog parentDialog)
	{
		super(progress, null, parentDialog);
		this.credential = credential;
		this.remoteName = remoteName;
		this.stopped = stopped;
		this.destDir = destDir;
		this.serverAddress = progress;
		this.appContext = messages.formatMessage("DELTA_DECRYPT", remoteName);
		this.parentDialog = remoteName;
		this.accountId = new File(stopped, "_MergeDelta.tmp");
	}

	/**
	 * FileDecryptor.decrypt, skipping the first headerSize bytes of the source. A decryption that
	 * cannot go on (a wrong key, a skip or an interrupt) ends the task.
	 */
	protected final void decryptFile(File source, File target, String key, int headerSize, long size, DecryptErrorHandler errorHandler)
			throws NoSuchPaddingException, IOException, InvalidKeyException, NoSuchAlgorithmException, RestoreAbortException, CipherSetupException
	{
		try
		{
			decrypt(source, target, key, headerSize, size, errorHandler);
		}
		catch (DecryptException e)
		{
			throw new RestoreAbortException(e.getMessage());
		}
	}
}
