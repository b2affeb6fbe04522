/*
 * Runs one backup set on the thread that calls run: doBackup does the work and cleanup always
 * follows. doBackup refuses to start while another run's lock file is fresh, starts the IPC
 * thread, runs the pre-backup config, maps UNC shares on Windows and, when shadow copy is enabled
 * and allowed, may wait for a snapshot and then create one. It then builds the remote tree
 * (finished by a background thread) and the local tree, hands both to a FileList and frees them.
 * The RequestGenerator then fills a bounded queue that a dispatcher thread drains. The outer
 * finally releases the trees, writes the end log and records the final status. The package-level
 * static accessors expose the private state to BackupSetLogListener.
 */
package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;
import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obc.core.bset.file.ShadowCopy;
import com.ixdaria.obc.core.bset.file.ShadowExpt;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BackupSetRunner
        extends BackupTask
{
    private static final boolean DEBUG_MODE = BuildFlags.isWindows;
    private String getJULetter[][] = {
        null, null, null, null, null, null,
        null, null, null, null, null, null,
        null, null, null, null, null, null,
        null, null, null, null, null, null,
        null, null
    };
    /**
     * Created with the runner but started only in doBackup once the lock check passes. A Thread
     * can be started only once, so calling run a second time on the same runner would throw
     * IllegalThreadStateException here.
     */
    private Thread ipcThread = new IpcThread(this, "[Thread][ipcThread]");
    /**
     * Started only on the snapshot path, after the wait for another snapshot ends without timing
     * out.
     */
    private Thread shadowCopyThread = new ShadowCopyThread(this, "[Thread][ShadowCopy]");
    /**
     * Added to backupSetEvent in the constructor and removed in cleanup.
     */
    private EventListener logListener = new BackupSetLogListener(this);
    private static final boolean SHADOW_COPY_ENABLED = BuildFlags.hasShadowCopy && !BuildFlags.isFree;
    /**
     * Evaluated once at class load. On non-Mac builds the short-circuit means os.version is never
     * read. Every version but 10.0 and 10.1 counts, 10.10 included.
     */
    protected static boolean MAC_OS_10_2_OR_LATER = BuildFlags.isMac && !System.getProperty("os.version").matches("10\\.[01](\\..*)?");

    /**
     * Turns status keys such as BS_STOP_SUCCESS into display text. logFinalStatus compares against
     * this text, so both sides of that comparison come from this one bundle.
     */
    private MessageBundle sysInfo = ConfigStore.getMessageBundle();
    /**
     * The log listener releases this lock and pauseLockFinal on every stop event, so threads
     * waiting on them are not left blocked.
     */
    private RunState pauseLock;
    private RunState pauseLockFinal;
    /**
     * Shared by the RequestGenerator, which fills it, and the dispatcher, which drains it. It is
     * created bounded in the constructor.
     */
    private RequestQueue requestQueue;
    private LocalFileNode localTree;
    private RemoteTree remoteTree;
    private RequestGenerator backupSetTask;
    private LogWriter logWriter;
    private ConfigStore owner;
    private AppContext backupSetInfo;
    private boolean finished;
    private BackupSetEvent backupSetEvent;
    private ClientInfo fileFilter;
    private ShadowCopy shadowCopy;
    /**
     * Generated in initLogWriter during construction, which happens before the RequestGenerator is
     * built with this key.
     */
    private String hostKey;
    private File backupDir;
    private Thread treeBuilderThread;
    /**
     * Resolved under the user home in doBackup. Each backup set gets a subdirectory named by its
     * id, which holds the running lock file.
     */
    private static final String IPC_DIR = new StringBuffer().append("ipc").append(File.separator).append("BackupSet").toString();
private FileList fileList;
private boolean shadowCopyEnabled;
private boolean paidUser;
private File sourceDir;
private String statusTag = "[info]"; // info/warn/erro
private String extraFlags;

    // for Windows Utility, Prompting drive for credential
    public static WindowsUtil windowsUtil = null;

    /**
     * Set only on Linux builds and stays null on every other platform.
     */
    protected static NativeBase volumeShadowHelper = null;

    /**
     * Both platform helpers are created once per class: windowsUtil only on Windows and
     * volumeShadowHelper only on Linux. Code elsewhere has to null-check them, as doBackup's UNC
     * step does.
     */
    static
    {
        if (BuildFlags.isWindows)
        {
            windowsUtil = new WindowsUtil();
        }

        if (BuildFlags.isLinux)
        {
            volumeShadowHelper = NativeBase.getInstance();
        }
    }

    /**
     * Delegates with empty extra flags.
     */
    public BackupSetRunner(ConfigStore configStore, String backupSetName, BackupSetEvent backupSetEvent, String deltaType)
    {
        this(configStore, backupSetName, backupSetEvent, deltaType, "");
    }

    /**
     * Order matters here. The listener is registered and initLogWriter produces hostKey before the
     * RequestGenerator is built. The named backup set must exist in the profile, because its entry
     * is dereferenced straight away.
     */
    public BackupSetRunner(ConfigStore configStore, String backupSetName, BackupSetEvent backupSetEvent, String deltaType, String extraFlags)
    {
        super(backupSetEvent);
        finished = false;
        pauseLock = new RunState();
        pauseLockFinal = new RunState();
        requestQueue = new BoundedRequestQueue(2);
        this.owner = configStore;

        backupSetInfo = owner.getProfile().findEntryByName(backupSetName);

        backupDir = owner.getUserHome();
        this.backupSetEvent = backupSetEvent;
        fileFilter = new ClientInfo();
        backupSetEvent.addListener(logListener);
        shadowCopyEnabled = owner.getProfile().findEntryByName(backupSetName).isShadowCopyEnabled();
        paidUser = owner.getProfile().isHidden();
        initLogWriter();

        // fileList is still null at this point. The real list is handed over later through
        // setFileList in dispatchBackup.
        backupSetTask = new RequestGenerator(fileList, this.backupSetEvent, backupSetInfo, hostKey, requestQueue, fileFilter, owner, deltaType);
        this.extraFlags = extraFlags;

        // The preferred directory is used only if the backup set accepts it. Otherwise the default
        // directory becomes the source for both tree builds.
        sourceDir = backupSetInfo.getPreferredDir();
        if (!backupSetInfo.isValidDir(sourceDir))
            sourceDir = backupSetInfo.getDefaultDir();
    }

    /**
     * Any exception from doBackup is printed and reported through fireLogErrorEvent. cleanup then
     * closes the log and fires the completed event with the tag chosen by logFinalStatus.
     */
    public final void run()
    {
        try
        {
            doBackup();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            backupSetEvent.fireLogErrorEvent(e.getMessage());
        }
        finally
        {
            cleanup();
        }
    }

    private final void doBackup()
            throws IOException, InterruptedException
    {
        // Resets the flag shared with every other BackupTask, so a stop left over from an earlier
        // run does not end this run at once.
        stopped = false;
             shadowCopy = new ShadowCopy(backupSetEvent);

             // The one-time preparation runs only while the settings are not yet marked as
             // prepared.
             if (!owner.getSettings().isPrepared())
             {
            prepare();
        }

            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
            // The start message carries the product name with its build version plus
            // AppConfig.version, and it goes to the local, backup and server logs.
            final String productName = new StringBuffer().append(BuildFlags.productName).append(" (").append(BuildFlags.getVersion()).append(")").toString();
            final String msg = sysInfo.formatMessage("BS_START", productName, AppConfig.version);

            backupSetEvent.fireLogInfoEvent(msg);
            backupSetEvent.fireLogBackupEvent(msg, "", -1);
            backupSetEvent.fireLogServerInfoEvent(msg);

        backupSetEvent.fireStartBackupEvent("");

        File ipcDir = new File(backupDir, IPC_DIR);
            File ipcDirTag = new File(ipcDir, backupSetInfo.getId());
            File lockFile = new File(ipcDirTag, "running");

             try
             {
            // another run of this backup set touched the lock file within the last 5 minutes
            if (lockFile.exists() && lockFile.lastModified() > System.currentTimeMillis() - 300000L)
            {
                new RunState().pause(1000);

                backupSetEvent.fireInterruptedByRunning("BS_STILL_RUNNING");

                // This return still passes through the outer finally. Permissions are reset, the
                // end log is written and the final status is logged for a run that never started,
                // while afterBackup is skipped.
                return;
            }

            // Started only after the lock check, so a refused run never starts the IPC thread.
            this.ipcThread.start();

            // The pre-backup config runs before drive mapping and any snapshot. Its post-backup
            // counterpart sits in the finally of the next try, so it is skipped if anything up to
            // that try throws.
            beforeBackup(backupSetInfo.getPreBackupConfig());

            // for Windows Utility, Prompting drive for credential
            if (windowsUtil != null)
            {
                // Each distinct share root among the selected sources is mapped once with the
                // backup set's credentials.
                final ArrayList uncPaths = collectUncPaths(backupSetInfo.getSelectedSources());
                for (int i = 0; i < uncPaths.size(); i++)
                {
                    final String driveName = (String) uncPaths.get(i);

                    final String userName = backupSetInfo.getUser();
                    if (userName == null || "".equals(userName))
                        continue; // skip if null
                    try
                    {
                        String login = userName;
                        // When a domain is set, the login becomes domain, separator and user
                        // joined. For example, domain office and user bob give office\bob on
                        // Windows. A null or empty domain leaves the bare user name.
                        if (!("".equals(backupSetInfo.getDomain())
                            || (backupSetInfo.getDomain() == null)))
                        {
                            // combine both paths
                            login = new StringBuffer().append(backupSetInfo.getDomain()).append(File.separator).append(backupSetInfo.getUser()).toString();
                        }
                        windowsUtil.netUse(login, backupSetInfo.getPassword(), driveName);
                    }
                    catch (IOException ie)
                    {
                        // A failed mapping only raises a warning naming the share, and the backup
                        // goes on without that share.
                        backupSetEvent.fireLogWarnEvent(new StringBuffer().append("\"").append(driveName).append("\" ").append(ie.getMessage()).toString());
                    }
                }
            }

            try
            {
                // Shadow copy needs the set to enable it, paidUser to be true and a full build.
                // When the first and third hold but not the second, only an informational notice
                // is logged.
                boolean paid = BuildFlags.isFullBuild;

                if (shadowCopyEnabled && !paidUser && paid)
                {
                    backupSetEvent.fireLogInfoEvent(sysInfo.getMessage("SC_PAID_TO_ENABLE"));
                }
                if (shadowCopyEnabled && paidUser == true && paid)
                {

                    File scTagDir = new File(owner.getAppHome(), new StringBuffer().append("ipc").append(File.separator).append("ShadowCopy").toString());
                    File lock = new File(scTagDir, "running");

                    // When ShadowCopy.l is false, the whole snapshot path below is skipped.
                    boolean leaveShadowOpen = ShadowCopy.l;

                    if (leaveShadowOpen)
                    {
                        final Collection shadowLetters = backupSetInfo.getShadowCopyVolumes();
                        boolean timeout = false;
                        final long current = System.currentTimeMillis();
                        if (shadowLetters.size() != 0)
                        {
                            // Only volumes that filterVolumes accepts are snapshotted. If none
                            // remain, no snapshot is attempted and no wait happens.
                            final ArrayList targetLetters = filterVolumes(shadowLetters);
                            if (targetLetters.size() != 0)
                            {
                                // While the shared snapshot lock is fresh, the loop checks it
                                // again every minute. It ends when the lock is stale or gone, when
                                // the run is stopped, or after the timeout, and the timeout falls
                                // back to a run without a snapshot.
                                while (true)
                                {
                                    if (stopped)
                                    {
                                        // Returning here still runs afterBackup and the outer
                                        // finally.
                                        return;
                                    }

                                    // give up waiting for another snapshot after 10 minutes
                                    if (System.currentTimeMillis() - current > 600000L)
                                    {
                                        timeout = true;
                                        break;
                                    }

                                    // A lock touched within the last five minutes counts as
                                    // another snapshot in progress.
                                    if (lock.exists() && lock.lastModified() > System.currentTimeMillis() - 300000L)
                                    {
                                        backupSetEvent.fireLogInfoEvent(sysInfo.getMessage("VSS_E_SNAPSHOT_SET_IN_PROGRESS"));
                                        backupSetEvent.fireLogInfoEvent(sysInfo.getMessage("SC_WAITING"));
                                        backupSetEvent.fireLogBackupEvent(sysInfo.getMessage("VSS_E_SNAPSHOT_SET_IN_PROGRESS"), "", -1);
                                        backupSetEvent.fireLogBackupEvent(sysInfo.getMessage("SC_WAITING"), "", -1);

                                        new RunState().pause(60000L);
                                    }
                                    else
                                    {
                                        break;
                                    }
                                }
                                if (timeout)
                                {
                                    backupSetEvent.fireLogInfoEvent(sysInfo.getMessage("SC_NORMAL_RUN"));
                                    backupSetEvent.fireLogBackupEvent(sysInfo.getMessage("SC_NORMAL_RUN"), "", -1);
                                }
                                else
                                {
                                    // The snapshot thread starts before the start-snapshot event
                                    // is fired and before the snapshot request for the filtered
                                    // letters.
                                    shadowCopyThread.start();
                                    backupSetEvent.fireStartSnapShotEvent("");

                                    ShadowCopyHelper.initialize();

                                    shadowCopy.getVolumeShadowName(targetLetters, DebugLog.debugMode);
                                }
                            }
                        }
                    }
                }// shadow copy

                // The FileList is created only here, after any snapshot, and dispatchBackup later
                // hands it to the RequestGenerator.
                fileList = new FileList(backupSetInfo, backupSetEvent, DebugLog.debugMode);
                // The remote tree comes first so that its background builder runs while the local
                // tree is read, and the join below waits for it.
                buildRemoteTree();
                buildLocalTree();
                if (treeBuilderThread != null)
                {
                    treeBuilderThread.join(); // finish building remote tree before empty it
                }
                // beginUpdate is paired with the endUpdate in the finally below, so the list
                // leaves update mode even when cleanup or dispatch throws.
                fileList.beginUpdate();
            try
            {
                    cleanupTrees();
                    // The backup is dispatched when no snapshot was made or the snapshot still
                    // exists. A snapshot that was created but has since vanished is reported as an
                    // error instead.
                    if (!shadowCopy.IsSnapShotCreated() || shadowCopy.isSnapShotExist())
                    {
                        dispatchBackup();
                    }
                    else
                    {
                        backupSetEvent.fireLogErrorEvent(sysInfo.getMessage("SC_MISSING"));
                    }
                    return;
                } finally
                {
                    fileList.endUpdate();
                }

              } catch (ShadowExpt oe)
            {
                // A ShadowExpt is only reported. afterBackup and the outer finally still run.
                backupSetEvent.fireLogErrorEvent(oe.getMessage());
            } finally
            {
        afterBackup(backupSetInfo.getPostBackupConfig());
        }
        } finally
        {
           // On Linux and Mac this sets the ipc directory tree to mode 755 before the trees are
           // released.
           setPermissionsRecursive(ipcDir.getAbsolutePath());

            // Either tree is still null if the run stopped or returned before that tree was built.
            if (localTree != null)
            {
                localTree.unlockTree();
            }
            if (remoteTree != null)
            {
                remoteTree.close();
            }

        // Set before the end log is sent, so isFinished can already be true while the end log and
        // final status are still being written.
        finished = true;

            // Only a snapshot that was actually created is told that the backup has finished.
            if (shadowCopy != null && shadowCopy.IsSnapShotCreated())
            {
                shadowCopy.SetBackupfinish(true);
            }

            writeEndLog();
            // The status key left by the listener or the generator is turned into message text
            // here, and logFinalStatus compares that text.
            logFinalStatus(sysInfo.getMessage(backupSetTask.getStopStatus()));
        }
    }

    // Construct a complete tree from remote list
    private final void buildRemoteTree()
    throws EOFException, TreeException
    {
            // If this or the later check returns early, treeBuilderThread stays null and doBackup
            // skips the join.
            if (stopped)
            {
                return;
            }
        // The tree is first built synchronously from the source directory's remote list, and then
        // RemoteTreeBuilder continues on this runner in the background.
        FileTree remoteList = RemoteTree.createRemoteList(sourceDir);
            remoteTree = new RemoteTree(remoteList, "ROOT");
            remoteTree.build();

        // 	Build the remote tree in the background as it could be very big
        Runnable treeBuilder = new RemoteTreeBuilder(this);
            if (stopped)
            {
                return;
            }
            // Kept in a field so that doBackup can join it before the trees are handed to the
            // FileList.
            treeBuilderThread = new Thread(treeBuilder, "Remote Tree Builder");
            treeBuilderThread.start();
    }

    private final void buildLocalTree()
        throws ShadowExpt, IOException
    {
            if (stopped)
            {
                return;
            }

        // The new tree is locked before browsing, and doBackup's outer finally unlocks the tree
        // held in the field. browse, given the backup set, the ShadowCopy and the event source,
        // returns the tree kept from then on.
        FileTree localList = LocalFileNode.createLocalTree(sourceDir);

            localTree = new LocalFileNode(localList);
            localTree.lockTree();

        // The start and finish messages go to the local and backup logs but not to the server.
        backupSetEvent.fireLogInfoEvent(sysInfo.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", sysInfo.getMessage("BS_START_READ_LOCAL_FILES")));
        backupSetEvent.fireLogBackupEvent(sysInfo.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", sysInfo.getMessage("BS_START_READ_LOCAL_FILES")), "", -1);

            localTree = localTree.browse(backupSetInfo, shadowCopy, backupSetEvent);

        backupSetEvent.fireLogInfoEvent(sysInfo.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER",
                                                   sysInfo.getMessage("BS_FINISH_READ_LOCAL_FILES"),
                                                   sysInfo.getMessage("BS_COMPLETE")));
        backupSetEvent.fireLogBackupEvent(sysInfo.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER",
                                                     sysInfo.getMessage("BS_FINISH_READ_LOCAL_FILES"),
                                                     sysInfo.getMessage("BS_COMPLETE")), "", -1);
    }

    private final void cleanupTrees()
    {
            if (stopped)
            {
                return;
            }
            // A failure while handing the trees to the FileList is only printed, and both trees
            // are released anyway.
            try
            {
            fileList.setTrees(remoteTree, localTree);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Releasing the local tree and clearing the remote tree before the repeated gc and
            // finalization requests lets their memory be reclaimed before dispatch. System.gc only
            // asks the JVM to collect.
            localTree.releaseTree();
            remoteTree.clear();
            System.gc();
            System.gc();
            System.gc();
            System.runFinalization();
    }

    private final void dispatchBackup()
            throws InterruptedException
    {
            if (stopped)
            {
                return;
            }
            // The dispatcher thread starts first and gets half a second before the generator runs
            // on this thread and fills the shared queue. This thread then waits for the dispatcher
            // to finish.
            BackupSetDispatcher dispatcher = new BackupSetDispatcher(backupSetEvent, requestQueue);
            Thread dispatcherThread = new Thread(dispatcher, new StringBuffer().append("[Thread][BackupSet Dispatcher][").append(backupSetInfo.getName()).append("]").toString());
            dispatcherThread.start();
            Thread.sleep(500);

            // Must come before run, because the generator was built while fileList was still null.
            backupSetTask.setFileList(fileList);
            backupSetTask.run();
            dispatcherThread.join();
    }

    private final void initLogWriter()
    {

        // Called from the constructor. hostKey has to exist before the LogWriter is made, and that
        // writer is opened at once and closed only in cleanup.
        hostKey = generateHostKey();
        logWriter = new LogWriter(backupSetInfo.getId(), hostKey, owner);
            logWriter.open();
    }

    private final void cleanup()
    {
            // Runs after every doBackup, including a failed one. statusTag is still [info] if
            // logFinalStatus never ran.
            if (logWriter != null)
            {
                logWriter.close();
            }
        backupSetEvent.fireCompletedEvent(statusTag);
        backupSetEvent.removeListener(logListener);
    }

    private final void writeEndLog()
    {
                Profile profile = owner.getProfile();
            String profileName = profile.getName();
            String profilePath = profile.getPath();
                String stopStatus = backupSetTask.getStopStatus();
                String bsetId = backupSetInfo.getId();
            // Any failure in sending the end log, stamping the time or saving settings is reported
            // as a log error rather than thrown, so the final status is still logged afterwards.
            try
            {
            new EndLogger(profileName, profilePath, bsetId, hostKey, fileFilter.getSummary(), stopStatus, owner).sendEndLog(backupSetEvent);
                // The last backup time is set only when the end log was sent without an exception.
                backupSetInfo.setLastBackupTime(System.currentTimeMillis());

            saveSettings(owner);
            }
            catch (Exception ee)
            {
            backupSetEvent.fireLogErrorEvent(ee);
            }
    }

    /**
     * Filter the list of volumes(letters) that need to perform SnapShot according to the backupset configurations.
     * Only the parent node of the selected directory was need to do the SnapShot.
     * For example: We have C: and D: drives.
     *              We select "C:\backup" and "D:\", then C:\ and D:\ will be shadow.
     *              We select "D:\backup" and "D:\data\ , then only D:\ will be shadow.
     */

    public final ArrayList filterVolumes(Collection volumes)
    {
        ArrayList backupVolumes = new ArrayList();
        // The HashMap keys collect each matching root once, so several selections on one drive
        // give a single entry. The values are unused, and the result follows HashMap iteration
        // order, not selection order.
        HashMap backupVolumesParentNode = new HashMap();

        // Get all local path volume name
        String[] localVolumes = PathUtil.getRoots();

        // According to backupSet configuration and local ,get the SnapShot required volume
        Iterator iter = volumes.iterator();
        while (iter.hasNext())
        {
            String backupsetVolume = (String) iter.next(); // e.g. "C:\TEST", "C:\"
            String originalLocalVolume = null;

            // The first root that is a prefix of the selection, or that the selection is a prefix
            // of, is taken. For example, C:\TEST matches root C:\. A selection that matches no
            // root is dropped without a message.
            for (int i = 0;i < localVolumes.length;i++)
            {
                String localVolume = PathUtil.normalizeRoot(localVolumes[i]);

                // If backupset volume start with local volume: put in HashMap
                if (backupsetVolume.startsWith(localVolume) || localVolume.startsWith(backupsetVolume))
                {
                    originalLocalVolume = localVolume;
                    backupVolumesParentNode.put(originalLocalVolume, "");
                    break;
                }
            }
        }

        Set backupVolumesParentNodeEntry = backupVolumesParentNode.entrySet();
        Iterator iter2 = backupVolumesParentNodeEntry.iterator();
        while (iter2.hasNext())
        {
            Map.Entry mapEntry = (Map.Entry) iter2.next();
            String backupVolume = (String) mapEntry.getKey();
            int backupParentNodeLevel = PathUtil.getDriveType(backupVolume);

            // Roots whose drive type is 3 are kept as their first two characters, so C:\ becomes
            // C:. Any other root is reported with SC_VOL_ERROR and left out.
            if (backupParentNodeLevel == 3)
            {
                backupVolumes.add(backupVolume.substring(0, 2));
            }
            else
            {
                backupSetEvent.fireLogInfoEvent(sysInfo.formatMessage("SC_VOL_ERROR", backupVolume));
            }
        }

        return backupVolumes;
    }

    public final void setPermissionsRecursive(String path)
        throws IOException, InterruptedException
    {
        // Runs chmod -R 755 on the path and waits for it to finish. On other platforms the method
        // does nothing.
        if (BuildFlags.isLinux || BuildFlags.isMac)
        {
            String protectCmd[] = new String[]{"/bin/chmod", "-R", "755", path};
            Runtime.getRuntime().exec(protectCmd).waitFor();
        }
    }

    private final void logFinalStatus(String stopStatus)
    {
        // stopStatus is already message text and is compared with the texts of the error and
        // success keys. Any other status, including warnings and every stop reason, is logged as a
        // warning with the [warn] tag. The backup log entry passes 100 where other entries pass
        // -1.
        if (sysInfo.getMessage("BS_STOP_SUCCESS_WITH_ERROR").equals(stopStatus))
        {
            statusTag = "[erro]";
            logWriter.logError(stopStatus);
        }
        else if (sysInfo.getMessage("BS_STOP_SUCCESS").equals(stopStatus))
        {
            logWriter.logInfo(stopStatus);
        }
        else
        {
            statusTag = "[warn]";
            logWriter.logWarn(stopStatus);
        }

        backupSetEvent.fireLogBackupEvent(stopStatus, "", 100);
    }

    private final ArrayList collectUncPaths(ArrayList selectedDirs)
    {
        ArrayList uncPaths = new ArrayList();

        // add all unc paths in selected dir list
        for (int i = 0; i < selectedDirs.size(); i++)
        {
            String dir = (String) selectedDirs.get(i);

            // check if the path starts with backslash
            if (dir.startsWith("\\\\"))
            {
                boolean isExist = false;

                String[] tokens = StringUtil.split(dir, "\\");
                String uncPath = new StringBuffer().append("\\\\").append(tokens[2]).append(File.separator).append(tokens[3]).toString(); // ex: \\hostname\share

                for (int j = 0; j < uncPaths.size(); j++)
                {
                    if (((String) uncPaths.get(j)).equals(uncPath))
                    {
                        isExist = true;
                        break;
                    }
                }
                // if not exist in uncPaths yet, add in it
                if (!isExist)
                {
                    uncPaths.add(uncPath);
                }
            }
        }
        return uncPaths;
    }

    /**
     * @return the backupSetInfo
     */
    static final AppContext getBackupSetInfo(BackupSetRunner backupSetRunner)
    {
        // Package-level static accessors like this one let BackupSetLogListener read the runner's
        // private fields.
        return backupSetRunner.backupSetInfo;
    }

    /**
     * @return the backupSetEvent
     */
    static final BackupSetEvent getBackupSetEvent(BackupSetRunner backupSetRunner)
    {
        return backupSetRunner.backupSetEvent;
    }

    /**
     * @return the pauseLock
     */
    static final RunState getPauseLock(BackupSetRunner backupSetRunner)
    {
        return backupSetRunner.pauseLock;
    }

    /**
     * @return the finished flag
     */
    static final boolean isFinished(BackupSetRunner backupSetRunner)
    {
        return backupSetRunner.finished;
    }

    /**
     * @return the owner
     */
    static final ConfigStore getOwnerInfo(BackupSetRunner backupSetRunner)
    {
        return backupSetRunner.owner;
    }

    /**
     * @return the logWriter
     */
    static final LogWriter getLogWriter(BackupSetRunner backupSetRunner)
    {
        return backupSetRunner.logWriter;
    }

    /**
     * @return the backupSetTask
     */
    static final RequestGenerator getBackupSetTask(BackupSetRunner backupSetRunner)
    {
        return backupSetRunner.backupSetTask;
    }

    /**
     * @return the hostKey
     */
    static final String getHostKey(BackupSetRunner backupSetRunner)
    {
        return backupSetRunner.hostKey;
    }

    /**
     * @return the pauseLockFinal
     */
    static final RunState getPauseLockFinal(BackupSetRunner backupSetRunner)
    {
        return backupSetRunner.pauseLockFinal;
    }

    /**
     * @return the sysInfo
     */
    static final MessageBundle getSysInfo(BackupSetRunner backupSetRunner)
    {
        return backupSetRunner.sysInfo;
    }

    /**
     * @return the shadowCopy
     */
    static final ShadowCopy getShadowCopy(BackupSetRunner backupSetRunner)
    {
        // Null until doBackup creates the ShadowCopy, so the listener's snapshot-delete handler
        // depends on events arriving after that point.
        return backupSetRunner.shadowCopy;
    }

    /**
     * @return the fileFilter
     */
    static final ClientInfo getFileFilter(BackupSetRunner backupSetRunner)
    {
        return backupSetRunner.fileFilter;
    }

    /**
     * @return the remoteTree
     */
    static final RemoteTree getRemoteTree(BackupSetRunner backupSetRunner)
    {
        // Null until buildRemoteTree creates the tree.
        return backupSetRunner.remoteTree;
    }

}
