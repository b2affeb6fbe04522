/*
 * Tests three parts of a backup run against temporary folders. Comparing a local file tree with
 * the server's file list sorts each path into new, updated, permission-changed, moved or deleted.
 * Browsing with a set's filters keeps matching files below the filter's folder but skips excluded
 * folders. A file source compresses and then encrypts, so only the set's key reads it back, and an
 * empty key leaves the data unencrypted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;
import com.ixdaria.afc.crypto.lite.javax.crypto.Cipher;
import com.ixdaria.afc.crypto.lite.javax.crypto.CipherInputStream;
import com.ixdaria.obc.core.bset.file.ShadowCopy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules a backup run rests on: what counts as new, updated, moved and deleted; the set's
 * filters; the data compressed, then encrypted.
 */
public class BackupRulesTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Only path, length, modification time (passed as a decimal string) and attributes vary; every
	 * other field is zero, false or empty.
	 */
	private static FileRecord file(String path, long length, long modified, String attributes)
	{
		return new FileRecord(path, (short) 0, false, false, 0L, Long.toString(modified), 0, 0, 0, 0, 0, "", "", "", "", "", "", attributes, "", length);
	}

	private static List names(Iterator it)
	{
		List l = new ArrayList();
		while (it.hasNext())
		{
			FileEntry e = (FileEntry) it.next();
			// A moved entry prints as "from>to" using its link path, giving "/s/old>/s/renamed";
			// an entry with an empty link path prints its path alone.
			l.add("".equals(e.getLinkPath()) ? e.getPath() : e.getPath() + ">" + e.getLinkPath());
		}
		return l;
	}

	@Test
	public void localTreeAgainstServerListGivesNewUpdatedPermissionMovedDeleted() throws Exception
	{
		LocalFileNode local = new LocalFileNode(LocalFileNode.createLocalTree(tmp.getRoot()), "/s");
		local.lockTree();
		local.writeEntry(file("/s/same", 10, 1000, "A"));
		local.writeEntry(file("/s/longer", 11, 1000, "A"));
		local.writeEntry(file("/s/touched", 10, 2000, "A"));
		local.writeEntry(file("/s/chmod", 10, 1000, "B"));
		local.writeEntry(file("/s/renamed", 7, 3000, "A"));
		local.writeEntry(file("/s/copied", 5, 4500, "A"));
		local.writeEntry(file("/s/new", 1, 5000, "A"));
		RemoteTree remote = new RemoteTree(RemoteTree.createRemoteList(tmp.getRoot()), "ROOT");
		remote.build();
		// Each server line holds kind, path, length, modification time and attributes, separated
		// by tabs, matching the fields the local records were built with.
		remote.load(new ByteArrayInputStream(("F\t/s/same\t10\t1000\tA\t\nF\t/s/longer\t10\t1000\tA\t\nF\t/s/touched\t10\t1000\tA\t\n"
			+ "F\t/s/chmod\t10\t1000\tA\t\nF\t/s/old\t7\t3000\tA\t\nF\t/s/gone\t5\t4000\tA\t\n").getBytes("UTF-8")));

		FileList list = new FileList(null, new BackupSetEvent(), false);
		list.setTrees(remote, local);
		// /s/copied is 5 bytes at time 4500 while /s/gone was 5 bytes at 4000, so no server entry
		// matches it and it counts as new. /s/renamed matches /s/old on length 7 and time 3000 and
		// counts as moved.
		assertEquals("[/s/copied, /s/new]", names(list.getNewFiles()).toString());
		// /s/longer differs in length (11 against 10) and /s/touched in time (2000 against 1000).
		// /s/chmod differs only in attributes (B against A), so it is reported apart from the
		// updates.
		assertEquals("[/s/longer, /s/touched]", names(list.getUpdatedFiles()).toString());
		assertEquals("[/s/chmod]", names(list.getPermissionFiles()).toString());
		assertEquals("[/s/old>/s/renamed]", names(list.getMovedFiles()).toString());
		assertEquals("[/s/gone]", names(list.getDeletedFiles()).toString());
		// The total counts only new and updated files: new 1 + longer 11 + touched 10 + copied 5 =
		// 27. The unchanged, permission-only and moved files add nothing.
		assertEquals(1 + 11 + 10 + 5, list.getTotalSize());
	}

	@Test
	public void filterTakesMatchingFilesBelowItsFolderButNotInExcludedOnes() throws Exception
	{
		File docs = tmp.newFolder("docs");
		for (String f : new String[] { "a.txt", "b.doc", "in/c.txt", "skip/d.txt" })
			StandIn.write(new File(docs, f), f);
		BackupSetInfo set = new BackupSetInfo(null);
		// The filter is a path pattern inside docs that also reaches subfolders. So in/c.txt is
		// kept, b.doc fails the pattern, and skip/d.txt is dropped by the excluded folder.
		set.put("filters", new File(docs, "*.txt").getPath());
		set.put("excludedDirs", new File(docs, "skip").getPath());
		BackupSetEvent event = new BackupSetEvent();

		LocalFileNode node = new LocalFileNode(LocalFileNode.createLocalTree(tmp.getRoot()));
		node.lockTree();
		List files = new ArrayList();
		for (Iterator it = node.browse(set, new ShadowCopy(event), event).allIterator(); it.hasNext();)
		{
			FileEntry e = (FileEntry) it.next();
			// Folders are left out so that the check sees only the files that passed the filters.
			if (!e.isDirectory()) files.add(e.getPath());
		}
		assertEquals("[" + new File(docs, "a.txt") + ", " + new File(docs, "in/c.txt") + "]", files.toString());
	}

	private static byte[] readAll(ByteSource source) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[100];
		for (int n = source.readBytes(buf, 0, buf.length); n != -1; n = source.readBytes(buf, 0, buf.length))
			out.write(buf, 0, n);
		source.close();
		return out.toByteArray();
	}

	@Test
	public void dataIsCompressedThenEncryptedWithTheSetsKey() throws Exception
	{
		File f = tmp.newFile("data.txt");
		StringBuilder text = new StringBuilder();
		// 2000 lines cycling through seven texts make the data repetitive enough that compression
		// must bring it below a tenth of its size.
		for (int i = 0; i < 2000; i++) text.append("line ").append(i % 7).append('\n');
		StandIn.write(f, text.toString());
		EncryptionSetting aes = new EncryptionSetting("AES", "CBC", "PKCS5Padding", "k1");
		assertEquals("AES/CBC/PKCS5Padding", aes.getAlgorithmCode());

		byte[] sent = readAll(new CompressedFileSource(f.getPath(), f.length(), "", aes.createCipher(Cipher.ENCRYPT_MODE)));
		// Output under a tenth of the input shows that compression ran before encryption, since
		// encrypted bytes would not shrink this far.
		assertTrue(sent.length < f.length() / 10);
		InputStream in = new InputStreamWrapper(new CipherInputStream(new ByteArrayInputStream(sent), aes.createCipher(Cipher.DECRYPT_MODE)));
		// Decrypting with the same key and reading through the wrapper gives back the exact
		// original text.
		assertEquals(text.toString(), new String(in.readAllBytes(), "UTF-8"));

		try
		{
			new InputStreamWrapper(new CipherInputStream(new ByteArrayInputStream(sent),
				new EncryptionSetting("AES", "CBC", "PKCS5Padding", "wrong").createCipher(Cipher.DECRYPT_MODE))).readAllBytes();
			// This is thrown outside the catch, so a read that succeeds with the wrong key fails
			// the test. The expected outcome is an IOException from the read.
			throw new AssertionError("a wrong key read the data");
		}
		catch (IOException expected)
		{
		}

		EncryptionSetting none = new EncryptionSetting("AES", "CBC", "PKCS5Padding", "");
		// An empty key gives the algorithm code "0" and output that is only compressed, which the
		// wrapper alone turns back into the text.
		assertEquals("0", none.getAlgorithmCode());
		byte[] plain = readAll(new CompressedFileSource(f.getPath(), f.length(), "", none.createCipher(Cipher.ENCRYPT_MODE)));
		assertEquals(text.toString(), new String(new InputStreamWrapper(new ByteArrayInputStream(plain)).readAllBytes(), "UTF-8"));
	}
}
