// Part of the backup-server stand-in: the restore requests. It lists the stored versions of a
// set's files and sends a stored version back as it was uploaded.
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

/**
 * The latest version of each file of a set is ACCOUNT/files/ID/PATH ("Current"); a version that a
 * backup replaced or deleted is ACCOUNT/retention/ID/TIME/PATH, TIME being that backup's
 * yyyy-MM-dd-HH-mm-ss.
 * <ul>
 * <li>RestoreList.obc (BSET_ID, PATH): every version at or under PATH, gzip-compressed, one line
 * each: T or F, the path, the version ("Current" or TIME), the size, the time last changed (ms)
 * and the permission, separated by tabs.</li>
 * <li>Restore.obc (BSET_ID, PATH, VERSION): the bytes stored for that version.</li>
 * </ul>
 */
public final class RestoreCommands
{
	private RestoreCommands()
	{
	}

	public static void register(BackupServer server)
	{
		server.addCommand("RestoreList.obc", RestoreCommands::list);
		server.addCommand("Restore.obc", RestoreCommands::download);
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
		walk(new File(r.account, "files/" + id + path), path, "Current", sb);
		File[] versions = new File(r.account, "retention/" + id).listFiles(File::isDirectory);
		Arrays.sort(versions == null ? new File[0] : versions);
		for (File v : versions == null ? new File[0] : versions)
			walk(new File(v, path), path, v.getName(), sb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(out))
		{
			gz.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		}
		BackupServer.send(r.exchange, 200, "application/octet-stream", out.toByteArray());
	}

	private static void walk(File f, String path, String version, StringBuilder sb)
	{
		if (!f.exists()) return;
		sb.append(f.isDirectory() ? "T" : "F").append('\t').append(path).append('\t').append(version).append('\t')
			.append(f.isDirectory() ? 0 : f.length()).append('\t').append(f.lastModified()).append('\t').append('\n');
		String[] names = f.list();
		Arrays.sort(names == null ? new String[0] : names);
		for (String name : names == null ? new String[0] : names)
			walk(new File(f, name), path + "/" + name, version, sb);
	}

	private static void download(BackupServer.Request r) throws IOException
	{
		String id = r.header.getOrDefault("BSET_ID", "");
		String path = r.header.getOrDefault("PATH", "");
		String version = r.header.getOrDefault("VERSION", "Current");
		File f = "Current".equals(version) ? new File(r.account, "files/" + id + path) : new File(r.account, "retention/" + id + "/" + version + path);
		if (!valid(id) || !valid(path) || !valid(version) || !f.isFile())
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
