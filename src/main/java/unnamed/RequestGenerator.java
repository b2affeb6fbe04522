/*
 * Turns a scanned change list into queued backup requests on a worker thread. The work runs in a
 * fixed order of phases: new files, updated files, permission changes, moved files, deleted files,
 * and a closing post-backup request. Each phase packs entries into BaseRequest objects built by
 * reflection and capped by requestCapacity, and passes full ones to requestQueue. File contents go
 * through uploadFileData, which reads 8192-byte buffers and splits a file into numbered pieces
 * across requests. Updated files may instead be sent as a delta against a checksum fetched from
 * the server. Phases share currentRequest, the stopped flag and the progress counters reported
 * through eventDispatcher.
 */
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

/**
 * Runnable that performs one backup pass per run call. The constructor registers progressListener
 * with the dispatcher, and run removes it in its finally block, so the listener sees events only
 * while the pass is set up and running.
 */
public class RequestGenerator implements Runnable {

    /**
     * Mac OS 10.2 or later: every version but 10.0 and 10.1, so "10.4" and "10.15" pass and
     * "10.1" fails. Static initialisers run in text order, so this is set before the static block
     * reads it.
     */
    protected static boolean isMacOs = BuildFlags.isMac &&
            !System.getProperty("os.version").matches("10\\.[01](\\..*)?");
    /**
     * These four labels read settings, a static field declared further down. Static fields are
     * initialised before any instance field initialiser runs, so settings is already set when
     * these lines execute.
     */
    final String hourLabel = settings.getMessage("HOUR");
    final String minuteLabel = settings.getMessage("MINUTE");
    final String secondLabel = settings.getMessage("SECOND");
    final String uploadedLabel = settings.getMessage("UPLOADED");
    /**
     * Both listeners are built with a reference to this generator before the constructor body
     * runs. progressListener stays registered on the dispatcher for the life of the pass.
     * deltaListener is attached to each per-file DeltaSession and removed again once that file is
     * done.
     */
    private ProgressListener progressListener = new ProgressListenerImpl(this);
    private TaskListener2 deltaListener = new DeltaListenerImpl(this);
    /**
     * Shared message bundle used for every log and label text. Keys such as "BS_NEW_FILE_PROCESS"
     * are looked up or formatted through it.
     */
    protected static MessageBundle settings = ConfigStore.getMessageBundle();
    protected AppContext backupSetConfig;
    protected String ownerId;
    protected String clientId;
    protected String backupSetId;
    protected String backupDestination;
    /**
     * Upper bound on a request's size. Every packing decision compares an entry's getSize()
     * against requestCapacity minus what the request already holds. The value is copied from the
     * config once, in the constructor.
     */
    protected long requestCapacity;
    protected RequestQueue requestQueue;
    /**
     * Source of request ids. nextId() is called once for each request object built, including each
     * replacement request started when one fills up.
     */
    protected ClientInfo idSource;
    protected FileList fileList;
    protected BackupSetEvent eventDispatcher;
    /**
     * Checked at the start of every phase, on each loop iteration and after each buffer read. When
     * it is set, a phase returns at once and the partly filled request it holds is not enqueued.
     */
    protected boolean stopped = false;
    /**
     * Status key exposed through getStopStatus and setStopStatus, starting as "BS_STOP_SUCCESS".
     */
    public String stopStatus = "BS_STOP_SUCCESS";
    /**
     * Shared by all phases. With BuildFlags.forceGc, (++gcCounter & 127) == 0 holds on every 128th
     * entry (128, 256, ...), and System.gc() runs then.
     */
    protected int gcCounter = 0;
    /**
     * Request being filled with file data. processNewFileList and processUpdatedFileList create
     * it. uploadFileData adds entries to it and replaces it with a fresh one whenever it fills.
     * The list method then enqueues the last one if it holds anything, so uploadFileData must only
     * run after one of them has set this field.
     */
    protected BaseRequest currentRequest;
    protected ConfigStore jobContext;
    /**
     * An empty string means the first updated file copies backupSetConfig.getDeltaType() into this
     * field, and later files reuse it. "F" forces a full upload with checksum, "D" is logged as
     * differential, and any other value as incremental.
     */
    private String deltaMode;
    /**
     * Counts regular new and updated files handled, including ones whose upload failed and was
     * logged.
     */
    protected int fileCounter = 0;
    /**
     * Passed as the last argument to every data BackupRequest built in uploadFileData.
     */
    protected String requestTag;
    /**
     * Estimated work in bytes: file data plus 100 per metadata-only entry. It is adjusted per file
     * for Mac forks, checksum files and accepted deltas. processedSize and uploadedSize grow
     * toward it as entries are handled.
     */
    protected long totalSize = 0L;
    protected long processedSize = 0L;
    protected long metaSize = 0L;
    protected long fileDataSize = 0L;
    protected long uploadedSize = 0L;
    protected long startTime = 0L;
    /**
     * A fresh session is created for each updated file that takes the delta path. deltaListener is
     * attached to it for that file only.
     */
    protected DeltaSession deltaSession = null;
    /**
     * Server path of the entry now being processed. It is read by the static accessor at the
     * bottom of the class.
     */
    private String currentFilename = "";
    /**
     * Both helpers are set in the static block at the end of the class. macUtil is created only
     * when isMacOs holds, and every call on it sits inside an isMacOs branch.
     */
    private static WindowsUtil windowsUtil = null;
    private static MacUtil macUtil = null;
    /**
     * Wall-clock time at construction, separate from startTime, which is set when the backup
     * actually begins.
     */
    protected long createTime = System.currentTimeMillis();

    /**
     * Copies the collaborators and derives the account and client ids from the job's connection
     * settings. ownerId comes from getAccountId and clientId from getCredential. All of these go
     * into every request constructor call. jobContext and backupSetConfig must be non-null,
     * because they are dereferenced here.
     */
    public RequestGenerator(FileList fileList, BackupSetEvent eventDispatcher, 
            AppContext backupSetConfig, String backupDestination, RequestQueue requestQueue, 
            ClientInfo idSource, ConfigStore jobContext, String deltaMode) {
        this.backupSetConfig = backupSetConfig;
        this.fileList = fileList;
        // Snapshot of the configured maximum. Later changes to backupSetConfig are not seen by
        // this generator.
        this.requestCapacity = backupSetConfig.getMaxRequestSize();
        this.eventDispatcher = eventDispatcher;
        this.requestQueue = requestQueue;
        this.idSource = idSource;
        this.jobContext = jobContext;
        ownerId = jobContext.getConnectionSettings().getAccountId();
        clientId = jobContext.getConnectionSettings().getCredential();
        backupSetId = backupSetConfig.getId();
        this.backupDestination = backupDestination;
        // From here on, dispatcher events reach progressListener. The matching removal is in run's
        // finally block.
        eventDispatcher.addListener(progressListener);
        this.deltaMode = deltaMode;
    }

    /**
     * Thread entry point. An InterruptedException that escapes executeBackup is printed and
     * logged. The progress listener is removed whether the pass ends normally or not.
     */
    public final void run() {
        try {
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

    /**
     * Returns the status key last set, initially "BS_STOP_SUCCESS".
     */
    public final String getStopStatus() {
        return stopStatus;
    }

    public final void setStopStatus(String status) {
        stopStatus = status;
    }

    /**
     * Sets up the totals, then runs the phases in a fixed order. Any exception a phase throws
     * skips all later phases but is still logged. Example: 3 deleted, 2 moved and 5 permission
     * entries give metaCount 10 and metaSize 1000. With 50 000 bytes of file data, totalSize
     * starts at 51 000.
     */
    private final void executeBackup() throws InterruptedException {
        startTime = System.currentTimeMillis();
        // Reports the number of entries in the list as the total count of items to process.
        eventDispatcher.fireSetTotalNoProcessEvent(new Integer(fileList.getTotalCount()));
        int metaCount = fileList.getDeletedCount() + fileList.getMovedCount() + fileList.getPermissionCount();
        fileDataSize = fileList.getTotalSize();
        // every metadata-only entry is counted as 100 bytes of progress
        metaSize = metaCount * 100L;
        totalSize = fileDataSize + metaSize;
        // The size reported here is the file data size alone, without metaSize and before any Mac
        // fork adjustment. Only the "F" delta-mode branch later reports the adjusted totalSize.
        eventDispatcher.fireSetTotalSizeEvent(new Long(fileList.getTotalSize()));
        try {
            processNewFiles();
            processUpdatedFiles();
            processPermissions();
            processMovedFiles();
            processDeletedFiles();
            // Runs last, so its request is queued after every data and metadata request of this
            // pass.
            processPostBackup();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            eventDispatcher.fireLogErrorEvent(ex);
        }
        finally {
            // Fires after success, after a logged failure and after a stop, so the queue's
            // consumer always learns that no more requests will come.
            eventDispatcher.fireNoMoreRequestEvent("");
        }
    }

    /**
     * The NewFileRequest is built only to obtain its class. processNewFileList creates the real
     * instances from that class by reflection.
     */
    protected final void processNewFiles() throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, CipherSetupException {
        processNewFileList((new NewFileRequest("", "", "", "", 0, jobContext)).getClass());
    }

    /**
     * Walks the new-file list. Directories become size-0 entries. A regular file is streamed
     * through uploadFileData, with a checksum file written alongside when in-file delta is enabled
     * and the file is large enough. Errors in one file's upload are logged, and the loop moves on
     * to the next entry.
     */
    protected final void processNewFileList(Class requestClass) throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, CipherSetupException {
        if (stopped) {
            return;
        }
        // An empty list returns before any request is created, so no request id is used up.
        Iterator iterator = fileList.getNewFiles();
        if (!iterator.hasNext()) {
            return;
        }
        // The four String slots and the int must stay in the same order as the values in
        // arguments.
        Class parameterTypes[] = {
            String.class, String.class, String.class, String.class, Integer.TYPE, jobContext.getClass()
        };
        Object arguments[] = {
            ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), jobContext
        };
        // getConstructor matches parameter types exactly. requestClass must therefore declare a
        // public constructor whose last parameter type is the runtime class of jobContext, not a
        // supertype. Otherwise NoSuchMethodException ends the phase.
        currentRequest = (BaseRequest) requestClass.getConstructor(parameterTypes).newInstance(arguments);
        while (iterator.hasNext()) {
            if (stopped) {
                return;
            }
            if (BuildFlags.forceGc && (++gcCounter & 127) == 0) {
                System.gc();
            }
            FileEntry fileEntry = (FileEntry) iterator.next();
            String localPath = fileEntry.getLocalPath();
            String fileName = fileEntry.getPath();
            // currentFilename is updated before the event fires, so anything that reads it during
            // the event sees this entry.
            currentFilename = fileName;
            eventDispatcher.fireSetCurrentFilenameEvent(fileName);
            // A directory goes out as type "T" with zero length and time. uploadFileData then adds
            // a size-0 entry and returns without reading anything.
            if (fileEntry.isDirectory()) {
                sendNewFileRequest(requestClass, localPath, fileName, "BS_NEW_FILE_PROCESS", "T", 0L, 0L, "", fileEntry.getComment(), fileEntry.getTag(), 0L, "");
            } else {
                // length is what is uploaded and actualSize is the file's own data size. They
                // start equal and differ only when a Mac resource fork is appended.
                long length = fileEntry.getLength();
                long actualSize = fileEntry.getLength();
                // Declared outside the try block so that the finally block below can delete the
                // temporary fork file however the entry ends.
                File forkFile = null;
                try {
                    String forkPath = "";
                    if (isMacOs) {
                        // the resource fork is written to a temporary file and sent along with the data
                        forkFile = getTempFile(new File(localPath).getName());
                        if (!forkFile.exists()) {
                            forkFile.createNewFile();
                        }
                        long dataSize = macUtil.getDataSize(localPath);
                        macUtil.buildForkFile(localPath, forkFile.getAbsolutePath());
                        // The length sent is the data size plus the fork file length, while actualSize
                        // keeps the data size alone. Example: 10 000 bytes of data and a 2
                        // 000-byte fork give length = 12 000 and actualSize = 10 000. forkPath passes the fork path
                        // on to the data source. An exception here is outside the per-file catches
                        // below and ends the whole new-file phase.
                        length = dataSize + forkFile.length();
                        actualSize = dataSize;
                        forkPath = forkFile.getAbsolutePath();
                        // Swaps the listed length for the length that includes the fork. In the
                        // example above, totalSize rises by 2 000.
                        totalSize -= fileEntry.getLength();
                        totalSize += length;
                    }
                    boolean inFileDelta = backupSetConfig.isInFileDeltaEnabled();
                    // The comparison is strict here. With a minimum of 1024, a 1024-byte file gets
                    // no checksum and a 1025-byte file does. A zero-length file never gets one.
                    boolean bigEnough = length > backupSetConfig.getMinDeltaFileSize() && length > 0L;
                    boolean withChecksum = inFileDelta && bigEnough;
                    try {
                        if (withChecksum) {
                            File checksumFile = backupSetConfig.getChecksumFile(FileUtils.normalizePath(localPath));
                            try {
                                // The file request writes the checksum file while reading the
                                // data, so its length and the checksum request must follow it.
                                // The checksum file is deleted afterwards even if either upload
                                // fails.
                                sendFileRequest(requestClass, localPath, fileName, "BS_NEW_FILE_PROCESS", withChecksum, checksumFile, "F", length, fileEntry.getLastModified(), "", fileEntry.getComment(), fileEntry.getTag(), actualSize, forkPath);
                                // Added only after sendFileRequest returns, because the checksum
                                // file's length is known only once it has been written.
                                totalSize += checksumFile.length();
                                sendChecksumRequest(requestClass, checksumFile.getPath(), fileName, checksumFile.length(), checksumFile.lastModified(), "");
                            }
                            finally {
                                checksumFile.delete();
                            }
                        } else {
                            sendNewFileRequest(requestClass, localPath, fileName, "BS_NEW_FILE_PROCESS", "F", length, fileEntry.getLastModified(), "", fileEntry.getComment(), fileEntry.getTag(), actualSize, forkPath);
                        }
                        // Skipped when a stop arrived during this file, so a partly sent file
                        // keeps its local copy.
                        if (!stopped) {
                            deleteTempFile(localPath);
                        }
                    }
                    catch (FileNotFoundException fileNotFoundException) {
                        String msg = settings.formatMessage("BS_FILE_REMOVED_AFTER_BACKUP_STARTED", fileName);
                        eventDispatcher.fireLogInfoEvent(msg);
                        eventDispatcher.fireLogServerInfoEvent(msg);
                        eventDispatcher.fireLogBackupEvent(msg, fileName, -1);
                    }
                    catch (Exception exception) {
                        String msg = settings.formatMessage("BS_PROCESS_NEW_FILE_ERROR", fileName, exception.getMessage());
                        eventDispatcher.fireLogErrorEvent(msg);
                        eventDispatcher.fireLogBackupEvent(msg, "", -1);
                    }
                    // Runs even after a caught failure, so the dialog progress advances for every
                    // regular file.
                    fileCounter++;
                    BackupProgress backupProgress = new BackupProgress();
                    backupProgress.processed = processedSize;
                    backupProgress.uploaded = uploadedSize;
                    eventDispatcher.fireSetBackupDialogEvent(backupProgress);
                }
                finally {
                    // Runs on every exit from the entry, including an exception from the fork step
                    // that ends the whole phase.
                    if (isMacOs && forkFile != null) {
                        forkFile.delete();
                    }
                }
            }
        }
        // Sends the last partly filled request. A stop inside the loop returns before this line,
        // so that request is never queued.
        if (!currentRequest.isEmpty()) {
            requestQueue.enqueue(currentRequest);
        }
    }

    /**
     * As with new files, a throwaway UpdatedFileRequest is built only to obtain its class for
     * reflection.
     */
    protected final void processUpdatedFiles() throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        processUpdatedFileList((new UpdatedFileRequest("", "", "", "", 0, jobContext)).getClass());
    }

    /**
     * Walks the updated-file list and chooses, per file, one of four paths: a delta upload, a full
     * upload in "F" mode with checksum, a full upload that regenerates the checksum, or a plain
     * upload. Failures in one file are logged, and the loop continues with the next file.
     */
    protected final void processUpdatedFileList(Class requestClass) throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        if (stopped) {
            return;
        }
        Iterator iterator = fileList.getUpdatedFiles();
        if (!iterator.hasNext()) {
            return;
        }
        Class parameterTypes[] = {
            String.class, String.class, String.class, String.class, Integer.TYPE, jobContext.getClass()
        };
        Object arguments[] = {
            ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), jobContext
        };
        currentRequest = (BaseRequest) requestClass.getConstructor(parameterTypes).newInstance(arguments);
        while (iterator.hasNext()) {
            if (stopped) {
                return;
            }
            if (BuildFlags.forceGc && (++gcCounter & 127) == 0) {
                System.gc();
            }
            FileEntry fileEntry = (FileEntry) iterator.next();
            String localPath = fileEntry.getLocalPath();
            String fileName = fileEntry.getPath();
            currentFilename = fileName;
            eventDispatcher.fireSetCurrentFilenameEvent(fileName);
            long length = fileEntry.getLength();
            long actualSize = fileEntry.getLength();
            File forkFile = null;
            try {
                String forkPath = "";
                if (isMacOs) {
                    forkFile = getTempFile(new File(localPath).getName());
                    if (!forkFile.exists()) {
                        forkFile.createNewFile();
                    }
                    long dataSize = macUtil.getDataSize(localPath);
                    macUtil.buildForkFile(localPath, forkFile.getAbsolutePath());
                    length = dataSize + forkFile.length();
                    actualSize = dataSize;
                    forkPath = forkFile.getAbsolutePath();
                    totalSize -= fileEntry.getLength();
                    totalSize += length;
                }
                boolean inFileDelta = backupSetConfig.isInFileDeltaEnabled();
                boolean hasChecksum = fileEntry.hasChecksum();
                // Unlike the new-file phase, this comparison is inclusive. With a minimum of 1024,
                // a 1024-byte file qualifies here.
                boolean bigEnough = length >= backupSetConfig.getMinDeltaFileSize() && length > 0L;
                // Example: a maximum of 5 and a delta count of 5 give true, so no further delta is
                // made. A maximum of -1 gives false for any count.
                boolean tooManyDeltas = fileEntry.getDeltaCount() >= backupSetConfig.getMaxDeltaCount() && backupSetConfig.getMaxDeltaCount() != -1;
                // The delta path needs all of these: in-file delta enabled, the hasChecksum() flag
                // set, a non-empty length of at least getMinDeltaFileSize(), and getDeltaCount()
                // below getMaxDeltaCount(). A count of -1 lifts that limit. fullWithChecksum is the fallback:
                // a full upload that also regenerates the checksum.
                boolean useDelta = inFileDelta && !tooManyDeltas && hasChecksum && bigEnough;
                // This flag ignores both the checksum flag and the delta count. A large enough
                // file that cannot use a delta therefore still gets a full upload that produces a
                // fresh checksum.
                boolean fullWithChecksum = inFileDelta && bigEnough;
                boolean deltaBlockEnabled = jobContext.getSettings().isDeltaBlockEnabled();
                // deltaMode is a field, so the config's delta type is read once, at the first
                // updated file, and then kept for the rest of the pass.
                if ("".equals(deltaMode)) {
                    deltaMode = backupSetConfig.getDeltaType();
                }
                try {
                    // If a delta is wanted but delta blocks are disabled in the job settings, the
                    // file falls back to a full upload with checksum and a warning is logged. The
                    // else-if branches below only log why a delta is not used and change no flags.
                    // Only the first matching reason is logged, so a file with too many deltas and
                    // no checksum gets only the max-delta message.
                    if (useDelta && !deltaBlockEnabled) {
                        useDelta = false;
                        fullWithChecksum = true;
                        String msg = settings.getMessage("BS_DELTA_BLOCK_NOT_ENABLED");
                        eventDispatcher.fireLogWarnEvent(msg);
                        eventDispatcher.fireLogBackupEvent(msg, fileName, -1);
                        eventDispatcher.fireLogServerWarnEvent(msg);
                    } else if (inFileDelta && bigEnough && tooManyDeltas) {
                        String msg = settings.formatMessage("BS_DELTA_BLOCK_EXCEEDED_MAX_DELTA", new Object[] {
                                    fileName, Integer.toString(backupSetConfig.getMaxDeltaCount())
                                });
                        eventDispatcher.fireLogInfoEvent(msg);
                        eventDispatcher.fireLogBackupEvent(msg, fileName, -1);
                        eventDispatcher.fireLogServerInfoEvent(msg);
                    } else if (inFileDelta && bigEnough && !hasChecksum) {
                        String msg = settings.formatMessage("BS_DELTA_BLOCK_NO_CHECKSUM", new Object[]{
                                    fileName
                                });
                        eventDispatcher.fireLogInfoEvent(msg);
                        eventDispatcher.fireLogBackupEvent(msg, fileName, -1);
                        eventDispatcher.fireLogServerInfoEvent(msg);
                    }
                    if (useDelta) {
                        File checksumFile = backupSetConfig.getChecksumFile(FileUtils.normalizePath(localPath));
                        // Any mode other than "F" takes the delta path, here meaning "D", "I" or
                        // another config value. "F" skips delta generation and sends the full file
                        // with a new checksum.
                        if (!"F".equals(deltaMode)) {
                            deltaSession = new DeltaSession();
                            deltaSession.addListener(deltaListener);
                            String deltaError = "";
                            // The delta output path is derived from the normalised local path, the
                            // same way as the checksum path.
                            File deltaFile = backupSetConfig.getDeltaFile(FileUtils.normalizePath(localPath));
                            String baseVersion = "";
                            try {
                                InputStream deltaStream = null;
                                try {
                                    // If either fetch fails, deltaError holds the message and the file
                                    // falls back to a full upload below. baseVersion may already be set
                                    // when only the stream failed.
                                    baseVersion = getDeltaChecksum(fileName, fileEntry.getOwner(), deltaMode).getPath();
                                    deltaStream = openDeltaStream(fileName, fileEntry.getOwner(), deltaMode);
                                }
                                catch (Exception exception1) {
                                    deltaError = settings.formatMessage("BS_DELTA_BLOCK_NO_CHECKSUM", fileName);
                                }
                                // A null stream means one of the fetches above failed. deltaError
                                // is then already set, and generation is skipped.
                                if (deltaStream != null) {
                                    String deltaKind = "";
                                    if ("D".equals(deltaMode)) {
                                        deltaKind = settings.getMessage("DELTA_DIFFERENTIAL");
                                    } else {
                                        deltaKind = settings.getMessage("DELTA_INCREMENTAL");
                                    }
                                    String msg = settings.formatMessage("DELTA_GEN_DELTA_FILE", deltaKind, baseVersion);
                                    eventDispatcher.fireLogInfoEvent(msg);
                                    eventDispatcher.fireLogBackupEvent(msg, fileName, -1);
                                    eventDispatcher.fireLogServerInfoEvent(msg);
                                    try {
                                        // The checksum file's directory is created if missing
                                        // before the output stream is opened on it.
                                        final File outputFile = checksumFile.getParentFile();
                                        if (!FileUtils.exists(outputFile)) {
                                            FileUtils.mkdirs(outputFile);
                                        }
                                        int type = fileEntry.getType();
                                        // The generator writes the new checksum through checksumOutput into
                                        // checksumFile and the delta into deltaFile, whose length is measured
                                        // below.
                                        BufferSizeCalculator checksumOutput = new BufferSizeCalculator(type, new DataOutputStream(new FileOutputStream(checksumFile)));
                                        // The local file and fork are compared against
                                        // deltaStream. The delta is written to deltaFile, and
                                        // deltaSession progress reaches deltaListener.
                                        new DeltaGenerator(checksumOutput, deltaSession, localPath, forkPath, length, fileName, deltaFile, deltaStream).generate();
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
                                        deltaError = settings.formatMessage("DS_DELTA_CORRUPT", fileName);
                                    }
                                    finally {
                                        // Closes the server stream on every exit from the
                                        // generation step, including the rethrown
                                        // DeltaStreamException.
                                        deltaStream.close();
                                    }
                                }
                                // A delta is accepted only when no error was recorded and its
                                // ratio is below the configured maximum.
                                boolean deltaAccepted = false;
                                long deltaRatio = 0L;
                                if ("".equals(deltaError)) {
                                    // length is above zero here, because the delta path requires it.
                                    // Example: a 30 000-byte delta of a 200 000-byte file gives
                                    // 15.
                                    long deltaLength = deltaFile.length();
                                    // delta size as a percentage of the full file size
                                    deltaRatio = deltaLength * 100L / length;
                                    String msg = settings.formatMessage("DB_DELTA_GENERATE_SUMMARY", new Object[] {
                                                    NumberUtils.formatBytesCompact(deltaLength), NumberUtils.formatBytesCompact(length), Long.toString(deltaRatio)
                                    });
                                    eventDispatcher.fireLogInfoEvent(msg);
                                    eventDispatcher.fireLogBackupEvent(msg, localPath, -1);
                                    eventDispatcher.fireLogServerInfoEvent(msg);
                                    // The comparison is strict. With a maximum of 50, a ratio of
                                    // 15 is accepted and a ratio of exactly 50 falls back to a
                                    // full upload.
                                    deltaAccepted = deltaRatio < backupSetConfig.getMaxDeltaRatio();
                                }
                                if (deltaAccepted) {
                                    try {
                                        // Only the delta is uploaded, so the full file length is
                                        // taken out of totalSize before sending.
                                        totalSize -= length;
                                        // deltaMode is passed as the entry type. For "D" or "I",
                                        // uploadFileData records the delta file's on-disk length
                                        // as the piece length.
                                        sendDeltaRequest(requestClass, deltaFile.getPath(), fileName, deltaFile.length(), fileEntry.getLastModified(), deltaMode, baseVersion, fileEntry.getComment(), fileEntry.getTag(), actualSize);
                                        // The "DeltaChk" tag makes sendChecksumRequest use type
                                        // "CD" for the checksum that goes with a delta.
                                        sendChecksumRequest(requestClass, checksumFile.getPath(), fileName, checksumFile.length(), checksumFile.lastModified(), "DeltaChk");
                                    }
                                    finally {
                                        checksumFile.delete();
                                    }
                                } else {
                                    String msg;
                                    // Either the ratio was too high or deltaError holds an error, and
                                    // both fall back to a full upload that regenerates checksumFile.
                                    // Failures in that upload are logged only as warnings.
                                    if ("".equals(deltaError)) {
                                        msg = settings.formatMessage("DB_OVER_DELTA_RATIO", new Object[] {
                                                        fileName, Integer.toString(backupSetConfig.getMaxDeltaRatio()), Long.toString(deltaRatio)
                                        });
                                    } else {
                                        msg = deltaError;
                                    }
                                    eventDispatcher.fireLogInfoEvent(msg);
                                    eventDispatcher.fireLogBackupEvent(msg, fileName, -1);
                                    eventDispatcher.fireLogServerInfoEvent(msg);
                                    try {
                                        sendFileRequest(requestClass, localPath, fileName, "BS_UPDATED_FILE_PROCESS", true, checksumFile, "F", length, fileEntry.getLastModified(), "", fileEntry.getComment(), fileEntry.getTag(), actualSize, forkPath);
                                        sendChecksumRequest(requestClass, checksumFile.getPath(), fileName, checksumFile.length(), checksumFile.lastModified(), "");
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
                                deltaFile.delete();
                                checksumFile.delete();
                                deltaSession.removeListener(deltaListener);
                            }
                        } else {
                            // "F" mode: the checksum file's current length is added to totalSize,
                            // and the adjusted total is reported before the upload. If no file
                            // exists at that path yet, File.length() gives 0 and nothing is added.
                            try {
                                boolean withChecksum = true;
                                totalSize += checksumFile.length();
                                eventDispatcher.fireSetTotalSizeEvent(new Long(totalSize));
                                sendFileRequest(requestClass, localPath, fileName, "BS_UPDATED_FILE_PROCESS", withChecksum, checksumFile, "F", length, fileEntry.getLastModified(), "", fileEntry.getComment(), fileEntry.getTag(), actualSize, forkPath);
                                sendChecksumRequest(requestClass, checksumFile.getPath(), fileName, checksumFile.length(), checksumFile.lastModified(), "");
                            }
                            finally {
                                checksumFile.delete();
                            }
                        }
                    } else if (fullWithChecksum) {
                        File checksumFile = backupSetConfig.getChecksumFile(FileUtils.normalizePath(localPath));
                        try {
                            sendFileRequest(requestClass, localPath, fileName, "BS_UPDATED_FILE_PROCESS", fullWithChecksum, checksumFile, "F", length, fileEntry.getLastModified(), "", fileEntry.getComment(), fileEntry.getTag(), actualSize, forkPath);
                            sendChecksumRequest(requestClass, checksumFile.getPath(), fileName, checksumFile.length(), checksumFile.lastModified(), "");
                        }
                        finally {
                            checksumFile.delete();
                        }
                    } else {
                        sendNewFileRequest(requestClass, localPath, fileName, "BS_UPDATED_FILE_PROCESS", "F", length, fileEntry.getLastModified(), "", fileEntry.getComment(), fileEntry.getTag(), actualSize, forkPath);
                    }
                    if (!stopped) {
                        deleteTempFile(localPath);
                    }
                }
                catch (FileNotFoundException fileNotFoundException) {
                    String msg = settings.formatMessage("BS_FILE_REMOVED_AFTER_BACKUP_STARTED", fileName);
                    eventDispatcher.fireLogInfoEvent(msg);
                    eventDispatcher.fireLogServerInfoEvent(msg);
                    eventDispatcher.fireLogBackupEvent(msg, fileName, -1);
                }
                catch (Exception e) {
                    String msg = settings.formatMessage("BS_PROCESS_UPDATED_FILE_ERROR", fileName, e.getMessage());
                    eventDispatcher.fireLogErrorEvent(msg);
                    eventDispatcher.fireLogBackupEvent(msg, fileName, -1);
                }
                fileCounter++;
                BackupProgress backupProgress = new BackupProgress();
                backupProgress.processed = processedSize;
                backupProgress.uploaded = uploadedSize;
                eventDispatcher.fireSetBackupDialogEvent(backupProgress);
            }
            catch (IOException ex) {
                totalSize -= fileEntry.getLength();
                eventDispatcher.fireLogErrorEvent(ex.getMessage());
            }
            finally {
                if (isMacOs && forkFile != null) {
                    forkFile.delete();
                }
            }
        }
        // Sends the last partly filled request unless a stop already returned from the loop.
        if (!currentRequest.isEmpty()) {
            requestQueue.enqueue(currentRequest);
        }
    }

    /**
     * Builds a DeletedFileRequest once, only to pass its class to the list method.
     */
    protected final void processDeletedFiles() throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        processDeletedFileList((new DeletedFileRequest("", "", "", "", 0, jobContext)).getClass());
    }

    /**
     * Packs one metadata entry per deleted path into requests bounded by requestCapacity and by a
     * maximum of 25 entries each. No file data is read.
     */
    protected final void processDeletedFileList(Class requestClass) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        if (stopped) {
            return;
        }
        Iterator iterator = fileList.getDeletedFiles();
        if (!iterator.hasNext()) {
            return;
        }
        Class parameterTypes[] = {
            String.class, String.class, String.class, String.class, Integer.TYPE, jobContext.getClass()
        };
        Object arguments[] = {
            ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), jobContext
        };
        Constructor constructor = requestClass.getConstructor(parameterTypes);
        BaseRequest request = (BaseRequest) constructor.newInstance(arguments);
        int entryCount = 0;
        // room tracks the space left in the current request. It starts as the capacity minus the
        // empty request's own size and shrinks by each entry added.
        long room = requestCapacity - request.getSize();
        while (iterator.hasNext()) {
            if (stopped) {
                return;
            }
            if (BuildFlags.forceGc && (++gcCounter & 127) == 0) {
                System.gc();
            }
            FileEntry fileEntry = (FileEntry) iterator.next();
            String fileName = fileEntry.getPath();
            // Deleted entries are type "F" unless the entry is a directory, which switches them to
            // "T" below.
            String type = "F";
            eventDispatcher.fireSetCurrentFilenameEvent(fileName);
            String label = settings.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", settings.getMessage("BS_DELETED_FILE_PROCESS"));
            if (fileEntry.isDirectory()) {
                type = "T";
                label = settings.getMessage(settings.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", settings.getMessage("BS_DELETED_DIRECTORY_PROCESS")));
            }
            eventDispatcher.fireLogInfoEvent(settings.formatMessage("BS_GENERAL_MSG", label, fileName));
            eventDispatcher.fireLogBackupEvent(label, fileName, 100);
            long lastModified = fileEntry.getLastModified();
            // This constructor carries only the path, destination, time, the "400" code and the
            // type. Nothing is read from disk.
            BackupRequest backupRequest = new BackupRequest(fileName, backupDestination, lastModified, "400", type);
            // Each deleted entry adds 100 to both counters, matching the 100 bytes per entry
            // counted in metaSize.
            uploadedSize += 100L;
            processedSize += 100L;
            BackupProgress backupProgress = new BackupProgress();
            backupProgress.processed = processedSize;
            backupProgress.uploaded = uploadedSize;
            eventDispatcher.fireSetBackupDialogEvent(backupProgress);
            // start a new request when the entry does not fit or the batch is full
            if (backupRequest.getSize() > room || ((entryCount % 25) == 0 && entryCount != 0)) {
                // entryCount counts entries in the current request, so a request holds at most 25. For
                // example, 60 small entries go out as 25, 25 and 10.
                requestQueue.enqueue(request);
                request = (BaseRequest) constructor.newInstance(ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), jobContext);
                entryCount = 0;
                room = requestCapacity - request.getSize();
            }
            // The entry always goes into the request current after the check above, and both the
            // remaining room and the batch count are updated.
            request.addEntry(backupRequest);
            room -= backupRequest.getSize();
            entryCount++;
        }
        // Sends the last partly filled request. An empty list returns earlier, so at least one
        // entry exists here unless a stop interrupted the loop.
        if (!request.isEmpty()) {
            requestQueue.enqueue(request);
        }
    }

    /**
     * Builds a MovedFileRequest once, only to obtain its class.
     */
    protected final void processMovedFiles() throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        processMovedFileList((new MovedFileRequest("", "", "", "", 0, jobContext)).getClass());
    }

    /**
     * Packs one entry per moved path into requests bounded by requestCapacity and by a maximum of
     * 10 entries each. For example, 23 moves go out as 10, 10 and 3.
     */
    protected final void processMovedFileList(Class requestClass) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        if (stopped) {
            return;
        }
        Iterator iterator = fileList.getMovedFiles();
        if (!iterator.hasNext()) {
            return;
        }
        Constructor constructor = requestClass.getConstructor(new Class[] {
                    String.class, String.class, String.class, String.class, Integer.TYPE, jobContext.getClass()
                });
        BaseRequest request = (BaseRequest) constructor.newInstance(new Object[] {
            ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), jobContext
        });
        int entryCount = 0;
        long room = requestCapacity - request.getSize();
        while (iterator.hasNext()) {
            if (stopped) {
                return;
            }
            if (BuildFlags.forceGc && (++gcCounter & 127) == 0) {
                System.gc();
            }
            FileEntry fileEntry = (FileEntry) iterator.next();
            String fileName = fileEntry.getPath();
            // The link path is used as the entry's new location, and the log shows it as "old ->
            // new".
            String newName = fileEntry.getLinkPath();
            String comment = fileEntry.getComment();
            String tag = fileEntry.getTag();
            long sequence = fileEntry.getSequence();
            String label = settings.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", settings.getMessage("BS_MOVED_FILE_PROCESS"));
            eventDispatcher.fireLogInfoEvent(settings.formatMessage("BS_GENERAL_MSG", label, (new StringBuffer()).append(fileName).append(" -> ").append(newName).toString()));
            eventDispatcher.fireLogBackupEvent(label, (new StringBuffer()).append(fileName).append(" -> ").append(newName).toString(), 100);
            // The current-filename event shows the destination path, not the old one.
            eventDispatcher.fireSetCurrentFilenameEvent(newName);
            long lastModified = fileEntry.getLastModified();
            // This constructor takes both paths together with the comment, tag and sequence, so
            // the move keeps the entry's metadata.
            BackupRequest backupRequest = new BackupRequest(backupDestination, fileName, newName, lastModified, "400", comment, tag, sequence);
            uploadedSize += 100L;
            processedSize += 100L;
            BackupProgress backupProgress = new BackupProgress();
            backupProgress.processed = processedSize;
            backupProgress.uploaded = uploadedSize;
            eventDispatcher.fireSetBackupDialogEvent(backupProgress);
            // Same rule as for deleted entries, with a batch limit of 10: a new request starts
            // when the entry does not fit or ten entries are already held.
            if (backupRequest.getSize() > room || ((entryCount % 10) == 0 && entryCount != 0)) {
                requestQueue.enqueue(request);
                request = (BaseRequest) constructor.newInstance(ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), jobContext);
                entryCount = 0;
                room = requestCapacity - request.getSize();
            }
            request.addEntry(backupRequest);
            room -= backupRequest.getSize();
            entryCount++;
        }
        if (!request.isEmpty()) {
            requestQueue.enqueue(request);
        }
    }

    /**
     * Builds a PostBackupRequest once, only to obtain its class.
     */
    protected final void processPostBackup() {
        processPostBackupList((new PostBackupRequest("", "", "", "", 0, jobContext)).getClass());
    }

    /**
     * Queues the closing request unless the pass was stopped. Any construction or enqueue failure
     * is logged, not thrown, so executeBackup still reaches its finally block.
     */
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

    /**
     * Sends a checksum file as its own entry. checksumData is true, so the algorithm code is
     * "8193" instead of the backup set's encryption code.
     */
    private final void sendChecksumRequest(Class requestClass, String path, String fileName, long length, long lastModified, String tag) throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, CipherSetupException {
        // Checksum files are read through CrcFileReader, and no checksum is generated for them.
        // "DeltaChk" selects type "CD", anything else "C". length serves as both length and actual
        // size.
        if ("DeltaChk".equals(tag)) {
            uploadFileData(requestClass, path, fileName, settings.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", settings.getMessage("BS_CHECKSUM_FILE_PROCESS")), false, null, "CD", false, true, length, lastModified, "", "", "", length, "");
        } else {
            uploadFileData(requestClass, path, fileName, settings.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", settings.getMessage("BS_CHECKSUM_FILE_PROCESS")), false, null, "C", false, true, length, lastModified, "", "", "", length, "");
        }
    }

    /**
     * Sends a delta file with no checksum generation. The source comes from
     * backupSetConfig.createSource, deltaType becomes the entry type, and baseVersion fills the
     * extra slot.
     */
    private final void sendDeltaRequest(Class requestClass, String path, String fileName, long length, long lastModified, String deltaType, String baseVersion, String comment, String tag, long actualSize) throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, CipherSetupException {
        uploadFileData(requestClass, path, fileName, settings.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", settings.getMessage("BS_DELTA_FILE_PROCESS")), false, null, deltaType, false, false, length, lastModified, baseVersion, comment, tag, actualSize, "");
    }

    /**
     * Upload with no checksum generation, used for directories and for plain regular files.
     */
    private final void sendNewFileRequest(Class requestClass, String path, String fileName, String labelKey, String type, long length, long lastModified, String extra, String comment, String tag, long actualSize, String forkPath) throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, CipherSetupException {
        uploadFileData(requestClass, path, fileName, labelKey, false, null, type, false, false, length, lastModified, extra, comment, tag, actualSize, forkPath);
    }

    /**
     * Upload that writes checksumFile while reading the data whenever withChecksum is true. The
     * checksum request must follow it.
     */
    private final void sendFileRequest(Class requestClass, String path, String fileName, String labelKey, boolean withChecksum, 
            File checksumFile, String type, long length, long lastModified, String extra, String comment, String tag, long actualSize, 
            String forkPath) throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, CipherSetupException {
        uploadFileData(requestClass, path, fileName, labelKey, withChecksum, checksumFile, type, false, false, length, lastModified, extra, comment, tag, actualSize, 
                forkPath);
    }

    /**
     * Adds one file's data to currentRequest as one or more pieces. rawData and checksumData
     * select a CrcFileReader with algorithm "0" or "8193". Otherwise the backup set supplies the
     * source and its encryption code. Progress events fire each time a request fills and once at
     * the end. processedSize gains the full length only on normal completion.
     */
    private final void uploadFileData(Class requestClass, String path, String fileName, String labelKey, boolean withChecksum, 
            File checksumFile, String type, boolean rawData, boolean checksumData, long length, long lastModified, String extra, 
            String comment, String tag, long actualSize, String forkPath) throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, CipherSetupException {
        if (stopped) {
            return;
        }
        // Pieces of one file are numbered from 1 upward, one piece per request the file spans.
        long pieceNumber = 1L;
        // This room value is used only by the directory path below. The data path recomputes the
        // space left as roomLeft after the source is opened.
        long room = requestCapacity - currentRequest.getSize();
        // For the delta types "D" and "I" the recorded length is the on-disk length of the file at
        // path, because that file is the delta. Every other type records length as passed in.
        long recordedLength = "D".equals(type) || "I".equals(type) ? (new File(path)).length() : length;
        // The buffer size matches the initial want of 8192, so a full buffer is exactly one read
        // request.
        byte buffer[] = new byte[8192];
        Constructor constructor = requestClass.getConstructor(new Class[] {
                    String.class, String.class, String.class, String.class, Integer.TYPE, jobContext.getClass()
                });
        ByteSource source = null;
        DataOutputStream checksumOutput = null;
        try {
            // Recorded in every piece. It stays -1 unless a checksum is generated.
            int blockSize = -1;
            // A directory carries no data, so one size-0 entry is added. If it does not fit in the
            // room left (room), the current request is queued first and a new one started.
            if ("T".equals(type)) {
                BackupRequest backupRequest = new BackupRequest(fileName, backupDestination, 0L, "0", "400", pieceNumber, 0L, type, blockSize, extra, comment, tag, 0L, "");
                String label = settings.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", settings.getMessage("BS_NEW_DIR_PROCESS"));
                eventDispatcher.fireLogInfoEvent(settings.formatMessage("BS_GENERAL_MSG", label, fileName));
                eventDispatcher.fireLogBackupEvent(label, fileName, 100);
                if (backupRequest.getSize() > room) {
                    requestQueue.enqueue(currentRequest);
                    currentRequest = (BaseRequest) constructor.newInstance(ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), jobContext);
                    room = requestCapacity - currentRequest.getSize();
                }
                currentRequest.addEntry(backupRequest);
                room -= backupRequest.getSize();
                return;
            }
            if (withChecksum) {
                // the data source also writes the checksum file while it is read
                int deltaBlockSize = backupSetConfig.getDeltaBlockSize();
                // The buffer size comes from the configured delta block size and the length. It
                // is also stored in every piece as blockSize, which stays -1 when no checksum is
                // generated.
                blockSize = (new BufferSizeCalculator(deltaBlockSize)).calculate(length);
                File checksumDir = checksumFile.getParentFile();
                // A null parent, meaning a bare file name, skips directory creation.
                if (checksumDir != null && !FileUtils.exists(checksumDir)) {
                    FileUtils.mkdirs(checksumDir);
                }
                checksumOutput = new DataOutputStream(new FileOutputStream(checksumFile));
                if (rawData) {
                    source = new CrcFileReader(path, length, forkPath);
                } else if (checksumData) {
                    source = new CrcFileReader(path, length, forkPath);
                } else {
                    // With neither rawData nor checksumData set, the backup set's checksum source
                    // reads the file and writes checksum data to checksumOutput as it goes.
                    source = backupSetConfig.createChecksumSource(path, length, checksumOutput, blockSize, forkPath);
                }
            } else if (rawData) {
                source = new CrcFileReader(path, length, forkPath);
            } else if (checksumData) {
                source = new CrcFileReader(path, length, forkPath);
            } else {
                DebugLog.log("RequestGenerator", (new StringBuffer()).append(" Total size ").append(length).append(" Actual Size ").append(actualSize).toString());
                source = backupSetConfig.createSource(path, length, forkPath);
            }
            // The algorithm code is fixed for the whole file and is copied into every piece.
            String algorithm = "";
            if (rawData) {
                algorithm = "0";
            } else if (checksumData) {
                algorithm = "8193";
            } else {
                algorithm = backupSetConfig.getEncryption().getAlgorithmCode();
            }
            // The first piece is created before any read, so an empty file still yields one piece
            // with no data.
            BackupRequest backupRequest = new BackupRequest(fileName, backupDestination, lastModified, algorithm, "400", pieceNumber, recordedLength, type, blockSize, extra, comment, tag, actualSize, requestTag);
            long roomLeft = requestCapacity - currentRequest.getSize();
            int offset = 0;
            int want = 8192;
            int count;
            // the buffer is filled up before its content is added to the request
            while ((count = source.readBytes(buffer, offset, want)) != -1) {
                DebugLog.log("RequestGenerator", (new StringBuffer()).append("iRead ").append(count).append(" offset ").append(offset).append(" iWant ").append(want).toString());
                // On a stop the counters are advanced but the piece built so far is never added to
                // a request. The finally block below still closes the source and checksum stream.
                if (stopped) {
                    uploadedSize += count;
                    processedSize += source.getOffset();
                    return;
                }
                // A zero-byte read is retried without changing offset or want.
                if (count == 0) {
                    continue;
                }
                if (BuildFlags.forceGc && (pieceNumber & 127L) == 0L) {
                    System.gc();
                }
                // A buffer is appended only while it fits strictly inside the room left in
                // currentRequest (roomLeft). Example: a capacity of 1 048 576 with 102 400 already used
                // leaves 946 176. That holds 115 full 8192-byte buffers (942 080 bytes), and the
                // 116th opens a new request.
                if (offset + count < roomLeft) {
                    // A short read is held in the buffer until it is full or the data ends.
                    // Example: a read of 5000 gives offset 5000 and want 3192. The next read of
                    // 3192 makes 8192, and the buffer is appended.
                    if (count < want) {
                        offset += count;
                        want -= count;
                        continue;
                    }
                    // Appends the whole filled buffer, the held bytes plus this read, and reduces
                    // the room left by the same amount.
                    backupRequest.appendData(buffer, 0, offset + count);
                    roomLeft -= offset + count;
                } else {
                    // the current request is full: send it and continue in a new one
                    float ratio = source.getRatio();
                    // uploadedSize grows only by this read's count. The percentage comes from the
                    // source's ratio, so 0.375 shows as 37.
                    uploadedSize += count;
                    String label = settings.getMessage(labelKey);
                    int percent = (int) (ratio * 100F);
                    DebugLog.log((new StringBuffer()).append("uploading ").append(fileName).toString(), (new Integer(percent)).toString());
                    eventDispatcher.fireLogInfoEvent(
                            settings.formatMessage("BS_GENERAL_PROCESS_SMSG", settings.getMessage(label), new Integer(percent), fileName));
                    eventDispatcher.fireLogBackupEvent(label, fileName, percent);
                    BackupProgress backupProgress = new BackupProgress();
                    backupProgress.processed = processedSize + source.getOffset();
                    backupProgress.uploaded = uploadedSize;
                    eventDispatcher.fireSetBackupDialogEvent(backupProgress);
                    // The piece built so far is closed into the full request before that request
                    // is queued. The bytes that did not fit start the next piece in a fresh
                    // request with its own id. That piece is numbered pieceNumber + 1 and carries the same
                    // hash, type and algorithm code.
                    currentRequest.addEntry(backupRequest);
                    requestQueue.enqueue(currentRequest);
                    currentRequest = (BaseRequest)constructor.newInstance(ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), jobContext);
                    pieceNumber++;
                    backupRequest = new BackupRequest(fileName, backupDestination, lastModified, algorithm, "400", pieceNumber, recordedLength, type, blockSize, extra, comment, tag, actualSize, requestTag);
                    backupRequest.appendData(buffer, 0, offset + count);
                    roomLeft = requestCapacity - currentRequest.getSize();
                }
                // The buffer is reset after every append, so the held count never goes beyond
                // 8192.
                offset = 0;
                want = 8192;
            }

            // End of data: the held bytes, possibly none, are appended below. Example: a 20
            // 000-byte file reads 8192, 8192 and 3616, then -1. The 3616 bytes are held as a short
            // read and appended here.
            float ratio = source.getRatio();
            String label = settings.getMessage(labelKey);
            int percent = (int) (ratio * 100F);
            eventDispatcher.fireLogInfoEvent(
                    settings.formatMessage("BS_GENERAL_PROCESS_SMSG", settings.getMessage(label), new Integer(percent), fileName));
            DebugLog.log((new StringBuffer()).append("uploading ").append(fileName).toString(), (new Integer(percent)).toString());
            eventDispatcher.fireLogBackupEvent(label, fileName, percent);
            backupRequest.appendData(buffer, 0, offset);
            // The source's final position and CRC are set on the last piece only, after all data
            // is read.
            backupRequest.setPosition(source.getPosition());
            backupRequest.setCrc(source.getCrc());
            // The last piece is added to currentRequest, but that request is not queued here. The
            // calling list method enqueues it when it fills later or when the list ends.
            currentRequest.addEntry(backupRequest);
            BackupProgress backupProgress = new BackupProgress();
            backupProgress.processed = processedSize + source.getOffset();
            backupProgress.uploaded = uploadedSize;
            eventDispatcher.fireSetBackupDialogEvent(backupProgress);
            // processedSize grows by the full length only once the whole file is read. While
            // reading, progress is reported as processedSize plus source.getOffset().
            processedSize += length;
            return;
        }
        finally {
            // Closes the source and the checksum stream on every exit, including the directory
            // return and a stop. Both are null on the directory path.
            if (source != null) {
                source.close();
            }
            if (checksumOutput != null) {
                checksumOutput.close();
            }
        }
    }

    /**
     * Fetches the server's "Current" checksum for fileName in the given delta type and wraps the
     * response stream. Any failure is rethrown as an IOException whose message is formatted from
     * "DELTA_CHK_ERROR".
     */
    private final InputStream openDeltaStream(String fileName, String owner, String deltaType) throws IOException {
        GetChecksumTask getChecksumTask = new GetChecksumTask(ownerId, clientId, backupSetId, "Current", fileName, 1, jobContext, deltaType);
        try {
            return new InputStreamWrapper(getChecksumTask.execute());
        }
        catch (Exception ex) {
            throw new IOException(settings.formatMessage("DELTA_CHK_ERROR", ex.getMessage()));
        }
    }

    /**
     * Returns false for any context.
     */
    protected final boolean isTempFileDeletable(AppContext appcontext) {
        return false;
    }

    /**
     * Logs and deletes the local file only when both the backup set's delete flag and
     * isTempFileDeletable hold.
     */
    protected final void deleteTempFile(String path) {
        if (backupSetConfig.isDeleteTempFile() && isTempFileDeletable(backupSetConfig)) {
            String msg = settings.formatMessage("BS_DELETE_TEMP_FILE", path);
            eventDispatcher.fireLogInfoEvent(msg);
            eventDispatcher.fireLogBackupEvent(msg, path, -1);
            FileUtils.delete(new File(path));
        }
    }

    /**
     * Replaces the list the phases read from. The totals come from whichever list is set when
     * executeBackup starts.
     */
    public final void setFileList(FileList fileList) {
        this.fileList = fileList;
    }

    /**
     * Makes the same server request as openDeltaStream, but parses the result instead of streaming
     * it. The caller takes the base version from the returned info's path.
     */
    private final ChecksumInfo getDeltaChecksum(String fileName, String owner, String deltaType) throws IOException {
        GetChecksumTask deltaChecksumTask = new GetChecksumTask(ownerId, clientId, backupSetId, "Current", fileName, 1, jobContext, deltaType);
        try {
            return parseChecksum(deltaChecksumTask.execute());
        }
        catch (Exception ex) {
            throw new IOException(settings.formatMessage("DELTA_CHK_ERROR", ex.getMessage()));
        }
    }

    /**
     * Reads only the first entry of the parsed checksum. It must be named "F", otherwise an
     * IOException naming the tag is thrown. Its "J" attribute builds the returned ChecksumInfo.
     */
    private final ChecksumInfo parseChecksum(InputStream inputstream) throws IOException, ConfigException {
        ChecksumEntry checksumentry = (ChecksumEntry) ChecksumReader.parse(inputstream).getEntries().nextElement();
        String name = checksumentry.getName();
        if (!"F".equals(name)) {
            throw new IOException((new StringBuffer()).append("[ChecksumInfo.add] Tag='").append(name).append("' encountered.").toString());
        } else {
            return new ChecksumInfo(checksumentry.getAttribute("J"));
        }
    }

    /**
     * PermissionRequest's constructor takes an extra String, so the throwaway instance built here
     * to obtain the class passes one more "" than the other phases.
     */
    protected final void processPermissions() throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        processPermissionList((new PermissionRequest("", "", "", "", 0, "", jobContext)).getClass());
    }

    /**
     * Packs one entry per changed permission into requests bounded by requestCapacity and by a
     * maximum of 5 entries each. No file data is read.
     */
    protected final void processPermissionList(Class requestClass) throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        if (stopped) {
            return;
        }
        Iterator iterator = fileList.getPermissionFiles();
        if (!iterator.hasNext()) {
            return;
        }
        Class parameterTypes[] = {
            String.class, String.class, String.class, String.class, Integer.TYPE, String.class, jobContext.getClass()
        };
        // Permission requests take an extra String after the id. The types in parameterTypes and these
        // values must line up, including the empty string; the rebuild in the loop passes the
        // same.
        Object arguments[] = {
            ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), "", jobContext
        };
        Constructor constructor = requestClass.getConstructor(parameterTypes);
        BaseRequest request = (BaseRequest) constructor.newInstance(arguments);
        int entryCount = 0;
        long room = requestCapacity - request.getSize();
        while (iterator.hasNext()) {
            if (stopped) {
                return;
            }
            if (BuildFlags.forceGc && (++gcCounter & 127) == 0) {
                System.gc();
            }
            FileEntry fileEntry = (FileEntry) iterator.next();
            String comment = fileEntry.getComment();
            long lastModified = fileEntry.getLastModified();
            String type;
            // The type is "T" for directories and "F" for everything else, as in the deleted-file
            // phase.
            if (fileEntry.isDirectory()) {
                type = "T";
            } else {
                type = "F";
            }
            String tag = fileEntry.getTag();
            long sequence = fileEntry.getSequence();
            String fileName = fileEntry.getPath();
            String label = settings.getMessage(settings.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", settings.getMessage("BS_UPDATED_PERMISSION_PROCESS")));
            // On Mac builds the label uses the resource-change message instead of the permission
            // message.
            if (BuildFlags.isMac) {
                label = settings.getMessage(settings.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", settings.getMessage("BS_UPDATED_RESOURCE_PROCESS")));
            }
            eventDispatcher.fireLogInfoEvent(settings.formatMessage("BS_GENERAL_MSG", label, fileName));
            eventDispatcher.fireLogBackupEvent(label, fileName, -1);
            // This constructor takes destination, comment, type, path, time, tag and sequence in
            // that order.
            BackupRequest backupRequest = new BackupRequest(backupDestination, comment, type, fileName, lastModified, tag, sequence);
            // Each permission entry adds 100 to both counters, matching the 100 bytes per entry
            // counted in metaSize.
            uploadedSize += 100L;
            processedSize += 100L;
            BackupProgress backupProgress = new BackupProgress();
            backupProgress.processed = processedSize;
            backupProgress.uploaded = uploadedSize;
            eventDispatcher.fireSetBackupDialogEvent(backupProgress);
            // The batch limit here is 5. For example, 12 permission entries go out as 5, 5 and 2.
            if (backupRequest.getSize() > room || ((entryCount % 5) == 0 && entryCount != 0)) {
                requestQueue.enqueue(request);
                request = (BaseRequest) constructor.newInstance(ownerId, clientId, backupSetId, backupDestination, new Integer(idSource.nextId()), "", jobContext);
                entryCount = 0;
                room = requestCapacity - request.getSize();
            }
            request.addEntry(backupRequest);
            room -= backupRequest.getSize();
            entryCount++;
        }
        if (!request.isEmpty()) {
            requestQueue.enqueue(request);
        }
    }

    /**
     * Creates the temp directory if it is missing and returns a File named "_" plus the given name
     * inside it. The file itself is not created.
     */
    public final File getTempFile(String name) {
        String absTempDir = backupSetConfig.getTempDir().getAbsolutePath();
        File tempDir = new File(absTempDir);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        return new File(tempDir, "_" + name);
    }

    /**
     * Accessor for the listeners. It returns the server path of the file in progress, which stays empty
     * until the first new or updated file.
     */
    static final String getCurrentFilename(RequestGenerator requestgenerator) {
        return requestgenerator.currentFilename;
    }

    static {
        // This block runs after isMacOs and settings are set, because it follows them in text
        // order. windowsUtil is created only on Windows builds, and macUtil only when isMacOs
        // holds.
        windowsUtil = null;
        macUtil = null;
        if (BuildFlags.isWindows) {
            windowsUtil = new WindowsUtil();
        }
        if (isMacOs) {
            macUtil = new MacUtil();
        }
    }
}
