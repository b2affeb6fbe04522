/*
 * Restores backed-up entries from a RestoreSource onto the local disk. restore walks the entries
 * and maps each remote path to a local file through toLocalFile and resolveUnder. It recurses into
 * directory entries, and for a file it either skips it, asks whether to overwrite it, or hands it
 * to restoreWithDelta. restoreWithDelta checks and splits the checksum chain, runs a FullRestorer
 * or a DeltaRestorer followed by a DeltaApplier merge, and then calls restorePermissions to
 * reapply Windows, Linux or Mac metadata. The counters, the stopped flag and userChoice are shared
 * by all of these and exposed through the static accessors at the end. Listeners are attached only
 * for the span of a restore call.
 */
package unnamed;

import com.ixdaria.afc.util.MacUtil;
import com.ixdaria.afc.util.WindowsUtil;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

public class FileRestorer
{
    /**
     * One message bundle shared by every instance; the three message strings below are resolved
     * from it once, when each restorer is built.
     */
    protected static final MessageBundle messages = ConfigStore.getMessageBundle();

    protected final String incorrectKeyMsg = messages.getMessage("RESTORER_INCORRECT_KEY");
    protected final String interruptedMsg  = messages.getMessage("USER_INTERRUPTED");
    protected final String mergeRestoreMsg = messages.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", messages.getMessage("MERGE_RESTORE_FILE"));

    private Comparator comparator = new FileOrderComparator(this);

    /**
     * Attached to the status log only while restore runs; restore's finally block removes it
     * again.
     */
    private RestoreListener restoreListener = new RestoreListener(this);
    // Mac OS X 10.2 or later: every version but 10.0 and 10.1 (10.10 included).
    private static boolean isModernMac = AppFlags.isMac && !System.getProperty("os.version").matches("10\\.[01](\\..*)?");
    
    /**
     * Remembers the last overwrite-dialog result, so that askOverwrite can stop asking. It starts
     * at -1, which matches none of the values askOverwrite checks before showing the dialog, so
     * the first conflict always shows it.
     */
    public int userChoice = -1;

    private String rootPath;
    private File destDir;

    /**
     * Receives every log line, event report and progress update; the static getStatusLog accessor
     * hands it to helper classes in the package.
     */
    private LogEventDispatcher statusLog;

    private String extraInfo;
    private Dialog parentDialog;
    private ConfigStore settings;

    private String accountId;
    private String backupSetId;

    private String encryptionKey;
    private String serverAddress;

    private boolean stopped = false;
    /**
     * Bytes still expected for this restore. restore loads it from the source, and each skip
     * subtracts the skipped entry's size, so progress figures shrink with skips instead of
     * stalling.
     */
    private long totalSize = 0;
    private long elapsed = 0;
    private long lastUpdate = 0;

    private int restoredCount = 0;
    private long startTime = 0;
    private int skippedCount = 0;
    /**
     * Set from the constructor; it gates restorePermissions on platforms other than Mac, and on
     * every platform except a post-10.1 Mac it makes a file with an unchanged timestamp get its
     * permissions rechecked instead of being skipped.
     */
    private boolean overwrite;

	public String stopSuccessMsg = "RESTORE_STOP_SUCCESS";
	
	/**
	 * Replaced with a new DeltaSession for each file restored from deltas; the DeltaRestorer and
	 * the DeltaApplier share it, and getDeltaSession exposes it.
	 */
	private DeltaSession deltaContext = null;

	private static WindowsUtil winUtil = null;
    private static NativeBase unixUtil = null;
    private static MacUtil macUtil = null;
    
    /**
     * Passed to the Windows call that reads the current security descriptor; progressCallback
     * listens on it during a restore.
     */
    private SecurityInfo securityContext = new SecurityInfo();
    private ProgressCallback progressCallback = new ProgressCallbackImpl(this);
    
    private static final boolean useNativeAttrs;

    /**
     * Creates each platform helper once per class load and only on its own platform, so winUtil,
     * unixUtil and macUtil stay null elsewhere. setLastModified checks winUtil for null before it
     * uses it.
     */
    static
    {
        if (AppFlags.isWindows)
           winUtil = new WindowsUtil();
        
        if (AppFlags.isLinux)
           unixUtil = NativeBase.getInstance();
        
        if(isModernMac)
           macUtil = new MacUtil();
        
        useNativeAttrs = AppFlags.nativeAttrsEnabled;
    }

    /**
     * Stores the restore parameters, zeroes the shared progress counter and records the start time
     * that getStartTime reports.
     */
    public FileRestorer(ConfigStore config, String accountId, String backupSetId, String serverAddress, String encryptionKey, String rootPath, File destDir, LogEventDispatcher statusLog, Dialog parentWindow, String extraInfo, boolean overwrite)
    {
        this.settings = config;
        this.accountId = accountId;
        this.backupSetId = backupSetId;
        this.serverAddress = serverAddress;
        this.encryptionKey = encryptionKey;
        this.rootPath = rootPath;
        this.destDir = destDir;
        this.statusLog = statusLog;
        this.parentDialog = parentWindow;
        this.extraInfo = extraInfo;

        resetProgress();
        startTime = System.currentTimeMillis();

        this.overwrite = overwrite;
    }

	/**
	 * Maps a backed-up path to a local File. Separators are first switched to the local style. If
	 * rootPath and destDir are both empty, the path is used as it is. If only rootPath is empty,
	 * colons become underscores and the whole path goes under destDir; on Linux "C:\x" becomes
	 * "C:/x", then "C_/x", giving destDir/C_/x. Paths outside the root are treated the same way.
	 * Otherwise the root prefix is cut off.
	 */
	private final File toLocalFile(String remotePath)
	{
		if (AppFlags.isWindows && remotePath.indexOf("/") != -1)
			remotePath = StringUtil.replace(remotePath, "/", "\\");
		if (!AppFlags.isWindows && remotePath.indexOf("\\") != -1)
			remotePath = StringUtil.replace(remotePath, "\\", "/");

		if ("".equals(rootPath) && "".equals(destDir.getPath()))
		{
			return new File(remotePath);
		}
		else if ("".equals(rootPath) && !"".equals(destDir.getPath()))
		{
			String tmpStr = StringUtil.replace(remotePath, ":", "_");
			if (tmpStr.startsWith("/") || tmpStr.startsWith("\\"))
			{
				tmpStr = tmpStr.substring(1);
			}
			return resolveUnder(destDir, tmpStr);
		}
		else if (!remotePath.startsWith(rootPath) || remotePath.length() > rootPath.length() && !rootPath.endsWith("/") && !rootPath.endsWith("\\")
				&& "/\\".indexOf(remotePath.charAt(rootPath.length())) == -1)
		{
			// A path that goes on past the root mid-name, such as "/home/u2" for the root "/home/u",
			// is not under the root.
			String tmpStr = StringUtil.replace(remotePath, ":", "_");
			if (tmpStr.startsWith("/") || tmpStr.startsWith("\\"))
			{
				tmpStr = tmpStr.substring(1);
			}
			return resolveUnder(destDir, tmpStr);
		}
		else
		{
			// Example: rootPath "/home/u", destDir "/restore", remote "/home/u/docs/a.txt" gives
			// "/docs/a.txt", then "docs/a.txt" once its leading separator is dropped, and finally
			// /restore/docs/a.txt.
			String skippedRoot = remotePath.substring(rootPath.length());
			if (skippedRoot.startsWith("/") || skippedRoot.startsWith("\\"))
			{
				skippedRoot = skippedRoot.substring(1);
			}
			return resolveUnder(destDir, skippedRoot);
		}
	}

	/**
	 * Joins child onto base, but refuses any child that has a ".." segment between separators of
	 * either kind. "a/../b" throws IllegalArgumentException, which the per-entry catch in restore
	 * logs before it moves on to the next entry.
	 */
	private static File resolveUnder(File base, String child)
	{
		String[] parts = child.split("[/\\\\]");
		for (int i = 0; i < parts.length; i++)
		{
			if ("..".equals(parts[i]))
			{
				throw new IllegalArgumentException(child);
			}
		}
		return new File(base, child);
	}

    /**
     * Restores every entry of source in order. A RestoreAbortException from the stop flag or from
     * restoreWithDelta ends the whole run. Any other exception is logged and only its entry is
     * abandoned. totalSize is reloaded from this source on every call, nested calls included.
     */
    public final void restore(RestoreSource source) throws RestoreAbortException
    {
        statusLog.addListener(restoreListener);
        securityContext.addListener(progressCallback);
        totalSize = source.getTotalSize();

        try
        {
	    	// stopped is tested before each entry and before each directory child, so a stop takes
	    	// effect at the next entry boundary instead of mid-file.
	    	for (Iterator iter = source.iterator(); iter.hasNext(); )
	    	{
		    	try
		    	{
		        	if (this.stopped)
					{
		        	    throw new RestoreAbortException(interruptedMsg);
					}
		        		
					BackupEntry entry = (BackupEntry) iter.next();
					File currentFile = toLocalFile(entry.getPath());
					File parentFolder = currentFile.getParentFile();

					// Entries typed "T" are directories carrying their children. Other entries are
					// treated as files.
					if ("T".equals(entry.getType()))
					{
						ArrayList itemList = entry.getChildren();
						for (int i = 0; i < itemList.size(); i++)
						{
							if (this.stopped)
							{
			        			throw new RestoreAbortException(interruptedMsg);
							}
							
							// The directory is created on the first pass only; later passes find
							// it existing. Its timestamp is taken from that first child's modified
							// time.
							ChecksumInfo item = (ChecksumInfo) itemList.get(i);
							if (!FileUtils.exists(currentFile))
							{
								statusLog.logInfo(messages.formatMessage("RESTORE_MGR_CREATE_DIR",
										currentFile.getAbsolutePath()));
								statusLog.reportEvent(messages.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", messages.getMessage("BS_RESTORE_FILE")),
		                        		currentFile.getAbsolutePath(), 0);

								FileUtils.mkdirs(currentFile);

								setLastModified(currentFile, item.getModified().getTime());
							}

							// Proccess the inner file.
							this.restore(new RestoreSource(source.getContext(), item.getType(), this.statusLog, source.getOptions()));
							
							// A file child has its permissions set by its own restore, and not when
							// it is skipped or fails; a directory child gets them here.
							if("T".equals(item.getStatus()) && item.getTarget() != null && !"".equals(item.getTarget()))
							{
							    // Directory children go through restorePermissions as a
							    // non-online, non-counting restore; the target string stands in as
							    // their permission data.
							    this.restorePermissions(new RestoreCommand(item.getType(), toLocalFile(item.getType()).getAbsolutePath(), item.getTarget()), false, entry.getSize(), false, FileUtils.isAlias(currentFile));
							}
							
						}
						// A directory without children is created here, as the loop does for the others.
						if (itemList.size() == 0 && !FileUtils.exists(currentFile))
						{
							statusLog.logInfo(messages.formatMessage("RESTORE_MGR_CREATE_DIR", currentFile.getAbsolutePath()));
							FileUtils.mkdirs(currentFile);
						}
					}
					else
					{
						// Files are announced with their compact size before any check, so a file
						// that is later skipped still shows one "downloading" line.
						statusLog.logInfo(messages.formatMessage("RESTORE_MGR_DOWNLOADING", currentFile.getAbsolutePath(), NumberUtils.formatBytesCompact(entry.getSize())));
                        statusLog.reportEvent(messages.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", messages.getMessage("BS_RESTORE_FILE")),
                        		currentFile.getAbsolutePath(), 0);

						String localTime   = String.valueOf(FileUtils.lastModified(currentFile));
	                    long localTimeLong = Long.parseLong(localTime);
	                    String backupTime   = String.valueOf(entry.getLastModified());
	                    long backupTimeLong = Long.parseLong(backupTime);
	                    
	                    Date localDate = null;
	                    Date backupDate = null;

                        // Values above 19700000000000000 have 17 digits and are read as
                        // yyyyMMddHHmmssSSS digit strings; smaller values are taken as epoch
                        // milliseconds. The two timestamps can be in different forms and are still
                        // compared as Dates.
                        if(backupTimeLong > 19700000000000000L)
                           backupDate = DateUtil.parseDate(backupTime, "yyyyMMddHHmmssSSS");
                        else
                           backupDate = new Date(backupTimeLong);

                        if(localTimeLong > 19700000000000000L)
                           localDate = DateUtil.parseDate(localTime, "yyyyMMddHHmmssSSS");
                        else
                           localDate = new Date(localTimeLong);
	
	                    // Check if the file already exists
						if (FileUtils.exists(currentFile))
						{
		                    String filePermission = entry.getPermission();
		                    
		                    if (!"T".equals(entry.getType()))
		                    {			                        
		                        // An identical timestamp skips the file outright when there is no
		                        // permission data, or when neither a post-10.1 Mac nor overwrite
		                        // applies. Otherwise control falls through to the permission-only
		                        // update below, which counts as the skip or restore of the entry.
		                        if(localDate.getTime() == backupDate.getTime())
		                        {
		                            if(filePermission == null || "".equals(filePermission) || (!isModernMac && !overwrite))
		                            {
		                                String errorMsg = messages.formatMessage("ONLINE_RESTORE_CMD_SAME_FILE_MSG", currentFile.getAbsolutePath());
		                                statusLog.logInfo(errorMsg);
		                                statusLog.reportEvent(errorMsg, "", -1);
		                                totalSize = totalSize - entry.getSize();
		                                this.skippedCount++;
		                                statusLog.updateFileProgress(new Long(-1));
		                                continue;
		                            }
		                        }
		                        else if (FileUtils.isFile(currentFile))
		                        {
		                            // A regular file with a different timestamp goes through
		                            // askOverwrite, which handles the skip accounting itself when
		                            // it says no.
		                            if ( askOverwrite(currentFile, entry.getSize()) )
		                            {	
		                                restoreWithDelta(entry, currentFile, backupDate);
		                            }
		                            // A skipped file is left as it is; askOverwrite has counted it.
		                            continue;
		                        }
		                    }
		                    else
		                    {
		                        this.restorePermissions(new RestoreCommand(entry.getPath(), 
		                        		toLocalFile(entry.getPath()).getAbsolutePath(), 
		                        		filePermission), true, entry.getSize(), false, FileUtils.isAlias(currentFile));
		                        continue;
		                    }
                            // Reached for an unchanged file that still needs its permissions
                            // checked, or for an existing entry that is not a regular file.
                            // increaseSkipCount is true here, so restorePermissions moves this
                            // entry's size off totalSize in the Windows branch.
                            this.restorePermissions(new RestoreCommand(entry.getPath(), toLocalFile(entry.getPath()).getAbsolutePath(), filePermission), true, entry.getSize(), true, FileUtils.isAlias(currentFile));
                            continue;
		                }
		        		
						// Files that do not exist locally are restored without any prompt.
						restoreWithDelta(entry, currentFile, backupDate);
					}
		    	}
		    	catch (RestoreAbortException ex)
		    	{
			    	throw ex;
		    	}
		    	catch (Exception ex)
		    	{
  			        statusLog.logError(ex.getMessage());
		    	}
	    	}
        }
        finally
        {
            statusLog.removeListener(restoreListener);
            securityContext.removeListener(progressCallback);
        }
    }

    /**
     * Rebuilds localFile from its checksum chain. A broken chain or a missing full backup is
     * reported and the file is left alone. With no deltas a FullRestorer writes the file directly.
     * Otherwise the DeltaRestorer fills two temp files and a DeltaApplier merges them into
     * localFile. Only a file that gets through its fork handling is reported restored, has its
     * permissions set, and is counted.
     */
    public final void restoreWithDelta(BackupEntry entry, File localFile, Date backupDate) throws RestoreAbortException
    {
        ArrayList fullList = new ArrayList();
        ArrayList deltaList = new ArrayList();

        ArrayList checksums = entry.getChecksums();

        File tmpFolder = localFile.getParentFile();

        // Starts the per-file progress at the entry's full size before any check, so even rejected
        // chains open a progress entry.
        statusLog.startFile(new Long(entry.getSize()));

        if (!checkDeltaChain(checksums))
        {
            String chainCheckMsg = messages.getMessage("DELTA_CORRUPT");
            statusLog.logError(chainCheckMsg);
            statusLog.reportEvent(chainCheckMsg, localFile.getAbsolutePath(), -1);
            return;
        }

        for (int j = 0; j < checksums.size(); j++)
        {
           if (this.stopped)
			{
        	    throw new RestoreAbortException(interruptedMsg);
			}
        	
           // Entries with status "D" or "I" are delta pieces; every other status counts as full
           // data the deltas are applied to.
           ChecksumInfo checksum = (ChecksumInfo) checksums.get(j);
            
           if ("D".equals(checksum.getStatus()) || "I".equals(checksum.getStatus()))
           {
               deltaList.add(checksum);
           }
           else
           {
               fullList.add(checksum);
           }
        }

        if (fullList.size() == 0)
        {
            String baseMissingMsg = messages.getMessage("DELTA_CORRUPT");
            statusLog.logError(baseMissingMsg);
            statusLog.reportEvent(baseMissingMsg, localFile.getAbsolutePath(), -1);
            return;
        }

        try
        {
            if (deltaList.size() == 0)
            {
                FullRestorer restorer = new FullRestorer(settings, accountId, backupSetId, serverAddress, encryptionKey, fullList, localFile,
                                                         statusLog, parentDialog, extraInfo, this);
                restorer.run();
            }
            else
            {
                deltaContext = new DeltaSession();

                // Both temp files sit in the target's own folder under fixed names, and the
                // finally below deletes them whether the merge succeeds, fails or is stopped.
                File deltaTmp = new File(tmpFolder, "_restoreDelta.tmp");
                File fullTmp  = new File(tmpFolder, "_restoreFull.tmp");

                try
                {
                    DeltaRestorer  restorer = new DeltaRestorer(settings, accountId, backupSetId, serverAddress, encryptionKey,
                                                        deltaList, fullList, tmpFolder, deltaTmp, fullTmp, statusLog,
                                                        parentDialog, extraInfo, this, deltaContext);
                    restorer.run();

                    // A stop during the download is checked before merging, so partial temp data
                    // is never applied to the target.
                    if (this.stopped)
        			{
        			    throw new RestoreAbortException(interruptedMsg);
        			}
                    
                    statusLog.logInfo(mergeRestoreMsg);
                    statusLog.reportEvent(mergeRestoreMsg, localFile.getAbsolutePath(), -1);

                    DeltaApplier applier = new DeltaApplier(fullTmp, deltaTmp, deltaContext);
                    applier.applyTo(localFile);
                    
                    // The backup timestamp is applied after the merge, since writing the merged
                    // data would otherwise leave the merge time on the file.
                    restorer.applyLastModified(localFile, backupDate.getTime());
                }
                catch (RestoreAbortException ex)
                {
                    throw ex;
                }
                catch (Exception ex)
                {
                    statusLog.logError(messages.formatMessage("RESTORE_MGR_ERROR", entry.getPath(), ex.getMessage()));
                    statusLog.reportEvent(messages.formatMessage("RESTORE_MGR_ERROR", entry.getPath(), ex.getMessage()), "", -1);
                    // The file is not restored: it is neither counted nor given its permissions.
                    return;
                }
                finally
                {
                    fullTmp.delete();
                    deltaTmp.delete();
                }
            }

            // Handling for MAC fork file (adjust the file length to fork length)
			if("MAC_FORK_FILE".equals(entry.getFileKind()))
			{
			    // A fork file's stored length is reapplied after download. After 10.1 this is done
			    // through macUtil; older systems truncate the data file, so a 4096-byte file with
			    // forkLength 1000 is cut to 1000 bytes, while a shorter file is left as it is.
			    long forkLength = entry.getForkLength();
			    if(isModernMac)
			    {
			        try
			        {
			            DebugLog.log("RestoreCmd set Fork", localFile.getAbsolutePath() +" "+forkLength);
			            macUtil.setFork(localFile.getAbsolutePath(), forkLength);
			        }
			        catch (Exception ex)
			        {
			            // Reported below: a file without its fork length is not restored.
			            throw ex;
			        }
			        
			    }
			    else
			    {
		            if(localFile.length() > forkLength)
		            {
		                RandomAccessFile raf = new RandomAccessFile(localFile, "rw");
		                try
		                {
		                    raf.setLength(forkLength);
		                }
		                finally
		                {
		                    raf.close();
		                }
		            }
			    }
			}

            statusLog.fileRestored(localFile.getAbsolutePath());
        }
        catch (RestoreAbortException e)
        {
            // The abort is reported against this file before being rethrown so restore can end the
            // whole run.
            statusLog.reportEvent(e.getMessage(), localFile.getAbsolutePath(), -1);
            throw e;
        }
        catch (Exception ex)
        {
            statusLog.logError(ex.getMessage());
            statusLog.reportEvent(ex.getMessage(), localFile.getAbsolutePath(), -1);
            return;
        }

        // Permissions are set only after a successful restore, with onlineRestore and
        // increaseSkipCount both false, so this path never changes totalSize or skippedCount.
        if (entry.getPermission() != null && !"".equals(entry.getPermission()))
        {
            this.restorePermissions(new RestoreCommand(entry.getPath(), 
            						toLocalFile(entry.getPath()).getAbsolutePath(), 
            						entry.getPermission()), false, entry.getSize(), false,
									FileUtils.isAlias(localFile));
        }
        
        restoredCount++;

        
        statusLog.updateFileProgress(new Long(-1));
    }

    /**
     * Checks that the chain links up. For each entry after the first, its path must equal the
     * previous entry's algorithm value, and its status must equal the previous entry's hash. An
     * empty or one-entry list always passes.
     */
    final boolean checkDeltaChain(ArrayList chainList)
    {
        String pathString = "";
        String status = "";
        for (int i = 0; i < chainList.size(); i++)
        {
            ChecksumInfo checksum = (ChecksumInfo) chainList.get(i);

            if (i != 0)
            {
                if (!pathString.equals(checksum.getPath()) || !status.equals(checksum.getStatus()))
                {
                    return false;
                }
            }

            pathString = checksum.getAlgorithm();
            status = checksum.getHash();
        }

        return true;
    }

    /**
     * Reapplies stored metadata from a permission string of the form "OS=" plus a three-letter tag
     * and tagged fields. It runs only on Mac or when overwrite is set, only when the local file
     * exists, and only when the local file name matches the original's. When the current metadata
     * already matches, it logs that instead of writing. Failures are logged and never thrown.
     */
    private final void restorePermissions(RestoreCommand restoreCmd, boolean onlineRestore, long fileSize, boolean increaseSkipCount, boolean exactCheck)
    {
        if (AppFlags.isMac || this.overwrite)
        {
	        String origPath = restoreCmd.getOriginalPath();
	        String localPath = restoreCmd.getLocalPath();
	        String permit = restoreCmd.getPermission();
	        
	        // need to handle the parsing of information.
	        if(permit == null || permit.length() < "OS=".length() + 3)
	        {
	        return;
	        }
	        
	        // Example: "OS=WINATTR=32SD=xyz" yields osIndex 3 and the tag "WIN".
	        int osIndex = permit.indexOf("OS=") + "OS=".length();
	        
	        if(permit.length() < osIndex + 3)
	        {
	        return;
	        }
	        
	        // A tag that is none of WIN, LIN or MAC falls through every branch, so nothing is
	        // written.
	        String osNameTemp = permit.substring(osIndex, osIndex + 3);
	        		
	        File targetFilePath = new File(localPath);
            if(!FileUtils.exists(targetFilePath))
            {
                // the target file path might not exist
                String errorMsg = messages.formatMessage("BS_FILE_DOES_NOT_EXIST", localPath);
        
                statusLog.logError(errorMsg);
                statusLog.reportEvent(errorMsg, localPath, -1);
                return;
            }        
	        
            // Only the file name part is compared, so a restore into a different folder still
            // qualifies, while a renamed target gets nothing.
            if(isSameName(origPath, localPath))
            {
    	        if("WIN".equals(osNameTemp))
    	        {
    	        	if (useNativeAttrs)
    	        	{
	    	        	// read attributes and security descriptor
	    	        	try
	    	        	{
			                int attrIndex = permit.indexOf("ATTR=") + "ATTR=".length();       
			                int sdIndex = permit.indexOf("SD=");
			                		
			                if(attrIndex >= 0 && sdIndex >= 0)
			                {
			                    // Continuing the example, attrStr is "32" and secDesStr is "xyz".
			                    // An empty attribute string counts as 0.
			                    String attrStr = permit.substring(attrIndex, sdIndex);
			                    String secDesStr = permit.substring(sdIndex + "SD=".length());			                    
			                    
			                    int attr = (attrStr == null || "".equals(attrStr)) ? 0 : Integer.parseInt(attrStr);
			                    
			                    String currentSecDes = this.winUtil.getWinSecurityDescriptor(localPath, this.securityContext);
			                    
			                    int currentAttrInt = this.winUtil.getFileAttr(localPath);
			                    
	    		                // Counts as unchanged when the descriptors match, allowing an
	    		                // extra "AI" tail on either side, and the attributes are equal; or
	    		                // when the backup has an empty descriptor and attribute 0.
	    		                if(isSameSecurityDescriptor(currentSecDes, secDesStr) && 
	    		                		(currentAttrInt == attr || ("".equals(secDesStr) && 0 == attr)))
	    		                {
	    		                    String sucMsg = messages.formatMessage("BS_SAME_PERMISSION_FOUND", localPath);
	    		                    
	    		                    if(onlineRestore)
	    		                    {
	    		                        sucMsg = messages.formatMessage("ONLINE_RESTORE_CMD_SAME_FILE_MSG", localPath);
	    		                    }
	    		                    
	    		                    statusLog.logInfo(sucMsg);
	    		                    statusLog.reportEvent(sucMsg, "", -1);
	    		                    
	    		                    if (increaseSkipCount)
	    		                    {
	    			                	this.totalSize -= fileSize;
	    				                this.skippedCount++;
	    				                statusLog.updateFileProgress(new Long(-1));
	    		                    }
	    		                    
	    		                    return;
	    		                }
	    		                
                                String setPermitMsg = messages.getMessage(messages.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", messages.getMessage("BS_FPERMIT_SET_PERMISSION")));
                                
                                String msg = messages.formatMessage("BS_GENERAL_MSG", setPermitMsg, localPath);
                                
                                statusLog.logInfo(msg);
                                statusLog.reportEvent(setPermitMsg, localPath, -1);
                                
                                // Only the call made from restore for an existing file passes
                                // increaseSkipCount. For it, rewriting metadata counts as a
                                // restore and takes the file's size off totalSize.
                                if (increaseSkipCount)
                                {
		                        	this.totalSize -= fileSize;
		                            this.restoredCount++;
		                            statusLog.updateFileProgress(new Long(-1));
                                }
                                
                                // paths from the protected path list are set through a separate call
			                	if (isExcluded(localPath))
			                	{
			                		// Paths on the protected list take the other winUtil call,
			                		// which gets the descriptor string but not the attributes, and
			                		// the method ends there.
			                		this.winUtil.TJ(localPath, secDesStr);
			                		return;
			                	}
			                	
	                            this.winUtil.setFileAttrWithSecurityDescriptor(localPath, secDesStr, attr);	                        
	                            return;
			                }
	    	        	}
	    	        	catch(Exception e)
	    	        	{
	    	        		// not setting permission if this part has exceptions.
		                    String msg = messages.formatMessage("BS_FPERMIT_SET_PERMISSION_FAIL", localPath);
		                    statusLog.logWarning(msg);
		                    statusLog.reportEvent(msg,"", -1);
		                    return;
	    	        	}
    	        	}
    	        	else
    	        	{
    	        		// The permission data came from Windows but native attribute support is
    	        		// off, so the failure is only logged, with the resource wording on Mac.
    	        		String errorMsg = messages.formatMessage("BS_FPERMIT_SET_PERMISSION_FAIL", localPath);
        
		                if (AppFlags.isMac)
		                {
		                    errorMsg = messages.formatMessage("BS_FPERMIT_SET_RESOURCE_FAIL", localPath);
		                }
		        
		                statusLog.logError(errorMsg);
    	            }
    	        }
    	        else if("LIN".equals(osNameTemp))
    	        {
    	        	if (AppFlags.isLinux)
    	        	{
    	        		// read group, owner and mode
	    	        	try
	    	        	{
			                int gidIndex = permit.indexOf("GID=") + "GID=".length();       
			                int uidIndex = permit.indexOf("UID=") + "UID=".length();       
			                int sdIndex = permit.indexOf("SD=") + "SD=".length();
			                
			                if (gidIndex >= 0 && uidIndex >= 0 && sdIndex >= 0)
			                {
				                // Fields are cut between the markers. "GID=100UID=1000SD=420"
				                // gives gid 100, uid 1000 and mode 420; an empty field counts as
				                // 0.
				                String gidStr = permit.substring(gidIndex, permit.indexOf("UID="));
				                int backupGid = (gidStr == null || "".equals(gidStr)) ? 0 : Integer.parseInt(gidStr);
			                    
			                    String uidStr = permit.substring(uidIndex, permit.indexOf("SD="));
			                    int backupUid = (uidStr == null || "".equals(uidStr)) ? 0 : Integer.parseInt(uidStr);
			                    
			                    String secDesStr = permit.substring(sdIndex);
			                    int backupSecDesInt = (secDesStr == null || "".equals(secDesStr)) ? 0 : Integer.parseInt(secDesStr);
			                    
	    		                int currentGid = unixUtil.getGid(localPath);
	    		                int currentUid = unixUtil.getUid(localPath);
	    		                int currentSecDesInt = unixUtil.getMode(localPath);
	    		                
	    		                // Unlike the Windows branch, a match here leaves totalSize and the
	    		                // counters untouched, whatever increaseSkipCount says.
	    		                if(backupGid == currentGid &&
	    		                		backupUid == currentUid &&
	    		                		backupSecDesInt == currentSecDesInt)
	    		                {
	    		                    String sucMsg = messages.formatMessage("BS_SAME_PERMISSION_FOUND", localPath);
	    		                    
	    		                    if(onlineRestore)
	    		                    {
	    		                        sucMsg = messages.formatMessage("ONLINE_RESTORE_CMD_SAME_FILE_MSG", localPath);
	    		                    }
	    		                    
	    		                    statusLog.logInfo(sucMsg);
	    		                    statusLog.reportEvent(sucMsg, "", -1);
	    		                    return;
	    		                }
	    		                
                                String setPermitMsg = messages.getMessage(messages.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", messages.getMessage("BS_FPERMIT_SET_PERMISSION")));
                                
                                String msg = messages.formatMessage("BS_GENERAL_MSG", setPermitMsg, localPath);
                                
                                statusLog.logInfo(msg);
                                statusLog.reportEvent(setPermitMsg, localPath, -1);
                                
                                // Owner, group and mode are written together in one call; note the
                                // uid comes before the gid here.
                                this.unixUtil.setPermission(localPath, backupUid, backupGid, backupSecDesInt);	                        
	                            return;
			                }
	    	        	}
	    	        	catch(Exception e)
	    	        	{
	    	        		// not setting permission if this part has exceptions.
                        String msg = messages.formatMessage("BS_FPERMIT_SET_PERMISSION_FAIL", localPath);
                        statusLog.logWarning(msg);
                        statusLog.reportEvent(msg,"", -1);
	    	        		return;
	    	        	}
    	        	}
    	        	else
    	        	{                
                        String errorMsg = messages.formatMessage("BS_FPERMIT_SET_PERMISSION_FAIL", localPath);
                        
                        if (AppFlags.isMac)
                        {
                            errorMsg = messages.formatMessage("BS_FPERMIT_SET_RESOURCE_FAIL", localPath);
                        }
                        
                        statusLog.logError(errorMsg);
    	            }
    	        }
    	        else if("MAC".equals(osNameTemp))
    	        {
	    	        if(FileRestorer.isModernMac)
	    	        {
	    	            try
	    	            {
							// The info text is everything between "INFO=" and "FORK="; forkSize is
							// never filled, since fork length is handled in restoreWithDelta.
							int infoIndex = permit.indexOf("INFO=") + "INFO=".length();
							int forkIndex = permit.indexOf("FORK=");
										
							if(infoIndex >= 0 && forkIndex >= 0)
							{
								String infoBase64 = permit.substring(infoIndex, forkIndex);
								String forkSize = "";

								String currentFileInfoBase64 = macUtil.getFileInfo(localPath);
								
                                // exactCheck is the caller's alias flag for the local file and is
                                // passed to the comparison as its alias switch.
                                if(isSameMacInfo(currentFileInfoBase64, infoBase64, exactCheck))
                                {
                                    String sucMsg = messages.formatMessage("BS_SAME_RESOURCE_FOUND", localPath);
                                    
                                    if(onlineRestore)
                                    {
                                        sucMsg = messages.formatMessage("ONLINE_RESTORE_CMD_SAME_FILE_MSG", localPath);
                                    }
                                    
                                    statusLog.logInfo(sucMsg);
                                    statusLog.reportEvent(sucMsg, "", -1);
                                    return;
                                }
								
								String setResourceMsg = messages.getMessage("BS_FRESOURCE_SET_RESOURCE");
								
								String msg = messages.formatMessage("BS_GENERAL_MSG", setResourceMsg, localPath);
								
								statusLog.logInfo(msg);
								statusLog.reportEvent(setResourceMsg, localPath, -1);
								
                                // An empty info string is announced as being set but returns
                                // before anything is written.
                                if ("".equals(infoBase64) && infoBase64 != null)
                                {
                                    return;
                                }

								this.macUtil.restoreFileInfo(localPath, infoBase64);								
							}
						}
						catch(Exception e)
						{
						    // Failures are written to standard output as well as logged as
						    // warnings; the restore carries on.
						    System.out.println(e.getMessage());
	                        String msg = messages.formatMessage("BS_FPERMIT_SET_RESOURCE_FAIL", localPath);
	                        statusLog.logWarning(msg);
	                        statusLog.reportEvent(msg,"", -1);
						}
    	            }
    	            else
    	            {
	                    String errorMsg = messages.formatMessage("BS_FPERMIT_SET_PERMISSION_FAIL", localPath);
	            
	                    if (AppFlags.isMac)
	                    {
	                        errorMsg = messages.formatMessage("BS_FPERMIT_SET_RESOURCE_FAIL", localPath);
	                    }
	            
	                    statusLog.logError(errorMsg);
    	            }
    	        }
	        }
        }        
    }
    
    /**
     * Returns true when both paths end in the same file name, ignoring their folders; "/a/x.txt"
     * and "/b/x.txt" match.
     */
    private final boolean isSameName(String origPath, String path)
    {
        File originalFilePath = new File(origPath);
        File targetFilePath = new File(path);

        if(originalFilePath.getName().equals(targetFilePath.getName()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Zeroes a static counter shared by every restorer in the process; the constructor calls it,
     * so building a new restorer resets progress for any restorer still running.
     */
    public final void resetProgress()
    {
        RestoreState.progress = 0;
    }
    
    /**
     * Exact, case-sensitive string match against PathUtil's protected list; a path that differs
     * only in separators or case is not excluded.
     */
    public final boolean isExcluded(String path)
    {
    	String[] protectedPaths = PathUtil.getProtectedPaths();
    	
    	for(int i = 0; i < protectedPaths.length; i++)
    	{
    		if (path.equals(protectedPaths[i]))
    		{
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Identical strings match at once. A null str1 throws NullPointerException, which
     * restorePermissions catches as a failed permission set. UTF-8 is supported on every Java
     * platform, so the catch returns false only in theory.
     */
    public final boolean isSameSecurityDescriptor(String str1, String str2)
    {
        if(str1.equals(str2))
        {
            return true;
        }
        try
        {
            int sddlLen1 = str1.getBytes("UTF8").length;
            int sddlLen2 = str2.getBytes("UTF8").length;
        
            final String tail = "AI";
            int tailLen = tail.getBytes("UTF8").length;
            
            // Strings that are not identical count as the same when one is the other with the "AI"
            // tail added, so their UTF-8 lengths differ by its 2 bytes.
            if(Math.abs(sddlLen1 - sddlLen2) == tailLen && (str1.equals(str2 + tail) || str2.equals(str1 + tail)))
            {
                return true;
            }
            return false;
        }
        catch(UnsupportedEncodingException e)
        {
            return false;
        }
    }
    
    /**
     * Decodes both strings and lets macUtil compare them. Any failure, such as undecodable input,
     * returns false, so restorePermissions goes ahead and writes the backed-up info.
     */
    public final boolean isSameMacInfo(String byteStr1, String byteStr2, boolean compareAlias)
    {
        try
        {
            byte[] byteArrFileInfo1 = ByteUtil.decode(byteStr1);
            byte[] byteArrFileInfo2 = ByteUtil.decode(byteStr2);
            return macUtil.isInfoEqual(byteArrFileInfo1, byteArrFileInfo2, compareAlias);
        }
        catch(Exception e)
        {
            return false;
        }
    }

    /**
     * Windows uses winUtil and does nothing if it is missing; other systems call
     * File.setLastModified through reflection. Errors are logged and never thrown, so a bad
     * timestamp never stops the directory creation that calls this.
     */
    protected final void setLastModified(File checkFile, long dateTime)
    {
        try
        {
       	    if(AppFlags.isWindows)
       	    {
	            if(winUtil != null)
	            		winUtil.setLastModified(checkFile.getAbsolutePath(), dateTime);
       	    }
       	    else 
                checkFile.getClass().getMethod("setLastModified", new Class[] {long.class}).invoke(checkFile, new Object[] {new Long(dateTime)});
        }
        catch (Exception e)
        {
            statusLog.logException(e);
        }
    }

    /**
     * Returns true when the file should be overwritten. A stored choice of 3 skips without asking,
     * and 2 overwrites without asking. Otherwise the dialog result is stored in userChoice, so a 2
     * or 3 sticks for the rest of the run. Results 1, 3 and 4 skip; everything else overwrites.
     */
    protected boolean askOverwrite(File checkFile, long fileSize) throws IOException
    {
        if (userChoice == 3)
        {
            String skipMsg = messages.getMessage(messages.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", "ONLINE_RESTORE_CMD_SKIP_MSG", ("\"" + checkFile.getAbsolutePath() + "\"")));
            statusLog.logWarning(skipMsg);
			statusLog.reportEvent(skipMsg, "", -1);
            // A skip takes the file's size off the expected total and counts it, matching the
            // unchanged-file skip in restore.
            totalSize = totalSize - fileSize;
            skippedCount++;
            statusLog.updateFileProgress(new Long(-1));
            return false;
        }
        if (userChoice == 2)
        {
            return true;
        }

		userChoice = DialogUtil.showOverwriteDialog(parentDialog, checkFile.getAbsolutePath());
        if ((userChoice == 1) || 
            (userChoice == 3) ||
            (userChoice == 4))
        {
            String skipMsg = messages.getMessage(messages.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", "ONLINE_RESTORE_CMD_SKIP_MSG", ("\"" + checkFile.getAbsolutePath() + "\"")));
            statusLog.logWarning(messages.formatMessage("BS_GENERAL_MSG", skipMsg, checkFile.getAbsolutePath()));
            statusLog.reportEvent(skipMsg, checkFile.getAbsolutePath(), -1);
            this.totalSize = totalSize - fileSize;
            this.skippedCount++;
            statusLog.updateFileProgress(new Long(-1));
            return false;
        }
        if (userChoice == 0)
        {
            return true;
        }

        return true;
    }
    
    /**
     * Maps the choice dialog to a string: result 2 gives "skip", 0 or -1 gives "cancel", and any
     * other result returns the text the user typed.
     */
    public String getChoice()
    {
        UserChoice choice = DialogHelper.showChoiceDialog(parentDialog);
        int result = choice.getResult();
        
        if (result == 2)
        {
            return "skip";
        }
        else if(result != 0 && result != -1)
        {
        	return choice.getInput();
        }
        
        return "cancel";
    }

    /**
     * Replaces the key given to restorers created after this call; a restorer that is already
     * running keeps the key it was built with.
     */
    public final void setEncryptionKey(String encryptionKey)
    {
        this.encryptionKey = encryptionKey;
    }

    /**
     * Runs a BackupRegistry with this restorer's connection settings and extraInfo. It shares no
     * counters or listeners with restore.
     */
    public final void restoreRemote() throws IOException
    {
        BackupRegistry registry = new BackupRegistry(settings, accountId, backupSetId, serverAddress, encryptionKey, statusLog,
                                                     parentDialog);
        registry.execute(extraInfo);
    }

    protected final File getDestDir()
    {
        return destDir;
    }

    /**
     * Package-level static accessors give helper classes read and write access to private state;
     * each setter returns the value it stored. setStopped is how a stop request reaches the loops
     * in restore and restoreWithDelta.
     */
    static final boolean setStopped(FileRestorer restorer, boolean stopped)
    {
        restorer.stopped = stopped;
        return stopped;
    }

    static final DeltaSession getDeltaSession(FileRestorer restorer)
    {
        return restorer.deltaContext;
    }

    /**
     * lastUpdate and elapsed are only stored and read back here; the accessors are the only code
     * shown that touches them.
     */
    static final long setLastUpdate(FileRestorer restorer, long lastUpdate)
    {
        restorer.lastUpdate = lastUpdate;
        return lastUpdate;
    }

    static final long getLastUpdate(FileRestorer restorer)
    {
        return restorer.lastUpdate;
    }

    static final LogEventDispatcher getStatusLog(FileRestorer restorer)
    {
        return restorer.statusLog;
    }

    static final long getTotalSize(FileRestorer restorer)
    {
        return restorer.totalSize;
    }

    static final long setElapsed(FileRestorer restorer, long elapsed)
    {
        restorer.elapsed = elapsed;
        return elapsed;
    }

    static final long getElapsed(FileRestorer restorer)
    {
        return restorer.elapsed;
    }

    static final long getStartTime(FileRestorer restorer)
    {
        return restorer.startTime;
    }

    /**
     * restoredCount rises once per fully restored file and, in the Windows permission branch, once
     * per rewritten unchanged file.
     */
    static final int getRestoredCount(FileRestorer restorer)
    {
        return restorer.restoredCount;
    }

    static final int getSkippedCount(FileRestorer restorer)
    {
        return restorer.skippedCount;
    }
}
