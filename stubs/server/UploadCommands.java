// Stand-in for the backup server: the commands of a backup run. They store what each upload
// request carries in the data folder, so that the set's file list reflects it.
package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * A set's data: DATA/LOGIN/files/ID/PATH holds the data of the file PATH as it was sent
 * (compressed and maybe encrypted); DATA/LOGIN/meta/ID/PATH.meta its length, modification time,
 * OS attributes, security info, cipher and CRC; DeltaCommands keeps its block checksums and deltas.
 * DATA/LOGIN/logs/ID/HOSTKEY.log keeps the run's log lines and DATA/LOGIN/backups/ID.log a line
 * per finished backup.
 * <p>
 * Each entry of a request (an "ENTRY" value) holds, as written by a DataOutputStream: name, new
 * name, destination, type, cipher, version, extra, OS attributes, security info and tag (UTF);
 * modification time, piece, length, actual size, position, CRC and sequence (long); block size
 * and data length (int); the data.
 */
final class UploadCommands
{
	static void register(BackupServer server)
	{
		server.addCommand("NewFile.obc", UploadCommands::store);
		server.addCommand("UpdatedFile.obc", UploadCommands::store);
		server.addCommand("MovedFile.obc", UploadCommands::move);
		server.addCommand("DeletedFile.obc", UploadCommands::delete);
		server.addCommand("Permission.obc", UploadCommands::permissions);
		server.addCommand("PostBackup.obc", UploadCommands::postBackup);
		for (String log : new String[] { "EndBackup", "FileStart", "DirStart", "LinkStart" })
			server.addCommand(log + ".obc", r -> log(r, log));
	}

	/** One entry of an upload request. */
	static final class Entry
	{
		String name, newName, type, cipher, extra, comment, tag;
		long modified, piece, length, actualSize, crc;
		byte[] data;

		Entry(byte[] bytes) throws IOException
		{
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
			String[] s = new String[10];
			for (int i = 0; i < s.length; i++) s[i] = in.readUTF();
			long[] l = new long[7];
			for (int i = 0; i < l.length; i++) l[i] = in.readLong();
			in.readInt();
			data = new byte[in.readInt()];
			in.readFully(data);
			name = s[0]; newName = s[1]; type = s[3]; cipher = s[4]; extra = s[6]; comment = s[7]; tag = s[8];
			modified = l[0]; piece = l[1]; length = l[2]; actualSize = l[3]; crc = l[5];
		}
	}

	/** The set's folder under root (files or meta), or null when the request names no set of the account. */
	static File setDir(BackupServer.Request r, String root) throws IOException
	{
		String id = r.query.getOrDefault("bset", "");
		if (id.contains("/") || id.startsWith(".") || !new File(r.account, "sets/" + id + ".properties").isFile())
		{
			BackupServer.send(r.exchange, 404, "text/plain", ("Backup set '" + id + "' not found").getBytes(StandardCharsets.UTF_8));
			return null;
		}
		return new File(r.account, root + "/" + id);
	}

	/** The place of an entry's path under dir, with suffix; a path that climbs out is refused. */
	static File under(File dir, String path, String suffix) throws IOException
	{
		for (String part : path.replace('\\', '/').split("/"))
			if ("..".equals(part)) throw new IOException("Path '" + path + "' leaves the set");
		return new File(dir, path.replace('\\', '/') + suffix);
	}

	static void save(Properties p, File metaFile) throws IOException
	{
		metaFile.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(metaFile)) { p.store(out, null); }
	}

	private static void ok(BackupServer.Request r, String answer) throws IOException
	{
		BackupServer.send(r.exchange, 200, "text/plain", answer.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * New and updated entries: directories ("T"), the pieces of files' data ("F") and of their
	 * block checksums ("C", "CD") and in-file deltas ("I", "D"; see DeltaCommands).
	 */
	static void store(BackupServer.Request r) throws IOException
	{
		File files = setDir(r, "files");
		if (files == null) return;
		File meta = setDir(r, "meta");
		long bytes = 0;
		for (byte[] b : r.entries)
		{
			Entry e = new Entry(b);
			if (DeltaCommands.store(r.account, files.getName(), e)) continue;
			File data = under(files, e.name, ""), metaFile = under(meta, e.name, ".meta");
			Properties p = BackupServer.load(metaFile);
			if ("T".equals(e.type))
			{
				data.mkdirs();
				p.setProperty("type", "D");
			}
			else if ("F".equals(e.type))
			{
				data.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(data, e.piece > 1)) { out.write(e.data); }
				bytes += e.data.length;
				p.setProperty("type", "F");
				p.setProperty("size", Long.toString(e.length));
				p.setProperty("cipher", e.cipher);
				if (e.crc != 0) p.setProperty("crc", Long.toString(e.crc));
			}
			else
			{
				BackupServer.send(r.exchange, 400, "text/plain", ("Entry type '" + e.type + "' of '" + e.name + "' not taken").getBytes(StandardCharsets.UTF_8));
				return;
			}
			p.setProperty("modified", Long.toString(e.modified));
			p.setProperty("comment", e.comment);
			p.setProperty("tag", e.tag);
			save(p, metaFile);
			if (e.modified > 0) data.setLastModified(e.modified);
		}
		ok(r, "OK entries=" + r.entries.size() + " bytes=" + bytes);
	}

	/** Moved entries: data, meta and deltas go from the old name to the new one. */
	static void move(BackupServer.Request r) throws IOException
	{
		File files = setDir(r, "files");
		if (files == null) return;
		File meta = setDir(r, "meta"), deltas = setDir(r, "delta");
		for (byte[] b : r.entries)
		{
			Entry e = new Entry(b);
			File from = under(files, e.name, ""), to = under(files, e.newName, "");
			File fromMeta = under(meta, e.name, ".meta"), toMeta = under(meta, e.newName, ".meta");
			if (!from.exists()) throw new IOException("'" + e.name + "' is not stored");
			to.getParentFile().mkdirs();
			toMeta.getParentFile().mkdirs();
			File fromDelta = under(deltas, e.name, ""), toDelta = under(deltas, e.newName, "");
			if (fromDelta.exists()) toDelta.getParentFile().mkdirs();
			if (!from.renameTo(to) || fromMeta.exists() && !fromMeta.renameTo(toMeta) || fromDelta.exists() && !fromDelta.renameTo(toDelta))
				throw new IOException("Cannot move '" + e.name + "' to '" + e.newName + "'");
			Properties p = BackupServer.load(toMeta);
			p.setProperty("modified", Long.toString(e.modified));
			p.setProperty("comment", e.comment);
			p.setProperty("tag", e.tag);
			save(p, toMeta);
		}
		ok(r, "OK entries=" + r.entries.size());
	}

	/** Deleted entries, a directory with what it holds, and their deltas. */
	static void delete(BackupServer.Request r) throws IOException
	{
		File files = setDir(r, "files");
		if (files == null) return;
		File meta = setDir(r, "meta"), deltas = setDir(r, "delta");
		for (byte[] b : r.entries)
		{
			Entry e = new Entry(b);
			remove(under(files, e.name, ""));
			remove(under(meta, e.name, ""));
			remove(under(deltas, e.name, ""));
			under(meta, e.name, ".meta").delete();
		}
		ok(r, "OK entries=" + r.entries.size());
	}

	static void remove(File f)
	{
		File[] children = f.listFiles();
		for (File c : children == null ? new File[0] : children) remove(c);
		f.delete();
	}

	/** New OS attributes and security info of stored entries. */
	static void permissions(BackupServer.Request r) throws IOException
	{
		File files = setDir(r, "files");
		if (files == null) return;
		File meta = setDir(r, "meta");
		for (byte[] b : r.entries)
		{
			Entry e = new Entry(b);
			if (!under(files, e.name, "").exists()) throw new IOException("'" + e.name + "' is not stored");
			File metaFile = under(meta, e.name, ".meta");
			Properties p = BackupServer.load(metaFile);
			p.setProperty("comment", e.comment);
			p.setProperty("tag", e.tag);
			save(p, metaFile);
		}
		ok(r, "OK entries=" + r.entries.size());
	}

	/** The end of a backup's uploads: a line with its date and the number of entries stored. */
	static void postBackup(BackupServer.Request r) throws IOException
	{
		File files = setDir(r, "files");
		if (files == null) return;
		int count = countFiles(files);
		File log = new File(r.account, "backups/" + files.getName() + ".log");
		log.getParentFile().mkdirs();
		try (Writer w = new FileWriter(log, true)) { w.write(r.query.getOrDefault("date", "") + "\t" + count + "\n"); }
		ok(r, "OK entries=" + count);
	}

	private static int countFiles(File dir)
	{
		int count = 0;
		File[] children = dir.listFiles();
		for (File c : children == null ? new File[0] : children) count += 1 + countFiles(c);
		return count;
	}

	/** A log line of a run (its end, or the start of a file, directory or link). */
	static void log(BackupServer.Request r, String command) throws IOException
	{
		String id = r.header.getOrDefault("BSET_ID", "");
		String hostKey = r.header.getOrDefault("HOST_KEY", "");
		if (id.contains("/") || id.startsWith(".") || hostKey.contains("/") || !new File(r.account, "sets/" + id + ".properties").isFile())
		{
			BackupServer.send(r.exchange, 404, "text/plain", ("Backup set '" + id + "' not found").getBytes(StandardCharsets.UTF_8));
			return;
		}
		File log = new File(r.account, "logs/" + id + "/" + hostKey + ".log");
		log.getParentFile().mkdirs();
		try (Writer w = new FileWriter(log, true))
		{
			w.write(command + "\t" + r.header.getOrDefault("MESSAGE", "") + "\t" + r.header.getOrDefault("SUMMARY", "") + "\n");
		}
		ok(r, "OK " + command);
	}

	/**
	 * The list line of a stored entry at path: type, path, length and modification time, and,
	 * when a backup stored it, its OS attributes and security info.
	 */
	static String line(File stored, File metaDir, String path) throws IOException
	{
		Properties p = BackupServer.load(under(metaDir, path, ".meta"));
		String type = p.getProperty("type", stored.isDirectory() ? "D" : "F");
		String size = p.getProperty("size", Long.toString(stored.isDirectory() ? 0 : stored.length()));
		String line = type + '\t' + path + '\t' + size + '\t' + p.getProperty("modified", Long.toString(stored.lastModified()));
		return p.isEmpty() ? line : line + '\t' + p.getProperty("comment", "") + '\t' + p.getProperty("tag", "")
			+ DeltaCommands.listFields(metaDir.getParentFile().getParentFile(), metaDir.getName(), path);
	}
}
