/*
 * Runs one backup of a configured backup set on the calling thread. It announces the start, runs
 * pre-backup commands, maps UNC shares, optionally waits out other snapshot activity and requests
 * volume snapshots, collects the local file tree, uploads it, then saves a summary and writes a
 * log file. The constructor registers an event handler and opens the log writer; run calls
 * runBackup and then cleanup, and runBackup's finally block always runs post-backup commands,
 * fires the completion event and unlocks the tree. setCancelled sets the flag checked between
 * steps.
 */
package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;
import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obc.core.bset.file.ShadowCopy;
import com.ixdaria.obc.core.bset.file.ShadowExpt;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShadowCopyBackupTask extends BackupTask {
	/**
	 * Both threads are created with the task and started inside runBackup, so run may execute only
	 * once per instance; a second start throws IllegalThreadStateException.
	 */
	private Thread watchdogThread = new BackupWatchdogThread(this);
	private Thread shadowCopyThread = new ShadowCopyThread(this, "[Thread][ShadowCopy]");
	
	private EventListener eventListener = new BackupEventHandler(this);
	
	private MessageBundle messages = ConfigStore.getMessageBundle();

	private boolean cancelled = false;
	private boolean finished = false;
	private RunState sleeper = new RunState();
	private String backupDestination;
	private BackupSetInfo backupSet;
	private BackupSetEvent event;
	private String logName;
	private LocalFileNode collector;
	private BackupController uploader;
	private ConfigStore context;
	private ShadowCopy shadowCopy;
	private boolean shadowCopyEnabled;
	private boolean paidFeature;
	private String options;
	
	protected int exitCode = 0;
	
	private String finalStatus = "BS_STOP_SUCCESS";
	
	private LogWriter logWriter;
	protected static WindowsUtil windowsUtil = null;
	static {
		// Stays null unless on Windows with net use supported, in which case the UNC mapping step
		// is skipped entirely.
		if (BuildFileFlags.IS_WINDOWS && BuildFileFlags.NET_USE_SUPPORTED) {
			windowsUtil = new WindowsUtil();
		}
		
	}

	/**
	 ** constructor
	 */
	public ShadowCopyBackupTask(ConfigStore context, String backupSetID, String backupDestination, BackupSetEvent event) {
		this(context, backupSetID, backupDestination, event, "");
	}// end constructor

	/**
	 ** constructor
	 */
	public ShadowCopyBackupTask(ConfigStore context, String backupSetID, String backupDestination, BackupSetEvent event, String options) {
		super(event);

		this.context = context;
		this.backupSet = context.getProfile().getBackupSet(backupSetID);
		this.backupDestination = backupDestination;
		this.event = event;
		// Registered here and removed in cleanup, after the completion event has fired.
		this.event.addListener(this.eventListener);
		this.shadowCopyEnabled = context.getProfile().getBackupSet(backupSetID).isShadowCopyEnabled();
		// initLogger below must run before the uploader is built, since it sets the logName passed
		// to it; collector is still null at that point and reaches the uploader only in
		// uploadFiles.
		this.paidFeature = context.getProfile().isPaidUser();

		// init the logger
		this.initLogger();

		// create the uploader
		this.uploader = new BackupController(this.collector, this.backupSet, this.logName,
				backupDestination, event);

		this.options = options;
	}// end constructor

	/**
	 ** main method
	 */
	@Override
	public final void run() {
		// Any exception is reported as an error event instead of being thrown, and cleanup runs
		// afterwards in every case.
		try {
			this.runBackup();
		} catch (Exception ex) {
			this.event.fireLogErrorEvent(ex);
		} finally {
			this.cleanup();
		}
	}// end run()

	/**
	 ** guts of the backup
	 */
	private final void runBackup() throws ShadowExpt, IOException {
		this.shadowCopy = new ShadowCopy(this.event);
		
		// ensure we're at low priority
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

		try {
			String product = BuildFileFlags.PRODUCT_NAME + " (" + BuildFileFlags.getVersion() + ")";
			String temp = this.messages.formatMessage("BS_START", product, AppConfig.version);
			this.event.fireLogInfoEvent(temp);
			
			// startup watchdog...
			this.watchdogThread.start();

			// run pre-backup commands
			this.runPreCommands(this.backupSet.getPreBackupCommands());

			// try net use
			if (windowsUtil != null) {
				// Each distinct share gets one net use call, and only when a Windows user name is
				// set; a non-empty domain is prefixed as domain, separator, user. A failing call
				// logs a warning naming the share and the loop goes on.
				ArrayList uncList = this.getUncPaths(this.backupSet.getSourcePaths());
				for (int i = 0; i < uncList.size(); i++) {
					String computerName = (String) uncList.get(i);
					String windowsUserName = this.backupSet.getWindowsUserName();
					if (windowsUserName != null && !"".equals(windowsUserName)) {
						try {
							if (false) throw new IOException();
							String userName = windowsUserName;
							if (!"".equals(this.backupSet.getWindowsDomain()) && this.backupSet.getWindowsDomain() != null) {
								userName = this.backupSet.getWindowsDomain() + File.separator + this.backupSet.getWindowsUserName();
							}
							windowsUtil.netUse(userName, this.backupSet.getWindowsPassword(), computerName);
						} catch (IOException e) {
							
							this.event.fireLogWarnEvent("\"" + computerName + "\" " + e.getMessage());
						}
					}
				}
			}
			// do shadow copy rigmarole here...
			boolean SC_SUPPORT = BuildFileFlags.SHADOW_COPY_SUPPORTED;
			
			// The snapshot step needs the backup set option, a paid account and build support;
			// without a paid account only the warning below is issued.
			if(shadowCopyEnabled && paidFeature && SC_SUPPORT) {
				File ipcDir = new File(this.context.getAppHome(), "ipc" + File.separator
						+ "ShadowCopy");
				
				File file = new File(ipcDir, "running");
				
				if (this.shadowCopy.l) {
					Collection col = this.backupSet.getSelectedSources();
					long stime = System.currentTimeMillis();
					boolean checkTimeOut = false;
					if (col.size() != 0) {
						ArrayList vsp = this.getVolumesToSnapshot(col);
						
						// Polls once a minute; a cancel returns at once, still through the finally
						// block, and the timeout sets checkTimeOut so collection proceeds without
						// a snapshot.
						while (true) {
							if (this.cancelled) {
								return;
							}
							
							long rTime = System.currentTimeMillis() - stime;
							// give up waiting after 10 minutes
							if (rTime > (1000 * 60 * 10)) {
								checkTimeOut = true;
								break;
							}
							
							// another snapshot is running if its marker was touched in the last 5 minutes
							if (file.exists() && file.lastModified() > System.currentTimeMillis() - (1000 * 60 * 5)) {
								this.event.fireLogWarnEvent(this.messages.getMessage("VSS_E_SNAPSHOT_SET_IN_PROGRESS"));
								this.event.fireLogWarnEvent(this.messages.getMessage("SC_WAITING"));
								RunState sleeper1 = new RunState();
								sleeper1.pause(1000 * 60 * 1);
								continue;
							}
							break;
						}
						if (!checkTimeOut) {
							this.shadowCopyThread.start();
							this.event.fireStartSnapShotEvent("");
							LocalFileAccess.reset();
							this.shadowCopy.getVolumeShadowName(vsp, ShadowCopyMode.DEFAULT);
						} else {
							this.event.fireLogInfoEvent(this.messages.getMessage("SC_NORMAL_RUN"));
						}
					}					
				}
			}
			
			if (shadowCopyEnabled && !paidFeature && SC_SUPPORT) {
				this.event.fireLogWarnEvent(this.messages.getMessage("SC_PAID_TO_ENABLE"));
			}
			
			this.runCollection();

			this.reserved();

			// If a snapshot was made but has since vanished, the upload, summary and log file are
			// skipped; the finally block still runs.
			if(this.shadowCopy.IsSnapShotCreated() && !this.shadowCopy.isSnapShotExist()) {
				this.event.fireLogInfoEvent("SnapShot Missing");
				return;
			}
			
			this.uploadFiles();
			
			BackupSummary.save(this.backupSet, this.backupDestination);
			this.writeLogFile();
			
		} finally {
			// call postbackup command
			this.runPostCommands(this.backupSet.getPostBackupCommands());
			this.finished = true;
			
			if(this.shadowCopy.IsSnapShotCreated()) {
				this.shadowCopy.SetBackupfinish(true);
			}
			
			// ensure we're completed!
			String msg = this.messages.getMessage(this.uploader.getResultKey());
			// Fired on every exit, including cancel, error and a missing snapshot, with the
			// message looked up from the uploader's result key.
			this.event.fireCompletedEvent(msg);
			
			// unlock FileNodes
			if (this.collector != null) {
				// Unlocks the node that collector holds at the end, which is the one returned by
				// browse.
				this.collector.unlockTree();
			}
		}
	}// end runBackup()

	/**
	 ** method to run the file collection
	 */
	private final void runCollection() throws ShadowExpt, IOException {
		this.collectFiles();
	}// end runCollection()

	/**
	 ** method to collect files based on file filters, options, etc.
	 */
	private final void collectFiles() throws ShadowExpt, IOException {
		// check cancelled
		if (this.cancelled) {
			return;
		}

		// use pooling local file browser
		LocalFileBrowser stub = new LocalFileBrowser(this.backupSet.getFileFilter(), this.getListName(),
				new LocalFileAccess(), 12);
		
		// Reached only if not cancelled; the browser filters by the set's file filter and uses the
		// list name from getListName.
		this.collector = new LocalFileNode(stub);
		
		// lock all FileNodes - unlock on completion or error
		this.collector.lockTree();

		// collect files
		this.event.fireLogInfoEvent(this.messages.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL",
				this.messages.getMessage("BS_LOCAL_START_COLLECT_FILES")));
		
		// workhorse
		this.collector = this.collector.browse(this.backupSet, this.shadowCopy, this.event);

		// finished collecting files message
		this.event.fireLogInfoEvent(this.messages.getMessage("BS_LOCAL_FINISH_COLLECT_FILES"));

	}// end Collecting files

	/**
	 ** placeholder step, does nothing
	 */
	private final void reserved() {
	}

	/**
	 ** method to upload the collected local file tree
	 */
	private final void uploadFiles() {
		// check cancelled
		if (this.cancelled) {
			return;
		}

		// run upload
		this.uploader.setFileTree(this.collector);
		this.uploader.setFinalStatus(this.finalStatus);
		this.uploader.run();
	}// end uploadFiles()

	/**
	 ** method to initialize the logger
	 */
	private final void initLogger() {
		// logName also names the .log file that writeLogFile writes at the end of a successful
		// run.
		this.logName = this.createLogName();

		// instantiate logger
		this.logWriter = new LogWriter(this.backupSet.getId(), this.logName, this.context);
		this.logWriter.open();
	}// end initLogger()

	/**
	 ** method to cleanup object state after completion
	 */
	private final void cleanup() {
		// remove self as registered listener from eventSource
		this.event.removeListener(this.eventListener);
		
		// finalize log writer
		if (this.logWriter != null) {
			this.logWriter.close();
		}		
	}// end cleanup()
	
	/**
	 * Maps each selected source to the first system root that is a prefix of it, or of which it is
	 * a prefix, deduplicating roots as HashMap keys, then keeps only roots of the accepted drive
	 * type as their first two characters, so a root beginning "C:" contributes "C:". Result order
	 * follows HashMap iteration, not selection order; a source matching no root is dropped.
	 */
	public final ArrayList getVolumesToSnapshot(Collection vols) {
		//get volume info
		ArrayList vsp = new ArrayList();
		HashMap hmap = new HashMap();
		String[] exInter = PathUtil.getRoots();
		Iterator dirIt = vols.iterator();
		
		while (dirIt.hasNext()) {
			String selectDirectory = (String) dirIt.next();
			
			for (int i = 0; i < exInter.length; i++) {
				String tmpstr = PathUtil.normalizeRoot(exInter[i]);
				if (selectDirectory.startsWith(tmpstr)|| tmpstr.startsWith(selectDirectory)) {
					hmap.put(tmpstr, "");
					break;
				}
			}
		}
		
		Iterator mapIt = hmap.entrySet().iterator();
		
		while (mapIt.hasNext()) {
			Map.Entry pairs = (Map.Entry) mapIt.next();
			
			String vst = (String) pairs.getKey();
			int vt = PathUtil.getDriveType(vst);
			// only fixed drives are snapshotted
			if (vt == 3) {
				vsp.add(vst.substring(0, 2));
			}
		}
		
		return vsp;
	}
	
	/**
	 ** method to write the backup log file
	 */
	private final void writeLogFile() throws IOException {
		// Writes eight records, each as timestamp, type, an empty field, 0, the message and a
		// trailing comma, into destination/db/BackupSet/<id>/<logName>.log; the directory is
		// touched and made writable first, and an existing file is overwritten because FileWriter
		// is opened without append.
		File rootDir = new File(this.backupDestination + File.separator
				+ "db" + File.separator + "BackupSet" + File.separator
				+ this.backupSet.getId());
		String product = BuildFileFlags.PRODUCT_NAME + " (" + BuildFileFlags.getVersion() + ")";
		File logFile = null;
		
		FileUtils.touch(rootDir, System.currentTimeMillis(), true);
		FileUtils.ensureWritable(rootDir);
		// open the output file
		logFile = new File(rootDir, this.logName + ".log");
		BufferedWriter writer = new BufferedWriter(new FileWriter(logFile));
		try {
			String [] logRecord = new String[8];
			logRecord[0] = System.currentTimeMillis() + (",info,,0,"+ this.messages.formatMessage("BS_START", product, AppConfig.version) + ",");
			logRecord[1] = System.currentTimeMillis() + (",info,,0,"+ this.messages.getMessage("BS_PRECMD_START") + ",");
			logRecord[2] = System.currentTimeMillis() + (",info,,0,"+ this.messages.getMessage("BS_PRECMD_STOP") + ",");
			logRecord[3] = System.currentTimeMillis() + (",start,,0,"+ "" + ",");
			logRecord[4] = System.currentTimeMillis() + (",info,,0,"+ "Seed Load" + ",");
			logRecord[5] = System.currentTimeMillis() + (",info,,0,"+ this.messages.getMessage("BS_POSTCMD_START") + ",");
			logRecord[6] = System.currentTimeMillis() + (",info,,0,"+ this.messages.getMessage("BS_POSTCMD_STOP") + ",");
			logRecord[7] = System.currentTimeMillis() + (",info,,0,"+ "BS_STOP_SUCCESS" + ",");
			
			for (int i = 0; i < logRecord.length; i++) {
				writer.write(logRecord[i]);
				writer.newLine();
			}
		} finally {
			writer.close();
		}
	}// end writeLogFile()
	
	/**
	 * Constant list name handed to LocalFileBrowser in collectFiles.
	 */
	public final String getListName() {
		return "NewFileList";		
	}

	/**
	 * Collects distinct share keys from paths that start with two backslashes, built as two
	 * backslashes, the third split token, the separator and the fourth token, so such a path needs
	 * at least four tokens. Duplicates are found by linear search and first-seen order is kept;
	 * other paths are ignored.
	 */
	private final ArrayList getUncPaths(ArrayList backupPath) {
		ArrayList computerName = new ArrayList();
		for (int i = 0; i < backupPath.size(); i++) {
			boolean match = false;
			String uncName = (String) backupPath.get(i);
			if (uncName.startsWith("\\\\")) {
				String[] tokens = StringUtil.split(uncName, "\\");
				String networkName = "\\\\" + tokens[2] + File.separator + tokens[3];
				for (int j = 0; j < computerName.size(); j++) {
					String result = (String) computerName.get(j);
					if (result.equals(networkName)) {
						match = true;
						break;
					}
				}
				if (!match) {
					computerName.add(networkName);
				}
			}
		}
		return computerName;
	}

	/**
	 * These static accessors expose the task's private state to other classes in the package, with
	 * the task passed in explicitly.
	 */
	static final ConfigStore getOwner(ShadowCopyBackupTask task) {
		return task.context;
	}

	static final BackupSetInfo getBackupSet(ShadowCopyBackupTask task) {
		return task.backupSet;
	}

	static final BackupSetEvent getBackupSetEvent(ShadowCopyBackupTask task) {
		return task.event;
	}

	static final LogWriter getLogWriter(ShadowCopyBackupTask task) {
		return task.logWriter;
	}

	static final boolean isFinished(ShadowCopyBackupTask task) {
		return task.finished;
	}

	/**
	 * Sets the flag that runBackup's wait loop, collectFiles and uploadFiles check; a step that is
	 * already running is not interrupted.
	 */
	static final void setCancelled(ShadowCopyBackupTask task, boolean cancelled) {
		task.cancelled = cancelled;
	}
}// end file class ShadowCopyBackupTask
