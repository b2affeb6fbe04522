// Part of the backup-server stand-in: in-file deltas. It keeps the block checksums that a backup
// sends beside the stored copy of a file, answers GetChecksum from them, and stores each delta
// beside the copy.
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

/**
 * For the file PATH of set ID, whose full copy is files/ID/PATH, the folder delta/ID/PATH holds:
 * <ul>
 * <li>full.chk: the block checksums of the full copy (entries of type C), as the client wrote
 * them (see unnamed.ChecksumReader);</li>
 * <li>last.chk: those of the latest version: the full copy's, or the ones sent after the latest
 * delta (type CD);</li>
 * <li>N.I or N.D: the N-th delta since the full copy (N = 1, 2, ...), incremental (made against
 * the checksums of version N-1, the full copy being version 0) or differential (against the full
 * copy's), as uploaded: compressed, then encrypted like the copy; inside, a stream of
 * unnamed.DeltaUnit;</li>
 * <li>N.meta: its type, base (J of the checksums it was made against: the time in ms the base
 * version was last changed), the size and modified time of the version it makes, its length,
 * cipher and the server's time it was stored (ms); the first's also the size of the full copy
 * (baseSize).</li>
 * </ul>
 * A full upload of PATH (type F) drops the folder; a delta sets size and modified in
 * meta/ID/PATH.meta to those of the version it makes. GetChecksum.obc?bset=ID&amp;OTHERS=PATH
 * answers full.chk (last.chk with CHECKSUM=LAST) gzip-compressed, or 404 when there is none. The
 * file list line of PATH ends with "Y" when full.chk is held and with the number of deltas.
 */
final class DeltaCommands
{
	static void register(BackupServer server)
	{
		server.addCommand("GetChecksum.obc", DeltaCommands::checksum);
	}

	private static File dir(File account, String id, String path) throws IOException
	{
		return UploadCommands.under(new File(account, "delta/" + id), path, "");
	}

	/**
	 * Stores an entry of type C, CD, I or D and returns true; for any other type returns false,
	 * after dropping the deltas of a file whose full copy is sent again.
	 */
	static boolean store(File account, String id, UploadCommands.Entry e) throws IOException
	{
		File dir = dir(account, id, e.name);
		boolean checksum = "C".equals(e.type) || "CD".equals(e.type);
		if (!checksum && !"I".equals(e.type) && !"D".equals(e.type))
		{
			if ("F".equals(e.type) && e.piece <= 1) UploadCommands.remove(dir);
			return false;
		}
		if (!new File(account, "files/" + id + "/" + e.name).isFile())
			throw new IOException("'" + e.name + "' has no full copy for its " + e.type);
		dir.mkdirs();
		if (checksum)
		{
			if ("C".equals(e.type)) write(new File(dir, "full.chk"), e);
			write(new File(dir, "last.chk"), e);
			return true;
		}
		int n = count(dir) + (e.piece <= 1 ? 1 : 0);
		write(new File(dir, n + "." + e.type), e);
		File metaFile = new File(dir, n + ".meta");
		Properties p = BackupServer.load(metaFile);
		if (e.piece <= 1)
		{
			p.setProperty("type", e.type);
			p.setProperty("base", e.extra);
			p.setProperty("size", Long.toString(e.actualSize));
			p.setProperty("modified", Long.toString(e.modified));
			p.setProperty("length", Long.toString(e.length));
			p.setProperty("cipher", e.cipher);
			p.setProperty("stored", Long.toString(System.currentTimeMillis()));
			File fileMeta = UploadCommands.under(new File(account, "meta/" + id), e.name, ".meta");
			Properties m = BackupServer.load(fileMeta);
			if (n == 1) p.setProperty("baseSize", m.getProperty("size", ""));
			m.setProperty("size", Long.toString(e.actualSize));
			m.setProperty("modified", Long.toString(e.modified));
			m.setProperty("comment", e.comment);
			m.setProperty("tag", e.tag);
			UploadCommands.save(m, fileMeta);
		}
		UploadCommands.save(p, metaFile);
		return true;
	}

	/** The number of deltas held in dir. */
	private static int count(File dir)
	{
		int n = 0;
		while (new File(dir, (n + 1) + ".meta").isFile()) n++;
		return n;
	}

	private static void write(File f, UploadCommands.Entry e) throws IOException
	{
		try (OutputStream out = new FileOutputStream(f, e.piece > 1)) { out.write(e.data); }
	}

	/** The checksums of the full copy, or of the latest version with CHECKSUM=LAST. */
	private static void checksum(BackupServer.Request r) throws IOException
	{
		String id = r.query.getOrDefault("bset", "");
		String path = r.query.getOrDefault("OTHERS", "");
		File f = new File(dir(r.account, id, path), "LAST".equals(r.query.get("CHECKSUM")) ? "last.chk" : "full.chk");
		if (id.contains("/") || id.startsWith(".") || !f.isFile())
		{
			BackupServer.send(r.exchange, 404, "text/plain", ("No checksum of '" + path + "'").getBytes(StandardCharsets.UTF_8));
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) { gz.write(Files.readAllBytes(f.toPath())); }
		BackupServer.send(r.exchange, 200, "application/octet-stream", out.toByteArray());
	}

	/** The file list fields of path: "Y" when its full copy's checksums are held, and its number of deltas. */
	static String listFields(File account, String id, String path) throws IOException
	{
		File dir = dir(account, id, path);
		return "\t" + (new File(dir, "full.chk").isFile() ? "Y" : "") + "\t" + count(dir);
	}
}
