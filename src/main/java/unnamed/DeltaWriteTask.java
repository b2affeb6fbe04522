package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes a file built from its full copy and the merged delta into destination. The full copy is
 * the entry of files (the stored full copies, as Local Server files) whose path is remoteName:
 * it is decrypted into the temp folder while MergeTask merges the deltas; once the merged delta
 * (mergedDelta) exists, DeltaApplier applies it to the full copy, and the result is moved into
 * destination, in destDir. Messages reach the user through the progress reporter.
 */
public class DeltaWriteTask extends DeltaTask
{
	private final File destination;
	private final DecryptErrorHandler errorHandler;

	public DeltaWriteTask(ArrayList files, String remoteName, File tempDir, File destination, ProgressReporter progress, File destDir, DecryptErrorHandler errorHandler)
	{
		super(files, remoteName, tempDir, destDir, progress, null);
		this.destination = destination;
		this.errorHandler = errorHandler;
	}

	public final void run()
	{
		File fullFile = new File(tempDir, "_DecryptFull.tmp");
		File built = new File(tempDir, "_MergeFull.tmp");
		try
		{
			BackupEntry full = null;
			for (int i = 0; i < versions.size(); i++)
				if (remoteName.equals(((BackupEntry) versions.get(i)).getPath())) full = (BackupEntry) versions.get(i);
			if (full == null) throw new IOException("[DeltaWriteTask] No full copy of " + remoteName);
			full.prepare();
			progress.setProgressTotal(new Long(full.getEncryptedSize() - 1536L));
			decryptFile(full.getSource(), fullFile, full.getKey(), 1536, Long.parseLong(full.getOriginalSize()), errorHandler);
			while (!mergedDelta.exists())
				Thread.sleep(100);
			new DeltaApplier(fullFile, mergedDelta, new DeltaSession()).applyTo(built);
			destDir.mkdirs();
			FileUtils.move(built, destination);
		}
		catch (Exception e)
		{
			progress.appendMessage(e.getMessage());
		}
		finally
		{
			fullFile.delete();
			built.delete();
			mergedDelta.delete();
		}
	}
}
