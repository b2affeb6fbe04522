package unnamed;

import com.ixdaria.afc.crypto.lite.javax.crypto.NoSuchPaddingException;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Processes delta server command for Local Server which involves decryption.
 */
public class DeltaDecryptTask extends DeltaTask 
{
	private ArrayList files;
	private File destination;
	private DecryptErrorHandler errorHandler;
	
	public DeltaDecryptTask(ArrayList deltas, ArrayList files, String remoteName, File tempDir, File destDir, File destination, ProgressReporter progress, Dialog parentDialog, DecryptErrorHandler errorHandler)
	{
		super(deltas, remoteName, tempDir, destDir, progress, parentDialog);
				
		this.files = files;
		this.destination = destination;
		this.errorHandler = errorHandler;
	}

	public final void run()
	{
		try
		{
			// Messages reach the user only through the progress reporter, an exception that ends
			// the task too.
			decryptDeltas();		
		}
		
		catch(Exception e)
		{
			progress.appendMessage(e.getMessage());
		}
	}
	
	/**
	 * Processes local command to decrypt deltas.
	 */
	public final void decryptDeltas() throws NoSuchPaddingException, IOException, InvalidKeyException,  NoSuchAlgorithmException, RestoreAbortException, CipherSetupException
	{
		ArrayList fileList = new ArrayList();
		
		// With no deltas there is nothing to decrypt or merge.
		if(versions.size() == 0) return;
			
		// Sorted before numbering, so each temp file index follows the sorted order.
		Collections.sort(versions, entryOrder);
		
		progress.appendMessage(decryptMessage);
		
		File decryptedFile;
				
		try
		{
			for(int i = 0; i < versions.size(); i++)
			{
				BackupEntry backupEntry = (BackupEntry) versions.get(i);			
				backupEntry.prepare();			
				String key = backupEntry.getKey();
				long fileSize = Long.parseLong(backupEntry.getOriginalSize());
				// The temp files are named _DecryptDelta0.tmp, _DecryptDelta1.tmp, ... in the temp
				// folder.
				decryptedFile = new File(tempDir, "_DecryptDelta" + i + ".tmp" );
				
				// The total excludes the same 1536-byte offset passed to decryptFile. For example,
				// 10,000 encrypted bytes give a total of 8,464.
				progress.setProgressTotal(new Long(backupEntry.getEncryptedSize() - 1536L));
									
								
				decryptFile(backupEntry.getSource(), decryptedFile, key, 1536,
						fileSize, errorHandler);
				
				fileList.add(decryptedFile);
			}
		}
		catch(Exception e)
		{
			// The deltas decrypted before the failure are not merged: their temp files go.
			for(int i = 0; i < fileList.size(); i++)
			{
				((File) fileList.get(i)).delete();
			}
			throw e;
		}

		// Merge only if every delta was decrypted.
		if(versions.size() == fileList.size())
		{
			progress.appendMessage(messages.getMessage("DELTA_MERGE"));			
			progress.appendMessage(remoteName);
		
			// The merger and the writer run at the same time.
			MergeTask merger = new MergeTask(new DeltaSession(), fileList, mergedDelta);
			Thread mergerThread = new Thread(merger, "[Thread][LocalDecryptCmd][Full]");
			
			DeltaWriteTask writer = new DeltaWriteTask(files, remoteName, tempDir, destination, progress, destDir, errorHandler);
			Thread writerThread = new Thread(writer, "[Thread][LocalDecryptCmd][Full]");
			writerThread.setPriority(Thread.MAX_PRIORITY);
			
			try 
			{
				mergerThread.start();
				writerThread.start();
				// Both threads are joined before cleanup, so the temp files stay in place while
				// they are in use.
				mergerThread.join();
				writerThread.join();
			} 
			catch (Exception e) 
			{
				progress.appendMessage(e.getMessage());
			}
		
			finally
			{
				if(mergerThread.isAlive()) mergerThread.interrupt();
				if(writerThread.isAlive()) writerThread.interrupt();
			
				// The temp files are deleted whether the merge succeeded or failed.
				for(int i = 0; i < fileList.size(); i++)
				{
					File temp = (File) fileList.get(i);
					temp.delete();
				}
			}	
		}
		else
			progress.appendMessage(messages.getMessage("DELTA_CORRUPT"));
		
	}
}
