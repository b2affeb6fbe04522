// Stand-in for the outside native Windows library (com.ixdaria.afc.util.WindowsUtil): the registry,
// shares, logons and ACLs are Windows services. Off Windows the registry is empty (a value reads
// as ""), directories are listed and attributes set through java.io, and logon is refused.
package com.ixdaria.afc.util;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import unnamed.NamedEntry;
import unnamed.RegistryEntry;

public class WindowsUtil {
	private static final int READONLY = 0x1;
	private static final int HIDDEN = 0x2;
	private static final int DIRECTORY = 0x10;

	public String getRegistryString(String key) {
		return "";
	}

	public String getRegistryValue(String key, String valueName) {
		return "";
	}

	public WinRegistryList getRegistryList(String key) {
		return new WinRegistryList();
	}

	/** The registry entry at this path; there is no registry off Windows, so none (null). */
	public RegistryEntry getRegistryEntry(String key) {
		return null;
	}

	/** Replaces each %NAME% by the environment variable NAME; unknown names stay. */
	public String CovertEnvPathToFilePath(String path) {
		Map env = System.getenv();
		StringBuffer out = new StringBuffer();
		int i = 0;
		int start;
		int end;
		while ((start = path.indexOf('%', i)) != -1 && (end = path.indexOf('%', start + 1)) != -1) {
			String value = (String) env.get(path.substring(start + 1, end));
			out.append(path, i, start).append(value != null ? value : path.substring(start, end + 1));
			i = end + 1;
		}
		return out.append(path.substring(i)).toString();
	}

	public void netUse(String user, String password, String share) throws IOException {
		throw new IOException("cannot connect " + share + ": network shares need Windows");
	}

	public String getDomainName() {
		String domain = System.getenv("USERDOMAIN");
		return domain != null ? domain : "";
	}

	public String getUsername() {
		return System.getProperty("user.name", "");
	}

	/** Checks a Windows logon; there is none off Windows, so it is refused. */
	public void YJ(String domain, String user, String password) {
		throw new UtilException("Windows logon is not available on " + System.getProperty("os.name"));
	}

	public void impersonateLogonUser(String domain, String user, String password) {
		YJ(domain, user, password);
	}

	public void impersonateToSelf() {
	}

	public void enableBackupPrivilege() {
	}

	/** Lists the entries of dir into list, as NamedEntry (full path, attributes, no descriptor). */
	public void RJ(String dir, WinFileList list, Object listener) {
		File[] files = new File(dir).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			list.add(new NamedEntry(files[i].getPath(), files[i].isDirectory(), files[i].length(), files[i].lastModified(), getFileAttr(files[i].getPath()), ""));
	}

	public void SJ(String dir, boolean withAttributes, boolean withSecurity, WinFileList list, Object listener) {
		RJ(dir, list, listener);
	}

	public int getFileAttr(String path) {
		File f = new File(path);
		return (f.isDirectory() ? DIRECTORY : 0) | (f.isHidden() ? HIDDEN : 0) | (f.exists() && !f.canWrite() ? READONLY : 0);
	}

	/** No Windows security descriptors here: "". */
	public String getWinSecurityDescriptor(String path, Object listener) {
		return "";
	}

	public void TJ(String path, String securityDescriptor) {
	}

	public void setFileAttrWithSecurityDescriptor(String path, String securityDescriptor, int attr) {
		new File(path).setWritable((attr & READONLY) == 0);
	}

	public void setLastModified(String path, long time) {
		new File(path).setLastModified(time);
	}
}
