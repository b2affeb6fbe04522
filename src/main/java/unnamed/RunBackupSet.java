/*
 * Runs one backup set from the command line. main checks the home and setting directories and the
 * delta type, builds a ConfigStore, and hands it to runSet. runSet finds the set by name and then
 * by id, rejects a set with neither sources nor filters, and runs a BackupSetRunner either on the
 * current thread or on a new thread that it waits for. In scheduled mode, lookup and source errors
 * return without a dialog, and the run either impersonates the set's user or enables backup
 * privilege. Failures in runSet are rethrown unwrapped and printed to stderr by main.
 */
package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class RunBackupSet extends ObmCallInterface {
    // in scheduled mode no dialogs are shown
    protected final static boolean scheduledMode = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.acbcs.sch.scheduler")) || AppFlags.isSchedulerMode();

    /**
     * Set only after impersonateBackupSetUser returns, and read in runSet's finally block to
     * decide whether impersonateSelf must undo it.
     */
    private boolean libImpersonated = false;

    /**
     * requestedBackupSetDataType is accepted here but not passed on to the runner; the set is
     * resolved from configStore, which must come from the same home directories main validated.
     */
    private final void runSet(ConfigStore configStore, String backupSetName, String requestedBackupSetDataType, String deltaType, String debugModeStr) {
        try {
            final BackupSetEvent backupSetEvent = new BackupSetEvent();
            backupSetEvent.addListener(new BackupSetAdapter());

            final BackupSetRunner backupSetRunner;
            Thread thread;
            String threadName;

            // Runs before any lookup or getProfile call below.
            loadProfileWithRetry(configStore);
            AppContext backupSetContext = configStore.getBackupSetListResponse().getBackupSetByName(backupSetName);

            // A thread created below starts with its creator's priority, so the backup runs at
            // minimum priority on either path.
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

            if (null == backupSetContext) {
                // The argument is tried as an id only after no set matched it by name.
                backupSetContext = configStore.getBackupSetListResponse().getBackupSetById(backupSetName);
                if (null == backupSetContext) {
                    String errStr = new StringBuffer().append("[RunBackupSet.main] Cannot find Backup Set '").append(backupSetName).append("'").toString();
                    String titleStr = "Error";
                    // In scheduled mode this error is neither shown nor printed; the method just
                    // returns.
                    if (scheduledMode) {
                        return;
                    }
                    UIManager.setLookAndFeel(new WindowsLookAndFeel());
                    JOptionPane.showMessageDialog(null, errStr, titleStr, JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            // Impersonation and privilege changes happen only in scheduled mode; an interactive
            // run keeps the launching user's rights.
            if (scheduledMode) {
                // impersonate the user of the backup set
                if (configStore.getProfile().isImpersonationEnabled()) {
                    impersonateBackupSetUser(backupSetContext);
                    // Because the flag is set after the call, a throw from
                    // impersonateBackupSetUser leaves it false and finally does not call
                    // impersonateSelf.
                    libImpersonated = true;
                } else {
                    enableBackupPrivilege();
                }
            }

            // Sanity check about the backup source
            if (backupSetContext.getSelectedSources().isEmpty() && backupSetContext.getFilters().isEmpty()) {
                // The set is rejected only when both lists are empty, so a set with no selected
                // sources but one filter still runs.
                String errStr = new StringBuffer().append("[RunBackupSet.main] No file selected in '").append(backupSetName).append("'").toString();

                String titleStr = "Error";

                System.err.println(errStr);

                if (scheduledMode) {
                    return;
                } else {
                    UIManager.setLookAndFeel(new WindowsLookAndFeel());
                    JOptionPane.showMessageDialog(null, errStr, titleStr, JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            String prefix = new StringBuffer().append("[").append(backupSetContext.getName()).append("] ").toString();

            // Takes the name from the context, not the argument, so a set found by id is passed on
            // by its real name.
            backupSetRunner = new BackupSetRunner(configStore, backupSetContext.getName(), backupSetEvent, deltaType, debugModeStr);

            // Adding the current time in milliseconds makes each run's thread name distinct, e.g.
            // BackupAgent_RunOFMBackup_ followed by the timestamp.
            threadName = new StringBuffer().append("BackupAgent_RunOFMBackup_").append(Long.toString(System.currentTimeMillis())).toString();

            if (AppFlags.runInCurrentThread) {
                Thread.currentThread().setName(threadName);
                backupSetRunner.run();
            } else {
                thread = new Thread(backupSetRunner, threadName);

                thread.start();
                // join keeps runSet, and its finally block, from returning before the backup
                // thread ends.
                thread.join();
            }
        } catch (Throwable e) {
            // Rethrows the original Throwable unchanged so main prints its own stack trace.
            throw sneakyThrow(e);
        } finally {
            // Reverts on every exit, early returns and failures included.
            if (libImpersonated)
                impersonateSelf();
        }
    }

    public static final void main(String[] args) {
        try {
            // Only the home directory and set name are required; the other four arguments are
            // positional and optional.
            if (args.length < 2) {
                System.err.println("Usage: java RunBackupSet [ACB_HOME] [BACKUP-SET] [BACKUP-TYPE] [SETTING_HOME] [DELTA-TYPE] [MODE:DEBUG] ");
                System.exit(-1);
                return;
            }

            String obmHome = args[0];
            File obmDir = new File(obmHome);

            if (!obmDir.exists() || !obmDir.isDirectory()) {
                String errStr = new StringBuffer().append("[RunBackupSet.main] OBM_HOME '").append(obmDir.getAbsolutePath()).append("' does not exist.").toString();
                throw new Exception(errStr);
            }

            String backupSetName = args[1];
            String backupSetDataType = args.length > 2 ? args[2] : "";
            // An empty fourth argument counts as absent, and the setting home is then derived from
            // the home directory.
            String settingHome = args.length > 3 && !"".equals(args[3]) ? args[3] : resolveSettingHome(obmHome);
            File settingDir = new File(settingHome);

            if (!settingDir.exists() || !settingDir.isDirectory()) {
                String errStr = new StringBuffer().append("[RunBackupSet.main] SETTING_HOME '").append(settingDir.getAbsolutePath()).append("' does not exist.").toString();

                throw new Exception(errStr);
            }

            String deltaType = args.length > 4 ? args[4] : "";
            // Matching is case-insensitive, e.g. "d" becomes "D"; any non-empty value other than
            // I, D or F throws, and an empty value is passed on as "".
            if (!"".equals(deltaType)) {
                deltaType = deltaType.toUpperCase();
                if ("I".equals(deltaType)) {
                    deltaType = "I";
                } else if ("D".equals(deltaType)) {
                    deltaType = "D";
                } else if ("F".equals(deltaType)) {
                    deltaType = "F";
                } else {
                    throw new Exception("Incompatible type.");
                }
            }
            // With fewer than six arguments, debug mode defaults to the string "No-Debug".
            String debugModeStr = args.length > 5 ? args[5] : "No-Debug";
            ConfigStore configStore = new ConfigStore(obmHome, settingHome);
            new RunBackupSet().runSet(configStore, backupSetName, backupSetDataType, deltaType, debugModeStr);
            loadProfileWithRetry(configStore);

        } catch (Throwable e) {
            e.printStackTrace(System.err);
        }
    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so a checked exception escapes
        // without being declared or wrapped.
        throw (T) thrown;
    }
}
