/*
 * Writes copies of a file and its deltas in the server's stored form (a header block, then
 * compressed and encrypted data), runs DeltaDecryptTask on them, and checks the restored bytes,
 * the progress messages and the temp folder left behind. Deltas come from DeltaGenerator working
 * against checksum files, and each delta writes the checksums of its own version for the next, so
 * v0, v1 and v2 chain as two incremental backups. A second test stores a delta under another key
 * and has the DecryptErrorHandler cancel when asked again.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixdaria.afc.crypto.lite.javax.crypto.Cipher;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * DeltaDecryptTask rebuilds the latest version of a file from its full copy and two incremental
 * deltas stored on the Local Server (a 1536-byte header, then compressed and encrypted).
 */
public class DeltaDecryptTaskTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The error handler returns this as its action; it matches the AES, CBC and PKCS5Padding
	 * setting that store encrypts with.
	 */
	private static final String CIPHER = "AES/CBC/PKCS5Padding";

	/** A stored version of /docs/f as BackupEntry. */
	private static final class Stored implements BackupEntry
	{
		private final File source;
		private final long size;
		private final Date date;

		/**
		 * time is in milliseconds and serves as both the date and the last-modified time.
		 */
		Stored(File source, long size, long time) { this.source = source; this.size = size; this.date = new Date(time); }

		public String getName() { return "f"; }
		public Date getDate() { return date; }
		public String getPath() { return "/docs/f"; }
		public String getType() { return "F"; }
		public ArrayList getChildren() { return new ArrayList(); }
		public long getSize() { return size; }
		public long getLastModified() { return date.getTime(); }
		public String getPermission() { return ""; }
		public ArrayList getChecksums() { return new ArrayList(); }
		public String getFileKind() { return ""; }
		public long getForkLength() { return 0; }
		public void prepare() { }
		public String getKey() { return "k"; }
		public String getOriginalSize() { return Long.toString(size); }
		/**
		 * The encrypted size is the stored file's length, header included, while getSize and
		 * getOriginalSize give the plain length.
		 */
		public long getEncryptedSize() { return source.length(); }
		public File getSource() { return source; }
	}

	/** The file as the Local Server holds it: a header block, then compressed and encrypted. */
	private Stored store(File plain, long time) throws Exception
	{
		return store(plain, time, "k");
	}

	/** As store, encrypted with the key given (Stored reads it with k). */
	private Stored store(File plain, long time, String key) throws Exception
	{
		File f = tmp.newFile();
		// Reads plain through a cipher built from key, so the bytes written after the header are
		// what the task must decrypt.
		CompressedFileSource data = new CompressedFileSource(plain.getPath(), plain.length(), "",
				new EncryptionSetting("AES", "CBC", "PKCS5Padding", key).createCipher(Cipher.ENCRYPT_MODE));
		try (FileOutputStream out = new FileOutputStream(f))
		{
			out.write(FileHeader.createHeader(1536));
			byte[] b = new byte[8192];
			// readFully returns -1 at the end; otherwise the n bytes it filled are copied out.
			for (int n = data.readFully(b); n != -1; n = data.readFully(b))
				out.write(b, 0, n);
		}
		// The entry records the plain length as its size and the stored file as its source.
		return new Stored(f, plain.length(), time);
	}

	/** The delta of now against the version whose checksums are in sums; now's checksums go to next. */
	private File delta(File now, File sums, File next) throws Exception
	{
		// The sums stream is opened here and handed to the generator, which reads the older
		// checksums from it.
		File delta = tmp.newFile();
		new DeltaGenerator(new BufferSizeCalculator(8192, new DataOutputStream(new FileOutputStream(next))), new DeltaSession(),
				now.getPath(), "", now.length(), now.getName(), delta, new FileInputStream(sums)).generate();
		return delta;
	}

	private File write(byte[] b) throws Exception
	{
		File f = tmp.newFile();
		Files.write(f.toPath(), b);
		return f;
	}

	@Test
	public void rebuildsTheLatestVersionFromTheFullCopyAndTwoDeltas() throws Exception
	{
		// Seed 9 fixes both the original bytes and the changed run.
		Random random = new Random(9);
		byte[] v0 = new byte[200000];
		random.nextBytes(v0);
		byte[] v1 = v0.clone();
		byte[] changed = new byte[20000];
		random.nextBytes(changed);
		// v1 is v0 with bytes 90000 through 109999 replaced.
		System.arraycopy(changed, 0, v1, 90000, changed.length);
		// the second change cuts into the first one's new bytes and ends the file earlier
		ByteArrayOutputStream v2 = new ByteArrayOutputStream();
		v2.write(v1, 0, 101000);
		v2.write("inserted".getBytes("UTF-8"));
		// v2 keeps 101000 bytes of v1, then 8 inserted bytes, then 80000 more from offset 101000,
		// so it stops at v1's offset 181000 and holds 181008 bytes.
		v2.write(v1, 101000, 80000);

		File full = write(v0);
		File sums0 = tmp.newFile();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(sums0)))
		{
			// The checksums of v0, in 4096-byte blocks, are the base of the first delta.
			DeltaGenerator.writeChecksums(full.getPath(), "", out, 4096);
		}
		File sums1 = tmp.newFile();
		// d1 takes v0 to v1 and leaves v1's checksums in sums1; d2 is made against those, so d1
		// then d2 applied to v0 give v2.
		File d1 = delta(write(v1), sums0, sums1);
		File d2 = delta(write(v2.toByteArray()), sums1, tmp.newFile());

		File temp = tmp.newFolder("temp");
		File dest = new File(tmp.getRoot(), "restored/f");
		ArrayList messages = new ArrayList();
		// Always returns the cipher name, so the task never needs to ask for a new key here.
		DecryptErrorHandler cipher = new DecryptErrorHandler()
		{
			public String getAction() { return CIPHER; }
			public void updateKey(String key) { }
		};
		// The deltas carry times 1000 and 2000 and the full copy 0, listed in the order they
		// apply.
		ArrayList deltas = new ArrayList(Arrays.asList(store(d1, 1000), store(d2, 2000)));
		new DeltaDecryptTask(deltas, new ArrayList(Arrays.asList(store(full, 0))), "/docs/f", temp, dest.getParentFile(), dest,
				reporter(messages), null, cipher).run();

		assertArrayEquals(messages.toString(), v2.toByteArray(), Files.readAllBytes(dest.toPath()));
		// The task reports decrypting, then merging, then the file's path, and nothing else.
		assertEquals(Arrays.asList("Decrypting the deltas of /docs/f", "Merging the deltas", "/docs/f"), messages);
		// Every temporary file the task made must be gone afterwards.
		assertEquals(0, temp.list().length);
	}

	/** A reporter that keeps the messages. */
	private static ProgressReporter reporter(final ArrayList messages)
	{
		// Only appendMessage records anything; the progress values are ignored.
		return new ProgressReporter()
		{
			public void setFileProgress(Long bytes) { }
			public void setTotalProgress(Long bytes) { }
			public void setProgressTotal(Long bytes) { }
			public void appendMessage(String message) { messages.add(message); }
		};
	}

	@Test
	public void aDeltaStoredWithAnotherKeyIsReported() throws Exception
	{
		File plain = write("some text".getBytes("UTF-8"));
		File dest = new File(tmp.getRoot(), "restored/f");
		ArrayList messages = new ArrayList();
		// the cipher is named once; asked again, the user cancels
		DecryptErrorHandler cipherThenCancel = new DecryptErrorHandler()
		{
			private String action = CIPHER;
			public String getAction() { String a = action; action = "cancel"; return a; }
			public void updateKey(String key) { }
		};
		// The delta is encrypted with other, while the entry hands out k, so decrypting it fails;
		// the full copy is stored with k.
		new DeltaDecryptTask(new ArrayList(Arrays.asList(store(plain, 1000, "other"))), new ArrayList(Arrays.asList(store(plain, 0))), "/docs/f",
				tmp.newFolder("temp"), dest.getParentFile(), dest, reporter(messages), null, cipherThenCancel).run();

		// After the wrong-key report and the cancel, no merging message follows.
		assertEquals(Arrays.asList("Decrypting the deltas of /docs/f", "Incorrect encryption key"), messages);
		// Once decryption is abandoned, nothing is written to the destination.
		assertFalse(dest.exists());
	}
}
