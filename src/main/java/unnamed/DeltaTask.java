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
 * are ordered by BackupEntryComparator (newest first), decrypted into the temp folder, and the
 * deltas merged into one delta against the full copy, mergedDelta, which DeltaWriteTask applies.
 * No cipher is given with the key: when the data cannot be read without one, FileDecryptor takes
 * the cipher the error handler names.
 */
public abstract class DeltaTask extends FileDecryptor implements Runnable
{
	protected final ArrayList versions;
	protected final String remoteName;
	protected final File tempDir;
	protected final File destDir;
	protected final Comparator entryOrder = new BackupEntryComparator(null);
	/** The message before the decryption. */
	protected final String decryptMessage;
	/** The merged delta, which MergeTask writes and DeltaWriteTask takes once it exists. */
	protected final File mergedDelta;

	public DeltaTask(ArrayList versions, String remoteName, File tempDir, File destDir, ProgressReporter progress, Dialog parentDialog)
	{
		super(progress, null, parentDialog);
		this.versions = versions;
		this.remoteName = remoteName;
		this.tempDir = tempDir;
		this.destDir = destDir;
		this.decryptMessage = messages.formatMessage("DELTA_DECRYPT", remoteName);
		this.mergedDelta = new File(tempDir, "_MergeDelta.tmp");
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
