// Part of the backup-server stand-in: the restore requests. A backup that replaces or deletes a
// stored file keeps the old version; the set's versions are listed and sent back for a restore.
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

/**
 * The latest version of a set's file is ACCOUNT/files/ID/PATH with ACCOUNT/meta/ID/PATH.meta
 * (see UploadCommands) and its deltas in ACCOUNT/delta/ID/PATH/ (see DeltaCommands): "Current".
 * A version that a backup replaced, moved or deleted at TIME (yyyy-MM-dd-HH-mm-ss) is kept as
 * ACCOUNT/retention/ID/TIME/files/PATH with .../TIME/meta/PATH.meta and .../TIME/delta/PATH/.
 * <ul>
 * <li>RestoreList.obc (BSET_ID, PATH): every version at or under PATH, gzip-compressed, one line
 * each: T, F, or a delta's type (I or D, see DeltaCommands), the path, the version ("Current"
 * or TIME), the size, the time last changed (ms), the OS attributes (permission), the cipher,
 * and for a delta its name (N.I or N.D), its base and the time it was stored (ms), separated by
 * tabs.</li>
 * <li>Restore.obc (BSET_ID, PATH, VERSION, DELTA): the bytes stored for that version, or for its
 * delta of that name.</li>
 * </ul>
 */
final class RestoreCommands
{
	private RestoreCommands()
	{
	}

	static void register(BackupServer server)
	{
		server.addCommand("NewFile.obc", r -> { keep(r, false); UploadCommands.store(r); });
		server.addCommand("UpdatedFile.obc", r -> { keep(r, false); UploadCommands.store(r); });
		server.addCommand("MovedFile.obc", r -> { keep(r, true); UploadCommands.move(r); });
		server.addCommand("DeletedFile.obc", r -> { keep(r, true); UploadCommands.delete(r); });
		server.addCommand("RestoreList.obc", RestoreCommands::list);
		server.addCommand("Restore.obc", RestoreCommands::download);
	}

	/**
	 * Copies each stored file that the request's entries replace by a full upload to retention,
	 * with its meta file and deltas, and with trees each folder that they move or delete, with
	 * what it holds.
	 */
	private static void keep(BackupServer.Request r, boolean trees) throws IOException
	{
		String id = r.query.getOrDefault("bset", "");
		if (!valid(id)) return;
		File to = new File(r.account, "retention/" + id + "/" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()));
		for (byte[] b : r.entries)
		{
			UploadCommands.Entry e = new UploadCommands.Entry(b);
			if (e.piece > 1 || !trees && (!"F".equals(e.type) || !UploadCommands.under(new File(r.account, "files/" + id), e.name, "").isFile())) continue;
			copy(UploadCommands.under(new File(r.account, "files/" + id), e.name, ""), UploadCommands.under(new File(to, "files"), e.name, ""));
			copy(UploadCommands.under(new File(r.account, "meta/" + id), e.name, ".meta"), UploadCommands.under(new File(to, "meta"), e.name, ".meta"));
			copy(UploadCommands.under(new File(r.account, "delta/" + id), e.name, ""), UploadCommands.under(new File(to, "delta"), e.name, ""));
			if (trees) copy(UploadCommands.under(new File(r.account, "meta/" + id), e.name, ""), UploadCommands.under(new File(to, "meta"), e.name, ""));
		}
	}

	private static void copy(File from, File to) throws IOException
	{
		if (from.isFile())
		{
			to.getParentFile().mkdirs();
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
		}
		String[] names = from.isDirectory() ? from.list() : new String[0];
		for (String name : names) copy(new File(from, name), new File(to, name));
	}

	private static void list(BackupServer.Request r) throws IOException
	{
		String id = r.header.getOrDefault("BSET_ID", "");
		String path = r.header.getOrDefault("PATH", "");
		if (!valid(id) || !valid(path))
		{
			BackupServer.send(r.exchange, 404, "text/plain", ("No such path " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		StringBuilder sb = new StringBuilder();
		walk(new File(r.account, "files/" + id), new File(r.account, "meta/" + id), new File(r.account, "delta/" + id), path, "Current", sb);
		File[] versions = new File(r.account, "retention/" + id).listFiles(File::isDirectory);
		Arrays.sort(versions == null ? new File[0] : versions);
		for (File v : versions == null ? new File[0] : versions)
			walk(new File(v, "files"), new File(v, "meta"), new File(v, "delta"), path, v.getName(), sb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(out))
		{
			gz.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		}
		BackupServer.send(r.exchange, 200, "application/octet-stream", out.toByteArray());
	}

	private static void walk(File files, File meta, File deltas, String path, String version, StringBuilder sb) throws IOException
	{
		File f = new File(files, path);
		if (!f.exists()) return;
		Properties p = BackupServer.load(new File(meta, path + ".meta"));
		Properties first = BackupServer.load(new File(deltas, path + "/1.meta"));
		// With deltas, the full copy is the version that the first delta was made against.
		sb.append(f.isDirectory() ? "T" : "F").append('\t').append(path).append('\t').append(version).append('\t')
			.append(first.getProperty("baseSize", p.getProperty("size", Long.toString(f.isDirectory() ? 0 : f.length())))).append('\t')
			.append(first.getProperty("base", p.getProperty("modified", Long.toString(f.lastModified())))).append('\t')
			.append(p.getProperty("comment", "")).append('\t').append(p.getProperty("cipher", "")).append("\t\t\t\n");
		for (int n = 1; f.isFile() && new File(deltas, path + "/" + n + ".meta").isFile(); n++)
		{
			Properties d = BackupServer.load(new File(deltas, path + "/" + n + ".meta"));
			sb.append(d.getProperty("type")).append('\t').append(path).append('\t').append(version).append('\t').append(d.getProperty("size")).append('\t')
				.append(d.getProperty("modified")).append('\t').append(p.getProperty("comment", "")).append('\t').append(d.getProperty("cipher")).append('\t')
				.append(n).append('.').append(d.getProperty("type")).append('\t').append(d.getProperty("base")).append('\t').append(d.getProperty("stored")).append('\n');
		}
		String[] names = f.list();
		Arrays.sort(names == null ? new String[0] : names);
		for (String name : names == null ? new String[0] : names)
			walk(files, meta, deltas, path + "/" + name, version, sb);
	}

	private static void download(BackupServer.Request r) throws IOException
	{
		String id = r.header.getOrDefault("BSET_ID", "");
		String path = r.header.getOrDefault("PATH", "");
		String version = r.header.getOrDefault("VERSION", "Current");
		String delta = r.header.getOrDefault("DELTA", "");
		String root = "Current".equals(version) ? "" : "retention/" + id + "/" + version + "/";
		File f = new File(r.account, "".equals(delta) ? root + ("".equals(root) ? "files/" + id : "files") + path
			: root + ("".equals(root) ? "delta/" + id : "delta") + path + "/" + delta);
		if (!valid(id) || !valid(path) || !valid(version) || !valid(delta) || !f.isFile())
		{
			BackupServer.send(r.exchange, 404, "text/plain", ("No version " + version + " of " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		BackupServer.send(r.exchange, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
	}

	/** A name or path that stays inside the account's folder. */
	private static boolean valid(String s)
	{
		return !Arrays.asList(s.split("/")).contains("..") && !s.contains("\\");
	}
}
