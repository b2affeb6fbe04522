package unnamed;

import com.ixdaria.afc.crypto.lite.javax.crypto.Cipher;
import com.ixdaria.afc.crypto.lite.javax.crypto.CipherInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.BackupServer;

/**
 * Test helper: a backup-server stand-in holding account alice (password secret) with the sets
 * 1001 Documents and 1002 Photos, settings files that point at it, and runs of a program's main
 * in its own JVM.
 */
final class StandIn
{
	final File data;
	final BackupServer server;

	StandIn(File root) throws IOException
	{
		data = new File(root, "data");
		write(new File(data, "alice/account.properties"), "password=secret\nhidden=N\n");
		write(new File(data, "alice/sets/1001.properties"), "name=Documents\n");
		write(new File(data, "alice/sets/1002.properties"), "name=Photos\n");
		server = new BackupServer(0, data);
	}

	/** Writes SETTING_HOME/settings.properties for alice with the given password. */
	File settings(File settingHome, String password) throws IOException
	{
		write(new File(settingHome, "settings.properties"), "server.host=127.0.0.1:" + server.getPort()
			+ "\nserver.protocol=http\nuser.login=alice\nuser.password=" + password
			+ "\nset.1001.name=Documents\nset.1001.algorithm=AES\nset.1001.key=k1\nset.1001.schedule=daily\n");
		return settingHome;
	}

	/** What the stand-in stored compressed, then encrypted with AES/CBC/PKCS5Padding and the key k1. */
	static byte[] decrypt(File f) throws Exception
	{
		Cipher cipher = new EncryptionSetting("AES", "CBC", "PKCS5Padding", "k1").createCipher(Cipher.DECRYPT_MODE);
		try (InputStream in = new InputStreamWrapper(new CipherInputStream(new FileInputStream(f), cipher)))
		{
			return in.readAllBytes();
		}
	}

	static void write(File f, String text) throws IOException
	{
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Runs java [jvmArgs] CLASS args on target/classes; returns exit status, then the output. */
	static String[] run(List<String> jvmArgs, String cls, String... args) throws Exception
	{
		List<String> cmd = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", new File("target/classes").getAbsolutePath()));
		cmd.addAll(jvmArgs);
		cmd.add(cls);
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		if (!p.waitFor(60, TimeUnit.SECONDS)) p.destroyForcibly().waitFor();
		return new String[] { Integer.toString(p.exitValue()), new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8) };
	}

	static String[] run(String cls, String... args) throws Exception
	{
		return run(new ArrayList<>(), cls, args);
	}
}
