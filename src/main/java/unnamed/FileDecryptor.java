package unnamed;

import com.ixdaria.afc.crypto.lite.javax.crypto.Cipher;
import com.ixdaria.afc.crypto.lite.javax.crypto.CipherInputStream;
import com.ixdaria.afc.crypto.lite.javax.crypto.NoSuchPaddingException;

import java.awt.Dialog;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

/**
 * <p>
 * Title: FileDecryptor.java
 * </p>
 * <p>
 * Description: Utility class to decrypt a file. The decrypted data is streamed to the destination file
 * </p>
 */
public class FileDecryptor
{
	protected final static MessageBundle messages = AppContext.getMessageBundle();

	protected final String interruptedMessage = messages.getMessage("USER_INTERRUPTED");

	protected final String incorrectKeyMessage = messages.getMessage("DECRYPTOR_INCORRECT_KEY");

	/**
	 * Checked before every block read in copyData. Once it is true, the next block throws a
	 * DecryptException carrying interruptedMessage.
	 */
	protected boolean cancelled = false;

	private RunState state = new RunState();

	/**
	 * Static, so it keeps adding up across every FileDecryptor instance and every file, and it is
	 * never reset here.
	 */
	public static long totalBytes = 0;

	protected boolean complete; // flag variable indicating that the stream was fully read

	protected ProgressReporter progress;

	private CountingInputStream countingStream;

	protected Dialog parentDialog;

	private String cipherName;

	public FileDecryptor(ProgressReporter progress, String cipherName, Dialog parentDialog)
	{
		this.progress = progress;
		this.parentDialog = parentDialog;
		this.cipherName = cipherName;
	}

	/**
	 * Passes everything except size on to decryptFile.
	 */
	public final void decrypt(File srcFile, File destFile, String fileKey, int headerSize, long size, DecryptErrorHandler errorHandler) throws NoSuchPaddingException, IOException, InvalidKeyException, NoSuchAlgorithmException, DecryptException, CipherSetupException
	{
		decryptFile(srcFile, destFile, fileKey, headerSize, errorHandler);
	}

	/**
	 * Decrypts into "_decrypt.tmp" in the destination's folder and replaces destFile only after
	 * the whole stream has been read. When the cipher stream cannot be set up, errorHandler
	 * decides whether to skip, cancel, or retry with another cipher name.
	 */
	protected final void decryptFile(File srcFile, File destFile, String fileKey, int headerSize, DecryptErrorHandler errorHandler) throws NoSuchPaddingException, IOException, InvalidKeyException, NoSuchAlgorithmException, DecryptException, CipherSetupException
	{
		try
		{
			// Create temporary dest path
			File destPath = new File(destFile.getParent());
			// Creates the destination folder so that the temp file can be opened in it.
			destPath.mkdirs();
			File tempDestFile = new File(destPath, "_decrypt.tmp");

			// File OutputStream
			OutputStream outStream = null;
			SafeFileOutputStream fos = null;

			// File InputStream
			InputStream inStream = null;

			// Create streams
			inStream = new FileInputStream(srcFile);
			inStream.skip(headerSize);

			try
			{
				// Reset for each attempt, including the retry below. copyData sets it back to true
				// only at end of stream.
				complete = false; // not finished reading

				// Create any necessary streams to decrypt file so we can start reading unencrypted form of file

				inStream = createDecryptStream(inStream, fileKey, cipherName);
			}
			catch (IOException e)
			{
				// Releases the source file before skipping, rethrowing or retrying. A retry
				// reopens srcFile from the start.
				if (inStream != null)
				{
					inStream.close();
				}

				// "skip" and "cancel" are special values. Any other value is taken as a cipher
				// name to retry with.
				String action = errorHandler.getAction();

				if ("skip".equals(action))
				{
					String msg = messages.formatMessage("RESTORE_ENCRYPT_SKIP", destFile.getAbsolutePath());

					throw new SkipFileException(msg);
				}
				else if ("cancel".equals(action))
				{
					// A failure whose message mentions GZIP is reported to the user as an
					// incorrect key.
					if (String.valueOf(e.getMessage()).toUpperCase().indexOf("GZIP") != -1)
					{
						throw new DecryptException(incorrectKeyMessage);
					}
					else
					{
						throw e;
					}
				}
				else
				{
					// store the value chosen by the handler and retry with it
					errorHandler.updateKey(action);
					// Stored in the field, so the retry and any later decrypt on this instance use
					// the handler's cipher.
					cipherName = action;

					// Each failed retry asks the handler again. Retrying stops only on success,
					// "skip" or "cancel".
					decryptFile(srcFile, destFile, fileKey, headerSize, errorHandler); // restart original method call with new cipher

					return;
				}
			}
			// Opened only after the decrypt stream was set up, so a failed setup never creates a
			// temp file.
			fos = new SafeFileOutputStream(tempDestFile.getPath());
			outStream = new BufferedOutputStream(fos, 32768);

			try
			{
				// Write data
				copyData(inStream, outStream);
			}
			finally
			{
				// Close streams
				if (inStream != null)
				{
					// Both streams are closed before the temp file is moved or deleted, after a
					// cancel or an error too.
					inStream.close();
				}
				if (outStream != null)
				{
					outStream.close();
				}

				// The temp file is only moved to dest if the complete flag is set to true
				// as the data saved during an exception (cancel, connection broken, etc) should not be used.

				if (this.complete)
				{
					// Any existing destination is removed first, so the move can take its place.
					if (FileUtils.exists(destFile))
					{
						FileUtils.delete(destFile);
					}

					FileUtils.move(tempDestFile, destFile);
				}
				else
				{
					FileUtils.delete(tempDestFile);
				}
			}

			if (destFile.getName().equals("_restoreFull.tmp") || destFile.getName().equals("_restoreDelta.tmp"))
			{
			}
		}
		catch (DecryptException decryptException)
		{
			throw decryptException;
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * Copies 4096-byte blocks until end of stream and sets complete only when the loop ends
	 * normally. Cancellation is checked before each read.
	 */
	protected final void copyData(InputStream inStream, OutputStream outStream) throws IOException, DecryptException
	{
		byte buf[] = new byte[4096];
		int len;
		long bytesRead = 0;

		try
		{
			while (true)
			{
				if (cancelled)
				{
					throw new DecryptException(interruptedMessage);
				}
				else
				{
					// Read block of data
					len = inStream.read(buf, 0, buf.length);

					if (len == -1)
					{
						break;
					}
					else
					{
						// Write out data
						outStream.write(buf, 0, len);

						// bytesRead is refreshed after reporting, so progress lags one block.
						// After the first block the file progress still shows 0.
						progress.setFileProgress(new Long(bytesRead));
						progress.setTotalProgress(new Long(totalBytes + bytesRead));

						// Counts source bytes read below the cipher and buffer, not decrypted
						// bytes written.
						bytesRead = countingStream.getByteCount();
					}

				}
			}

			// We have finished reading the full stream
			this.complete = true;
		}
		finally
		{
			// Runs on cancel and on error too, so totalBytes also includes partly copied files.
			totalBytes = totalBytes + bytesRead;
			progress.setTotalProgress(new Long(totalBytes));
		}
	}

	/**
	 * Creates the decryption stream based on the backup set
	 */
	protected final InputStream createDecryptStream(InputStream inStream, String fileKey, String cipherName) throws NoSuchPaddingException, IOException, InvalidKeyException, NoSuchAlgorithmException, CipherSetupException
	{
		// Layers are counting stream, then cipher stream if any, then wrapper, then a 4 KB buffer.
		// The counter sits under the cipher so progress measures source bytes read after the
		// skipped header.
		Cipher cipher = null;
		InputStream ret = null;

		// Replaced on every call, including retries, so copyData always reads the counter of the
		// current stream.
		this.countingStream = new CountingInputStream(inStream);

		BackupSetEntry entry = new BackupSetEntry();
		entry.setCipherName(cipherName);
		entry.setFileKey(fileKey);

		// A null cipher means the data is passed through without decryption.
		cipher = entry.createCipher();

		// If Cipher is not null, means encryption is being used
		if (cipher != null)
		{
			CipherInputStream cIn = new CipherInputStream(countingStream, cipher);
			ret = new InputStreamWrapper(cIn);
		}
		else
		{
			ret = new InputStreamWrapper(countingStream);
		}

		// Buffer the input stream
		ret = new BufferedInputStream(ret, 4096);

		return ret;

	}

}
