package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;
import com.ixdaria.afc.crypto.lite.javax.crypto.NoSuchPaddingException;
import com.ixdaria.afc.util.MacUtil;
import com.ixdaria.afc.util.WindowsUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

public class RequestGenerator implements Runnable {

    /**
     * Mac OS 10.2 or later: every version but 10.0 and 10.1, so "10.4" and "10.15" pass and
     * "10.1" fails. Static initialisers run in text order, so this is set before the static block
     * reads it.
     */
    protected static boolean isMacOs = BuildFlags.isMac &&
            !System.getProperty("os.version").matches("10\\.[01](\\..*)?");
    /**
     * Instance initialisers run after class initialisation, so the static settings is already set
     * when these read it.
     */
    final String hourLabel = settings.getMessage("HOUR");
    final String minuteLabel = settings.getMessage("MINUTE");
    final String secondLabel = settings.getMessage("SECOND");
    final String uploadedLabel = settings.getMessage("UPLOADED");
    private ProgressListener progressListener = new ProgressListenerImpl(this);
    private TaskListener2 deltaListener = new DeltaListenerImpl(this);
    protected static MessageBundle settings = ConfigStore.getMessageBundle();
    protected AppContext backupSetConfig;
    protected String ownerId;
    protected String clientId;
    protected String backupSetId;
    protected String backupDestination;
    protected long requestCapacity;
    protected RequestQueue requestQueue;
    protected ClientInfo idSource;
    protected FileList fileList;
    protected BackupSetEvent eventDispatcher;
    protected boolean stopped = false;
    public String stopStatus = "BS_STOP_SUCCESS";
    protected int gcCounter = 0;
    protected BaseRequest currentRequest;
    protected ConfigStore jobContext;
    private String deltaMode;
    protected int fileCounter = 0;
    protected String requestTag;
    protected long totalSize = 0L;
    protected long processedSize = 0L;
    protected long metaSize = 0L;
    protected long fileDataSize = 0L;
    protected long uploadedSize = 0L;
    protected long startTime = 0L;
    protected DeltaSession deltaSession = null;
    private String currentFilename = "";
    private static WindowsUtil windowsUtil = null;
    private static MacUtil macUtil = null;
    protected long createTime = System.currentTimeMillis();
    static Class class$java$lang$String;

    public RequestGenerator(FileList fileList, BackupSetEvent eventDispatcher, 
            AppContext backupSetConfig, String backupDestination, RequestQueue requestQueue, 
            ClientInfo idSource, ConfigStore jobContext, String deltaMode) {
        this.backupSetConfig = backupSetConfig;
        this.fileList = fileList;
        // This bounds the size of every request built here.
        this.requestCapacity = backupSetConfig.getMaxRequestSize();
        this.eventDispatcher = eventDispatcher;
        this.requestQueue = requestQueue;
        this.idSource = idSource;
        this.jobContext = jobContext;
        ownerId = jobContext.getAccount().getOwnerId();
        clientId = jobContext.getAccount().getClientId();
        backupSetId = backupSetConfig.getBackupSetId();
        this.backupDestination = backupDestination;
        // Detached only when run() ends.
        eventDispatcher.addListener(progressListener);
        this.deltaMode = deltaMode;
    }

    public final void run() {
        try {
            // An InterruptedException from the phases is already caught inside executeBackup. The
            // listener added in the constructor is removed here on every exit, and nowhere else in
            // this class.
            executeBackup();
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
            eventDispatcher.fireLogErrorEvent(ex);
        }
        finally {
            eventDispatcher.removeListener(progressListener);
        }
    }

    public final String getStopStatus() {
        return stopStatus;
    }

    public final void setStopStatus(String status) {
        stopStatus = status;
    }

    private final void executeBackup() throws InterruptedException {
        startTime = System.currentTimeMillis();
        eventDispatcher.fireSetTotalNoProcessEvent(new Integer(fileList.getTotalCount()));
        int i = fileList.getDeletedCount() + fileList.getMovedCount() + fileList.getPermissionCount();
        fileDataSize = fileList.getTotalSize();
        // every metadata-only entry is counted as 100 bytes of progress
        metaSize = i * 100L;
        totalSize = fileDataSize + metaSize;
        eventDispatcher.fireSetTotalSizeEvent(new Long(fileList.getTotalSize()));
        // The phases run in this fixed order, and each is skipped once stopped. Any exception ends
        // the remaining phases. The no-more-request event in finally fires in every case, so the
        // queue consumer always sees the end.
        try {
            processNewFiles();
            processUpdatedFiles();
            processPermissions();
            processMovedFiles();
            processDeletedFiles();
            processPostBackup();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            eventDispatcher.fireLogErrorEvent(ex);
        }
        finally {
            eventDispatcher.fireNoMoreRequestEvent("");
        }
    }

    protected final void processNewFiles() throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, CipherSetupException {
        // An instance is built only to obtain its class. The list method builds the real requests
        // reflectively.
        processNewFileList((new NewFileRequest("", "", "", "", 0, jobContext)).getClass());
    }

    protected final void processNewFileList(Class requestClass) throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, CipherSetupException {
        if (stopped) {
            return;
        }
        Iterator iterator = fileList.getNewFiles();
        // An empty list returns before any request is built, so no id is taken.
        if (!iterator.hasNext()) {
            return;
        }
        // class$java$lang$String caches String.class on first use. The four String slots and the
        // int must stay in the same order as the values in aobj.
        Class aclass[] = {
            (class$java$lang$String == null) ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String, (class$java$lang$String == null) ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String, (class$java$lang$String == null) ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String, (class$java$lang$String == null) ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String, Integer.TYPE, jobContext.getClass()
        };
        Object aobj[] = {
            ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), jobContext
        };
        // getConstructor matches parameter types exactly. The request class must declare a public
        // constructor whose last parameter is exactly jobContext's runtime class, not a supertype.
        // Each request built this way takes a new id from idSource.
        currentRequest = (BaseRequest) requestClass.getConstructor(aclass).newInstance(aobj);
        while (iterator.hasNext()) {
            // A stop returns at once, and entries already added to currentRequest are not queued.
            if (stopped) {
                return;
            }
            // gcCounter is shared by all phases, so the collection runs on every 128th entry
            // counted across the whole backup.
            if (BuildFlags.forceGc && (++gcCounter & 127) == 0) {
                System.gc();
            }
            FileEntry fileEntry2 = (FileEntry) iterator.next();
            String s2 = fileEntry2.getParentPath();
            String s4 = fileEntry2.getHash();
            currentFilename = s4;
            eventDispatcher.fireSetCurrentFilenameEvent(s4);
            // A directory goes through the "T" path in uploadFileData and adds a zero-size entry.
            // It is not counted in fileCounter and fires no progress dialog event.
            if (fileEntry2.isDirectory()) {
                sendNewFileRequest(requestClass, s2, s4, "BS_NEW_FILE_PROCESS", "T", 0L, 0L, "", fileEntry2.getComment(), fileEntry2.getTag(), 0L, "");
            } else {
                long l = fileEntry2.getModifiedTime();
                long l9 = fileEntry2.getModifiedTime();
                File file = null;
                try {
                    String s3 = "";
                    if (isMacOs) {
                        // the resource fork is written to a temporary file and sent along with the data
                        file = getTempFile(new File(s2).getName());
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        long l1 = macUtil.getDataSize(s2);
                        macUtil.buildForkFile(s2, file.getAbsolutePath());
                        // The length sent is the data size plus the fork file length, while l9
                        // keeps the data size alone. Example: 10 000 bytes of data and a 2
                        // 000-byte fork give l = 12 000 and l9 = 10 000. s3 passes the fork path
                        // on to the data source. An exception here is outside the per-file catches
                        // below and ends the whole new-file phase.
                        l = l1 + file.length();
                        l9 = l1;
                        s3 = file.getAbsolutePath();
                        totalSize -= fileEntry2.getModifiedTime();
                        totalSize += l;
                    }
                    boolean flag = backupSetConfig.isInFileDeltaEnabled();
                    // Checksums are generated only for non-empty files strictly larger than
                    // getMinDeltaFileSize().
                    boolean flag1 = l > backupSetConfig.getMinDeltaFileSize() && l > 0L;
                    boolean flag2 = flag && flag1;
                    try {
                        if (flag2) {
                            File file2 = backupSetConfig.getChecksumFile(FileUtils.normalizePath(s2));
                            try {
                                // The file request writes the checksum file while reading the
                                // data, so its length and the checksum request must follow it.
                                // The checksum file is deleted afterwards even if either upload
                                // fails.
                                sendFileRequest(requestClass, s2, s4, "BS_NEW_FILE_PROCESS", flag2, file2, "F", l, fileEntry2.getSize(), "", fileEntry2.getComment(), fileEntry2.getTag(), l9, s3);
                                totalSize += file2.length();
                                sendChecksumRequest(requestClass, file2.getPath(), s4, file2.length(), file2.lastModified(), "");
                            }
                            finally {
                                file2.delete();
                            }
                        } else {
                            sendNewFileRequest(requestClass, s2, s4, "BS_NEW_FILE_PROCESS", "F", l, fileEntry2.getSize(), "", fileEntry2.getComment(), fileEntry2.getTag(), l9, s3);
                        }
                        if (!stopped) {
                            deleteTempFile(s2);
                        }
                    }
                    catch (FileNotFoundException fileNotFoundException) {
                        // A file that disappeared after the list was built is logged and skipped,
                        // and the loop goes on.
                        String s6 = settings.formatWithArg("BS_FILE_REMOVED_AFTER_BACKUP_STARTED", s4);
                        eventDispatcher.fireLogInfoEvent(s6);
                        eventDispatcher.fireLogServerInfoEvent(s6);
                        eventDispatcher.fireLogBackupEvent(s6, s4, -1);
                    }
                    catch (Exception exception) {
                        // Any other per-file failure is logged as an error and the loop moves on.
                        // The file is still counted in fileCounter.
                        String s7 = settings.formatWithTwoArgs("BS_PROCESS_NEW_FILE_ERROR", s4, exception.getMessage());
                        eventDispatcher.fireLogErrorEvent(s7);
                        eventDispatcher.fireLogBackupEvent(s7, "", -1);
                    }
                    fileCounter++;
                    BackupProgress backupProgress1 = new BackupProgress();
                    backupProgress1.processed = processedSize;
                    backupProgress1.uploaded = uploadedSize;
                    eventDispatcher.fireSetBackupDialogEvent(backupProgress1);
                }
                finally {
                    // The fork file is removed whether the upload succeeded or failed.
                    if (isMacOs && file != null) {
                        file.delete();
                    }
                }
            }
        }
        // The last, partly filled request is queued here; an empty one is dropped.
        if (!currentRequest.isEmpty()) {
            requestQueue.enqueue(currentRequest);
        }
    }

    protected final void processUpdatedFiles() throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        processUpdatedFileList((new UpdatedFileRequest("", "", "", "", 0, jobContext)).getClass());
    }

    protected final void processUpdatedFileList(Class requestClass) throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        if (stopped) {
            return;
        }
        Iterator iterator = fileList.getUpdatedFiles();
        if (!iterator.hasNext()) {
            return;
        }
        Class aclass[] = {
            (class$java$lang$String == null) ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String, (class$java$lang$String == null) ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String, (class$java$lang$String == null) ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String, (class$java$lang$String == null) ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String, Integer.TYPE, jobContext.getClass()
        };
        Object aobj[] = {
            ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), jobContext
        };
        currentRequest = (BaseRequest) requestClass.getConstructor(aclass).newInstance(aobj);
        while (iterator.hasNext()) {
            if (stopped) {
                return;
            }
            if (BuildFlags.forceGc && (++gcCounter & 127) == 0) {
                System.gc();
            }
            FileEntry fileEntry2 = (FileEntry) iterator.next();
            String s2 = fileEntry2.getParentPath();
            String s4 = fileEntry2.getHash();
            currentFilename = s4;
            eventDispatcher.fireSetCurrentFilenameEvent(s4);
            long l = fileEntry2.getModifiedTime();
            long l9 = fileEntry2.getModifiedTime();
            File file = null;
            try {
                String s3 = "";
                if (isMacOs) {
                    file = getTempFile(new File(s2).getName());
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    long l1 = macUtil.getDataSize(s2);
                    macUtil.buildForkFile(s2, file.getAbsolutePath());
                    l = l1 + file.length();
                    l9 = l1;
                    s3 = file.getAbsolutePath();
                    totalSize -= fileEntry2.getModifiedTime();
                    totalSize += l;
                }
                boolean flag = backupSetConfig.isInFileDeltaEnabled();
                boolean flag1 = fileEntry2.isSymlink();
                boolean flag2 = l >= backupSetConfig.getMinDeltaFileSize() && l > 0L;
                boolean flag3 = fileEntry2.getPermissions() >= backupSetConfig.getMaxDeltaCount() && backupSetConfig.getMaxDeltaCount() != -1;
                // The delta path needs all of these: in-file delta enabled, the isSymlink() flag
                // set, a non-empty length of at least getMinDeltaFileSize(), and getPermissions()
                // below getMaxDeltaCount(). A count of -1 lifts that limit. flag5 is the fallback:
                // a full upload that also regenerates the checksum.
                boolean flag4 = flag && !flag3 && flag1 && flag2;
                boolean flag5 = flag && flag2;
                boolean flag6 = jobContext.getFeatures().isDeltaBlockEnabled();
                // An empty deltaMode is filled from the backup set once and then kept for every
                // later file in this generator.
                if ("".equals(deltaMode)) {
                    deltaMode = backupSetConfig.getDeltaType();
                }
                try {
                    // Without the delta block feature on the account, the file falls back to a
                    // full upload with a fresh checksum, and a warning is logged. The two branches
                    // below only log why no delta is made and leave the flags unchanged.
                    if (flag4 && !flag6) {
                        flag4 = false;
                        flag5 = true;
                        String s8 = settings.getMessage("BS_DELTA_BLOCK_NOT_ENABLED");
                        eventDispatcher.fireLogWarnEvent(s8);
                        eventDispatcher.fireLogBackupEvent(s8, s4, -1);
                        eventDispatcher.fireLogServerWarnEvent(s8);
                    } else if (flag && flag2 && flag3) {
                        String s9 = settings.formatWithArray("BS_DELTA_BLOCK_EXCEEDED_MAX_DELTA", new Object[] {
                                    s4, Integer.toString(backupSetConfig.getMaxDeltaCount())
                                });
                        eventDispatcher.fireLogInfoEvent(s9);
                        eventDispatcher.fireLogBackupEvent(s9, s4, -1);
                        eventDispatcher.fireLogServerInfoEvent(s9);
                    } else if (flag && flag2 && !flag1) {
                        String s10 = settings.formatWithArray("BS_DELTA_BLOCK_NO_CHECKSUM", new Object[]{
                                    s4
                                });
                        eventDispatcher.fireLogInfoEvent(s10);
                        eventDispatcher.fireLogBackupEvent(s10, s4, -1);
                        eventDispatcher.fireLogServerInfoEvent(s10);
                    }
                    if (flag4) {
                        File file1 = backupSetConfig.getChecksumFile(FileUtils.normalizePath(s2));
                        // Mode "F" uploads the whole file and a new checksum. Other modes try to
                        // build a delta against the server's "Current" checksum.
                        if (!"F".equals(deltaMode)) {
                            deltaSession = new DeltaSession();
                            deltaSession.addListener(deltaListener);
                            String s11 = "";
                            File file4 = backupSetConfig.getDeltaFile(FileUtils.normalizePath(s2));
                            String s15 = "";
                            try {
                                InputStream deltaStream = null;
                                try {
                                    // If either fetch fails, s11 holds the message and the file
                                    // falls back to a full upload below. s15 may already be set
                                    // when only the stream failed.
                                    s15 = getDeltaChecksum(s4, fileEntry2.getOwner(), deltaMode).getPath();
                                    deltaStream = openDeltaStream(s4, fileEntry2.getOwner(), deltaMode);
                                }
                                catch (Exception exception1) {
                                    s11 = settings.formatWithArg("BS_DELTA_BLOCK_NO_CHECKSUM", s4);
                                }
                                if (deltaStream != null) {
                                    String s16 = "";
                                    if ("D".equals(deltaMode)) {
                                        s16 = settings.getMessage("DELTA_DIFFERENTIAL");
                                    } else {
                                        s16 = settings.getMessage("DELTA_INCREMENTAL");
                                    }
                                    String msg = settings.formatWithTwoArgs("DELTA_GEN_DELTA_FILE", s16, s15);
                                    eventDispatcher.fireLogInfoEvent(msg);
                                    eventDispatcher.fireLogBackupEvent(msg, s4, -1);
                                    eventDispatcher.fireLogServerInfoEvent(msg);
                                    try {
                                        final File outputFile = file1.getParentFile();
                                        if (!FileUtils.exists(outputFile)) {
                                            FileUtils.mkdirs(outputFile);
                                        }
                                        int type = fileEntry2.getType();
                                        // The generator writes the new checksum through os into
                                        // file1 and the delta into file4, whose length is measured
                                        // below.
                                        BufferSizeCalculator os = new BufferSizeCalculator(type, new DataOutputStream(new FileOutputStream(file1)));
                                        new DeltaGenerator(os, deltaSession, s2, s3, l, s4, file4, deltaStream).generate();
                                    }
                                    catch (DeltaStreamException deltastreamexception) {
                                        // logged as this file's error below; the remaining
                                        // updated files go on
                                        throw deltastreamexception;
                                    }
                                    catch (DeltaCorruptException deltacorruptexception) {
                                        // A corrupt delta falls back to a full upload. A
                                        // DeltaStreamException above instead ends this file
                                        // alone: the finally blocks below still run.
                                        s11 = settings.formatWithArg("DS_DELTA_CORRUPT", s4);
                                    }
                                    finally {
                                        deltaStream.close();
                                    }
                                }
                                boolean flag8 = false;
                                long l12 = 0L;
                                if ("".equals(s11)) {
                                    // l is above zero here, because the delta path requires it.
                                    // Example: a 30 000-byte delta of a 200 000-byte file gives
                                    // 15.
                                    long l11 = file4.length();
                                    // delta size as a percentage of the full file size
                                    l12 = l11 * 100L / l;
                                    String s18 = settings.formatWithArray("DB_DELTA_GENERATE_SUMMARY", new Object[] {
                                                    NumberUtils.formatBytesCompact(l11), NumberUtils.formatBytesCompact(l), Long.toString(l12)
                                    });
                                    eventDispatcher.fireLogInfoEvent(s18);
                                    eventDispatcher.fireLogBackupEvent(s18, s2, -1);
                                    eventDispatcher.fireLogServerInfoEvent(s18);
                                    // The delta is used only when the ratio is strictly below
                                    // getMaxDeltaRatio(): with a maximum of 50, 15 passes, while
                                    // with a maximum of 15 it does not.
                                    flag8 = l12 < (long) backupSetConfig.getMaxDeltaRatio();
                                }
                                if (flag8) {
                                    try {
                                        // Only the delta is sent, so the full length leaves the
                                        // total. The checksum request is tagged "DeltaChk", which
                                        // sends it as type "CD".
                                        totalSize -= l;
                                        sendDeltaRequest(requestClass, file4.getPath(), s4, file4.length(), fileEntry2.getSize(), deltaMode, s15, fileEntry2.getComment(), fileEntry2.getTag(), l9);
                                        sendChecksumRequest(requestClass, file1.getPath(), s4, file1.length(), file1.lastModified(), "DeltaChk");
                                    }
                                    finally {
                                        file1.delete();
                                    }
                                } else {
                                    String s13;
                                    // Either the ratio was too high or s11 holds an error, and
                                    // both fall back to a full upload that regenerates file1.
                                    // Failures in that upload are logged only as warnings.
                                    if ("".equals(s11)) {
                                        s13 = settings.formatWithArray("DB_OVER_DELTA_RATIO", new Object[] {
                                                        s4, Integer.toString(backupSetConfig.getMaxDeltaRatio()), Long.toString(l12)
                                        });
                                    } else {
                                        s13 = s11;
                                    }
                                    eventDispatcher.fireLogInfoEvent(s13);
                                    eventDispatcher.fireLogBackupEvent(s13, s4, -1);
                                    eventDispatcher.fireLogServerInfoEvent(s13);
                                    try {
                                        sendFileRequest(requestClass, s2, s4, "BS_UPDATED_FILE_PROCESS", true, file1, "F", l, fileEntry2.getSize(), "", fileEntry2.getComment(), fileEntry2.getTag(), l9, s3);
                                        sendChecksumRequest(requestClass, file1.getPath(), s4, file1.length(), file1.lastModified(), "");
                                    }
                                    catch (Exception ex) {
                                        eventDispatcher.fireLogWarnEvent(ex.getMessage());
                                    }
                                }
                            }
                            finally {
                                // This runs even after a DeltaStreamException.
                                // deltaSession is replaced for each file, so the listener is
                                // removed from this file's session only.
                                file4.delete();
                                file1.delete();
                                deltaSession.removeListener(deltaListener);
                            }
                        } else {
                            try {
                                boolean flag7 = true;
                                // This branch adds the checksum file size to the total and
                                // announces the new total before the upload.
                                totalSize += file1.length();
                                eventDispatcher.fireSetTotalSizeEvent(new Long(totalSize));
                                sendFileRequest(requestClass, s2, s4, "BS_UPDATED_FILE_PROCESS", flag7, file1, "F", l, fileEntry2.getSize(), "", fileEntry2.getComment(), fileEntry2.getTag(), l9, s3);
                                sendChecksumRequest(requestClass, file1.getPath(), s4, file1.length(), file1.lastModified(), "");
                            }
                            finally {
                                file1.delete();
                            }
                        }
                    } else if (flag5) {
                        File file2 = backupSetConfig.getChecksumFile(FileUtils.normalizePath(s2));
                        try {
                            sendFileRequest(requestClass, s2, s4, "BS_UPDATED_FILE_PROCESS", flag5, file2, "F", l, fileEntry2.getSize(), "", fileEntry2.getComment(), fileEntry2.getTag(), l9, s3);
                            sendChecksumRequest(requestClass, file2.getPath(), s4, file2.length(), file2.lastModified(), "");
                        }
                        finally {
                            file2.delete();
                        }
                    } else {
                        sendNewFileRequest(requestClass, s2, s4, "BS_UPDATED_FILE_PROCESS", "F", l, fileEntry2.getSize(), "", fileEntry2.getComment(), fileEntry2.getTag(), l9, s3);
                    }
                    if (!stopped) {
                        deleteTempFile(s2);
                    }
                }
                catch (FileNotFoundException fileNotFoundException) {
                    String msg = settings.formatWithArg("BS_FILE_REMOVED_AFTER_BACKUP_STARTED", s4);
                    eventDispatcher.fireLogInfoEvent(msg);
                    eventDispatcher.fireLogServerInfoEvent(msg);
                    eventDispatcher.fireLogBackupEvent(msg, s4, -1);
                }
                catch (Exception e) {
                    String msg = settings.formatWithTwoArgs("BS_PROCESS_UPDATED_FILE_ERROR", s4, e.getMessage());
                    eventDispatcher.fireLogErrorEvent(msg);
                    eventDispatcher.fireLogBackupEvent(msg, s4, -1);
                }
                fileCounter++;
                BackupProgress backupprogress = new BackupProgress();
                backupprogress.processed = processedSize;
                backupprogress.uploaded = uploadedSize;
                eventDispatcher.fireSetBackupDialogEvent(backupprogress);
            }
            catch (IOException ex) {
                // An IOException outside the inner catches, such as one from building the fork
                // file, skips the file. It is not counted and no progress event fires.
                totalSize -= fileEntry2.getModifiedTime();
                eventDispatcher.fireLogErrorEvent(ex.getMessage());
            }
            finally {
                if (isMacOs && file != null) {
                    file.delete();
                }
            }
        }
        if (!currentRequest.isEmpty()) {
            requestQueue.enqueue(currentRequest);
        }
    }

    protected final void processDeletedFiles() throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        processDeletedFileList((new DeletedFileRequest("", "", "", "", 0, jobContext)).getClass());
    }

    protected final void processDeletedFileList(Class requestClass) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        if (stopped) {
            return;
        }
        Iterator iterator = fileList.getDeletedFiles();
        if (!iterator.hasNext()) {
            return;
        }
        Class aclass[] = {
            Class.forName("java.lang.String"), Class.forName("java.lang.String"), Class.forName("java.lang.String"), Class.forName("java.lang.String"), Integer.TYPE, jobContext.getClass()
        };
        Object aobj[] = {
            ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), jobContext
        };
        Constructor constructor = requestClass.getConstructor(aclass);
        BaseRequest basereq = (BaseRequest) constructor.newInstance(aobj);
        int i = 0;
        long l = requestCapacity - basereq.getSize();
        while (iterator.hasNext()) {
            if (stopped) {
                return;
            }
            if (BuildFlags.forceGc && (++gcCounter & 127) == 0) {
                System.gc();
            }
            FileEntry fileEntry = (FileEntry) iterator.next();
            String s = fileEntry.getHash();
            String s1 = "F";
            eventDispatcher.fireSetCurrentFilenameEvent(s);
            String s2 = settings.formatWithArg("BS_GENERAL_MSG_WITH_SYMBOL", settings.getMessage("BS_DELETED_FILE_PROCESS"));
            if (fileEntry.isDirectory()) {
                s1 = "T";
                s2 = settings.getMessage(settings.formatWithArg("BS_GENERAL_MSG_WITH_SYMBOL", settings.getMessage("BS_DELETED_DIRECTORY_PROCESS")));
            }
            eventDispatcher.fireLogInfoEvent(settings.formatWithTwoArgs("BS_GENERAL_MSG", s2, s));
            eventDispatcher.fireLogBackupEvent(s2, s, 100);
            long l2 = fileEntry.getSize();
            BackupRequest backupRequest = new BackupRequest(s, backupDestination, l2, "400", s1);
            // Each metadata entry counts as 100 bytes, matching metaSize in executeBackup. Change
            // both together, or progress will not reach the total.
            uploadedSize += 100L;
            processedSize += 100L;
            BackupProgress backupProgress = new BackupProgress();
            backupProgress.processed = processedSize;
            backupProgress.uploaded = uploadedSize;
            eventDispatcher.fireSetBackupDialogEvent(backupProgress);
            // start a new request when the entry does not fit or the batch is full
            if (backupRequest.getSize() > l || ((i % 25) == 0 && i != 0)) {
                // i counts entries in the current request, so a request holds at most 25. For
                // example, 60 small entries go out as 25, 25 and 10.
                requestQueue.enqueue(basereq);
                basereq = (BaseRequest) constructor.newInstance(ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), jobContext);
                i = 0;
                l = requestCapacity - basereq.getSize();
            }
            basereq.addEntry(backupRequest);
            l -= backupRequest.getSize();
            i++;
        }
        if (!basereq.isEmpty()) {
            requestQueue.enqueue(basereq);
        }
    }

    protected final void processMovedFiles() throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        processMovedFileList((new MovedFileRequest("", "", "", "", 0, jobContext)).getClass());
    }

    protected final void processMovedFileList(Class requestClass) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        if (stopped) {
            return;
        }
        Iterator iterator = fileList.getMovedFiles();
        if (!iterator.hasNext()) {
            return;
        }
        Constructor constructor = requestClass.getConstructor(new Class[] {
                    Class.forName("java.lang.String"), Class.forName("java.lang.String"), Class.forName("java.lang.String"), Class.forName("java.lang.String"), Integer.TYPE, jobContext.getClass()
                });
        BaseRequest basereq = (BaseRequest) constructor.newInstance(new Object[] {
            ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), jobContext
        });
        int i = 0;
        long l = requestCapacity - basereq.getSize();
        while (iterator.hasNext()) {
            if (stopped) {
                return;
            }
            if (BuildFlags.forceGc && (++gcCounter & 127) == 0) {
                System.gc();
            }
            FileEntry fileEntry = (FileEntry) iterator.next();
            String s = fileEntry.getHash();
            // getLinkPath is the new path. The log shows "old -> new", and the current filename
            // event carries the new path.
            String s1 = fileEntry.getLinkPath();
            String s2 = fileEntry.getComment();
            String s3 = fileEntry.getTag();
            long l1 = fileEntry.getSequence();
            String s4 = settings.formatWithArg("BS_GENERAL_MSG_WITH_SYMBOL", settings.getMessage("BS_MOVED_FILE_PROCESS"));
            eventDispatcher.fireLogInfoEvent(settings.formatWithTwoArgs("BS_GENERAL_MSG", s4, (new StringBuffer()).append(s).append(" -> ").append(s1).toString()));
            eventDispatcher.fireLogBackupEvent(s4, (new StringBuffer()).append(s).append(" -> ").append(s1).toString(), 100);
            eventDispatcher.fireSetCurrentFilenameEvent(s1);
            long l2 = fileEntry.getSize();
            BackupRequest backupRequest = new BackupRequest(backupDestination, s, s1, l2, "400", s2, s3, l1);
            uploadedSize += 100L;
            processedSize += 100L;
            BackupProgress backupProgress = new BackupProgress();
            backupProgress.processed = processedSize;
            backupProgress.uploaded = uploadedSize;
            eventDispatcher.fireSetBackupDialogEvent(backupProgress);
            // Moved entries are batched at most 10 per request.
            if (backupRequest.getSize() > l || ((i % 10) == 0 && i != 0)) {
                requestQueue.enqueue(basereq);
                basereq = (BaseRequest) constructor.newInstance(ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), jobContext);
                i = 0;
                l = requestCapacity - basereq.getSize();
            }
            basereq.addEntry(backupRequest);
            l -= backupRequest.getSize();
            i++;
        }
        if (!basereq.isEmpty()) {
            requestQueue.enqueue(basereq);
        }
    }

    protected final void processPostBackup() {
        processPostBackupList((new PostBackupRequest("", "", "", "", 0, jobContext)).getClass());
    }

    protected final void processPostBackupList(Class concretePostBackupRequest) {
        if (stopped) {
            return;
        }
        // One request, with no entries, tells the server that this backup's uploads are complete.
        try {
            requestQueue.enqueue(concretePostBackupRequest.getConstructor(new Class[] {
                        String.class, String.class, String.class, String.class, Integer.TYPE, jobContext.getClass()
                    }).newInstance(ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), jobContext));
        }
        catch (Exception ex) {
            eventDispatcher.fireLogErrorEvent(ex);
        }
    }

    private final void sendChecksumRequest(Class requestClass, String s, String s1, long l, long l1, String s2) throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, CipherSetupException {
        // Checksum files are read through CrcFileReader, and no checksum is generated for them.
        // "DeltaChk" selects type "CD", anything else "C". l serves as both length and actual
        // size.
        if ("DeltaChk".equals(s2)) {
            uploadFileData(requestClass, s, s1, settings.formatWithArg("BS_GENERAL_MSG_WITH_SYMBOL", settings.getMessage("BS_CHECKSUM_FILE_PROCESS")), false, null, "CD", false, true, l, l1, "", "", "", l, "");
        } else {
            uploadFileData(requestClass, s, s1, settings.formatWithArg("BS_GENERAL_MSG_WITH_SYMBOL", settings.getMessage("BS_CHECKSUM_FILE_PROCESS")), false, null, "C", false, true, l, l1, "", "", "", l, "");
        }
    }

    private final void sendDeltaRequest(Class requestClass, String s, String s1, long l, long l1, String s2, String s3, String s4, String s5, long l2) throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, CipherSetupException {
        // The delta mode is passed as the type, which makes uploadFileData record the delta file's
        // own length.
        uploadFileData(requestClass, s, s1, settings.formatWithArg("BS_GENERAL_MSG_WITH_SYMBOL", settings.getMessage("BS_DELTA_FILE_PROCESS")), false, null, s2, false, false, l, l1, s3, s4, s5, l2, "");
    }

    private final void sendNewFileRequest(Class requestClass, String s, String s1, String s2, String s3, long l, long l1, String s4, String s5, String s6, long l2, String s7) throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, CipherSetupException {
        uploadFileData(requestClass, s, s1, s2, false, null, s3, false, false, l, l1, s4, s5, s6, l2, s7);
    }

    private final void sendFileRequest(Class requestClass, String s, String s1, String s2, boolean flag, 
            File file, String s3, long l, long l1, String s4, String s5, String s6, long l2, 
            String s7) throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, CipherSetupException {
        uploadFileData(requestClass, s, s1, s2, flag, file, s3, false, false, l, l1, s4, s5, s6, l2, 
                s7);
    }

    private final void uploadFileData(Class requestClass, String s, String s1, String s2, boolean flag, 
            File file, String s3, boolean flag2, boolean flag3, long l, long l1, String s4, 
            String s5, String s6, long l2, String s7) throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, CipherSetupException {
        if (stopped) {
            return;
        }
        // Piece number of this file. It starts at 1 and rises each time the data spills into a new
        // request.
        long l4 = 1L;
        long l5 = requestCapacity - currentRequest.getSize();
        // For the delta types "D" and "I" the recorded length is the on-disk length of the file at
        // s, because that file is the delta. Every other type records l as passed in.
        long l6 = "D".equals(s3) || "I".equals(s3) ? (new File(s)).length() : l;
        byte abyte0[] = new byte[8192];
        Constructor constructor = requestClass.getConstructor(new Class[] {
                    (class$java$lang$String == null) ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String, (class$java$lang$String == null) ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String, (class$java$lang$String == null) ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String, (class$java$lang$String == null) ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String, Integer.TYPE, jobContext.getClass()
                });
        ByteSource ds = null;
        DataOutputStream dataoutputstream = null;
        try {
            int i = -1;
            // A directory carries no data, so one size-0 entry is added. If it does not fit in the
            // room left (l5), the current request is queued first and a new one started.
            if ("T".equals(s3)) {
                BackupRequest backupRequest = new BackupRequest(s1, backupDestination, 0L, "0", "400", l4, 0L, s3, i, s4, s5, s6, 0L, "");
                String s8 = settings.formatWithArg("BS_GENERAL_MSG_WITH_SYMBOL", settings.getMessage("BS_NEW_DIR_PROCESS"));
                eventDispatcher.fireLogInfoEvent(settings.formatWithTwoArgs("BS_GENERAL_MSG", s8, s1));
                eventDispatcher.fireLogBackupEvent(s8, s1, 100);
                if (backupRequest.getSize() > l5) {
                    requestQueue.enqueue(currentRequest);
                    currentRequest = (BaseRequest) constructor.newInstance(ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), jobContext);
                    l5 = requestCapacity - currentRequest.getSize();
                }
                currentRequest.addEntry(backupRequest);
                l5 -= backupRequest.getSize();
                return;
            }
            if (flag) {
                // the data source also writes the checksum file while it is read
                int j = backupSetConfig.getDeltaBlockSize();
                // The buffer size comes from the configured delta block size and the length l. It
                // is also stored in every piece as i, which stays -1 when no checksum is
                // generated.
                i = (new BufferSizeCalculator(j)).calculate(l);
                File file1 = file.getParentFile();
                if (file1 != null && !FileUtils.exists(file1)) {
                    FileUtils.mkdirs(file1);
                }
                // Opening the stream creates or truncates the checksum file. It stays open until
                // the finally block, so the file is complete only after this method returns. For
                // this reason callers send the checksum request after the file request.
                dataoutputstream = new DataOutputStream(new FileOutputStream(file));
                if (flag2) {
                    ds = new CrcFileReader(s, l, s7);
                } else if (flag3) {
                    ds = new CrcFileReader(s, l, s7);
                } else {
                    ds = backupSetConfig.createChecksumSource(s, l, dataoutputstream, i, s7);
                }
            } else if (flag2) {
                ds = new CrcFileReader(s, l, s7);
            } else if (flag3) {
                ds = new CrcFileReader(s, l, s7);
            } else {
                DebugLog.print("RequestGenerator", (new StringBuffer()).append(" Total size ").append(l).append(" Actual Size ").append(l2).toString());
                ds = backupSetConfig.createSource(s, l, s7);
            }
            String s9 = "";
            if (flag2) {
                s9 = "0";
            } else if (flag3) {
                s9 = "8193";
            } else {
                s9 = backupSetConfig.getEncryption().getAlgorithmCode();
            }
            BackupRequest backupRequest1 = new BackupRequest(s1, backupDestination, l1, s9, "400", l4, l6, s3, i, s4, s5, s6, l2, requestTag);
            long l7 = requestCapacity - currentRequest.getSize();
            int offset = 0;
            int want = 8192;
            int k;
            // the buffer is filled up before its content is added to the request
            while ((k = ds.readBytes(abyte0, offset, want)) != -1) {
                DebugLog.print("RequestGenerator", (new StringBuffer()).append("iRead ").append(k).append(" offset ").append(offset).append(" iWant ").append(want).toString());
                // On stop, the bytes just read are counted but never added to a request, and the
                // partial piece is dropped.
                if (stopped) {
                    uploadedSize += k;
                    processedSize += ds.getOffset();
                    return;
                }
                // A zero-length read just reads again, with offset and want unchanged.
                if (k == 0) {
                    continue;
                }
                // This is checked on every read, so it fires on each read while the piece number
                // is a multiple of 128, not once per 128 reads.
                if (BuildFlags.forceGc && (l4 & 127L) == 0L) {
                    System.gc();
                }
                // A buffer is appended only while it fits strictly inside the room left in
                // currentRequest (l7). Example: a capacity of 1 048 576 with 102 400 already used
                // leaves 946 176. That holds 115 full 8192-byte buffers (942 080 bytes), and the
                // 116th opens a new request.
                if (offset + k < l7) {
                    // A short read keeps filling the same buffer from offset. Nothing is appended
                    // until 8192 bytes are gathered or the source ends.
                    if (k < want) {
                        offset += k;
                        want -= k;
                        continue;
                    }
                    backupRequest1.appendData(abyte0, 0, offset + k);
                    l7 -= offset + k;
                } else {
                    // the current request is full: send it and continue in a new one
                    float f = ds.getRatio();
                    uploadedSize += k;
                    String s10 = settings.getMessage(s2);
                    int i1 = (int) (f * 100F);
                    DebugLog.print((new StringBuffer()).append("uploading ").append(s1).toString(), (new Integer(i1)).toString());
                    eventDispatcher.fireLogInfoEvent(
                            settings.formatWithThreeArgs("BS_GENERAL_PROCESS_SMSG", settings.getMessage(s10), new Integer(i1), s1));
                    eventDispatcher.fireLogBackupEvent(s10, s1, i1);
                    BackupProgress backupProgress = new BackupProgress();
                    backupProgress.processed = processedSize + ds.getOffset();
                    backupProgress.uploaded = uploadedSize;
                    eventDispatcher.fireSetBackupDialogEvent(backupProgress);
                    // The piece built so far is closed into the full request before that request
                    // is queued. The bytes that did not fit start the next piece in a fresh
                    // request with its own id. That piece is numbered l4 + 1 and carries the same
                    // hash, type and algorithm code.
                    currentRequest.addEntry(backupRequest1);
                    requestQueue.enqueue(currentRequest);
                    currentRequest = (BaseRequest)constructor.newInstance(ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), jobContext);
                    l4++;
                    backupRequest1 = new BackupRequest(s1, backupDestination, l1, s9, "400", l4, l6, s3, i, s4, s5, s6, l2, requestTag);
                    backupRequest1.appendData(abyte0, 0, offset + k);
                    l7 = requestCapacity - currentRequest.getSize();
                }
                offset = 0;
                want = 8192;
            }

            float f1 = ds.getRatio();
            String s11 = settings.getMessage(s2);
            int l10 = (int) (f1 * 100F);
            eventDispatcher.fireLogInfoEvent(
                    settings.formatWithThreeArgs("BS_GENERAL_PROCESS_SMSG", settings.getMessage(s11), new Integer(l10), s1));
            DebugLog.print((new StringBuffer()).append("uploading ").append(s1).toString(), (new Integer(l10)).toString());
            eventDispatcher.fireLogBackupEvent(s11, s1, l10);
            // At end of input the bytes still in the buffer (offset of them, possibly none) go
            // into the last piece. The entry is added to currentRequest but not queued here: it
            // shares the request with later files, and the list method queues what remains.
            backupRequest1.appendData(abyte0, 0, offset);
            backupRequest1.setPosition(ds.getPosition());
            backupRequest1.setLength(ds.getLength());
            currentRequest.addEntry(backupRequest1);
            BackupProgress backupProgress1 = new BackupProgress();
            backupProgress1.processed = processedSize + ds.getOffset();
            backupProgress1.uploaded = uploadedSize;
            eventDispatcher.fireSetBackupDialogEvent(backupProgress1);
            // processedSize grows by the full length only once the whole file is read. While
            // reading, progress is reported as processedSize plus ds.getOffset().
            processedSize += l;
            return;
        }
        finally {
            // The source is flushed before the checksum output it may write to is closed. Both
            // happen on every exit, including the early returns for directories and stops, so keep
            // this order.
            if (ds != null) {
                ds.flush();
            }
            if (dataoutputstream != null) {
                dataoutputstream.close();
            }
        }
    }

    private final InputStream openDeltaStream(String s, String s1, String s2) throws IOException {
        GetChecksumTask getChecksumTask = new GetChecksumTask(ownerId, clientId, backupSetId, "Current", s, 1, jobContext, s2);
        try {
            // Any failure becomes an IOException carrying the DELTA_CHK_ERROR message. The caller
            // treats that as no usable checksum.
            return new InputStreamWrapper(getChecksumTask.execute());
        }
        catch (Exception ex) {
            throw new IOException(settings.formatWithArg("DELTA_CHK_ERROR", ex.getMessage()));
        }
    }

    protected final boolean isTempFileDeletable(AppContext appcontext) {
        return false;
    }

    protected final void deleteTempFile(String s) {
        if (backupSetConfig.isDeleteTempFile() && isTempFileDeletable(backupSetConfig)) {
            String s1 = settings.formatWithArg("BS_DELETE_TEMP_FILE", s);
            eventDispatcher.fireLogInfoEvent(s1);
            eventDispatcher.fireLogBackupEvent(s1, s, -1);
            FileUtils.delete(new File(s));
        }
    }

    public final void setFileList(FileList fileList) {
        this.fileList = fileList;
    }

    private final ChecksumInfo getDeltaChecksum(String s, String s1, String s2) throws IOException {
        GetChecksumTask deltaChecksumTask = new GetChecksumTask(ownerId, clientId, backupSetId, "Current", s, 1, jobContext, s2);
        try {
            return parseChecksum(deltaChecksumTask.execute());
        }
        catch (Exception ex) {
            throw new IOException(settings.formatWithArg("DELTA_CHK_ERROR", ex.getMessage()));
        }
    }

    private final ChecksumInfo parseChecksum(InputStream inputstream) throws IOException, ConfigException {
        // Only the first entry is read. Its name must be "F", and its "J" attribute becomes the
        // checksum hash.
        ChecksumEntry checksumentry = (ChecksumEntry) ChecksumReader.parse(inputstream).getEntries().nextElement();
        String s = checksumentry.getName();
        if (!"F".equals(s)) {
            throw new IOException((new StringBuffer()).append("[ChecksumInfo.add] Tag='").append(s).append("' encountered.").toString());
        } else {
            String s1 = checksumentry.getAttribute("J");
            return new ChecksumInfo(s1);
        }
    }

    protected final void processPermissions() throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        processPermissionList((new PermissionRequest("", "", "", "", 0, "", jobContext)).getClass());
    }

    protected final void processPermissionList(Class requestClass) throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        if (stopped) {
            return;
        }
        Iterator iterator = fileList.getPermissionFiles();
        if (!iterator.hasNext()) {
            return;
        }
        Class aclass[] = {
            (class$java$lang$String == null) ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String, (class$java$lang$String == null) ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String, (class$java$lang$String == null) ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String, (class$java$lang$String == null) ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String, Integer.TYPE, (class$java$lang$String == null) ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String, jobContext.getClass()
        };
        // Permission requests take an extra String after the id. The types in aclass and these
        // values must line up, including the empty string; the rebuild in the loop passes the
        // same.
        Object aobj[] = {
            ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), "", jobContext
        };
        Constructor constructor = requestClass.getConstructor(aclass);
        BaseRequest basereq = (BaseRequest) constructor.newInstance(aobj);
        int i = 0;
        long l = requestCapacity - basereq.getSize();
        while (iterator.hasNext()) {
            if (stopped) {
                return;
            }
            if (BuildFlags.forceGc && (++gcCounter & 127) == 0) {
                System.gc();
            }
            FileEntry fileEntry = (FileEntry) iterator.next();
            String s = fileEntry.getComment();
            long l2 = fileEntry.getSize();
            String s1;
            if (fileEntry.isDirectory()) {
                s1 = "T";
            } else {
                s1 = "F";
            }
            String s2 = fileEntry.getTag();
            long l3 = fileEntry.getSequence();
            String s3 = fileEntry.getHash();
            String s4 = settings.getMessage(settings.formatWithArg("BS_GENERAL_MSG_WITH_SYMBOL", settings.getMessage("BS_UPDATED_PERMISSION_PROCESS")));
            // On macOS builds the resource label replaces the permission label.
            if (BuildFlags.isMac) {
                s4 = settings.getMessage(settings.formatWithArg("BS_GENERAL_MSG_WITH_SYMBOL", settings.getMessage("BS_UPDATED_RESOURCE_PROCESS")));
            }
            eventDispatcher.fireLogInfoEvent(settings.formatWithTwoArgs("BS_GENERAL_MSG", s4, s3));
            eventDispatcher.fireLogBackupEvent(s4, s3, -1);
            BackupRequest backupRequest = new BackupRequest(backupDestination, s, s1, s3, l2, s2, l3);
            uploadedSize += 100L;
            processedSize += 100L;
            BackupProgress backupProgress = new BackupProgress();
            backupProgress.processed = processedSize;
            backupProgress.uploaded = uploadedSize;
            eventDispatcher.fireSetBackupDialogEvent(backupProgress);
            // Permission entries are batched at most 5 per request.
            if (backupRequest.getSize() > l || ((i % 5) == 0 && i != 0)) {
                requestQueue.enqueue(basereq);
                basereq = (BaseRequest) constructor.newInstance(ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), "", jobContext);
                i = 0;
                l = requestCapacity - basereq.getSize();
            }
            basereq.addEntry(backupRequest);
            l -= backupRequest.getSize();
            i++;
        }
        if (!basereq.isEmpty()) {
            requestQueue.enqueue(basereq);
        }
    }

    /**
     * The name gets a "_" prefix inside the backup set's temp directory, which is created if
     * missing: "a.txt" becomes "_a.txt". The file itself is not created here.
     */
    public final File getTempFile(String s) {
        String s1 = "_";
        String absTempDir = backupSetConfig.getTempDir().getAbsolutePath();
        File file = new File(absTempDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        s1 += s;
        return new File(file, s1);
    }

    /**
     * Accessor for the listeners. It returns the hash of the file in progress, which stays empty
     * until the first new or updated file.
     */
    static final String getCurrentFilename(RequestGenerator requestgenerator) {
        return requestgenerator.currentFilename;
    }

    static final Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception) {
            // The checked exception becomes an Error, so the lookup can sit inside expressions
            // without a throws clause.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    static {
        windowsUtil = null;
        macUtil = null;
        if (BuildFlags.isWindows) {
            windowsUtil = new WindowsUtil();
        }
        // macUtil exists only when isMacOs is true, and every macUtil call in this class is
        // guarded by isMacOs.
        if (isMacOs) {
            macUtil = new MacUtil();
        }
    }
}
