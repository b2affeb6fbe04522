/*
 * Writes one backup set into an output directory from the command line. loadSeed loads the profile
 * and picks the set by name, then by id, or takes the first listed set when the name is empty. It
 * then runs a ShadowCopyBackupTask with a shared console-logging listener attached only for the
 * length of the run. main exits with status 0 whether or not the run succeeded.
 */
package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventListener;

public class SeedLoad extends ObmCallInterface {
    /**
     * A single static listener is shared by all calls; info and warnings print the event's text,
     * and errors print only the message when the value is an Exception.
     */
    private static EventListener loggingListener = new TaskListener() {
        public final void doLogInfo(LogEvent logEvent) {
            System.out.println(logEvent.toString());
        }

        public final void doLogWarn(LogEvent logEvent) {
            System.out.println(logEvent.toString());
        }

        public final void doLogError(LogEvent logEvent) {
            Object value = logEvent.getValue();
            String msg = value instanceof Exception ? ((Exception) value).getMessage() : logEvent.toString();

            System.out.println(msg);
        }
    };

    public static final void main(String[] args) {
        try {
            // Three arguments are required; the fourth, the data type, defaults to "".
            if (args.length < 3) {
                System.err.println("Usage: java SeedLoad [OBM-HOME] [BACKUP-SET-NAME] [OUTPUT-DIR] [BACKUPTYPE]");
                System.exit(-1);
                return;
            }

            String obmHome = args[0];
            String backupSetName = args[1];
            String outputDir = args[2];
            String requestedBackupSetDataType = args.length > 3 ? args[3] : "";

            File obmDir = new File(obmHome);

            if (!obmDir.exists() || !obmDir.isDirectory()) {
                String errStr = new StringBuffer().append("OBM_HOME '").append(obmDir.getAbsolutePath()).append("' does not exist.").toString();

                throw new Exception(errStr);
            }

            loadSeed(new ConfigStore(obmHome), backupSetName, outputDir, requestedBackupSetDataType);
        } catch (Throwable e) {
            e.printStackTrace(System.out);
        }

        // Reached after success and after any caught failure alike, so only the usage error above
        // exits with -1.
        System.exit(0);
    }

    private static final void loadSeed(ConfigStore configStore, String backupSetName, String outputDir, String backupSetDataType) throws IOException, ConnectionException, ProfileException {

        loadProfileWithRetry(configStore);

        AppContext backupSetContext;
        // An empty name means the first set in the list is used.
        if (!"".equals(backupSetName)) {
            backupSetContext = configStore.getBackupSetListResponse().getBackupSetByName(backupSetName);
            if (null == backupSetContext) {
                backupSetContext = configStore.getBackupSetListResponse().getBackupSetById(backupSetName);

                if (null == backupSetContext) {
                    String errStr = new StringBuffer().append("Cannot find Backup Set '").append(backupSetName).append("'").toString();

                    System.err.println(errStr);

                    return;
                }
            }
        } else {
            ArrayList backupSetListVector = configStore.getBackupSetListResponse().getBackupSets();

            if (backupSetListVector.size() == 0) {
                String errStr = new StringBuffer().append("Cannot find Backup Set '").append(backupSetName).append("'").toString();

                System.err.println(errStr);

                return;
            }
            backupSetContext = (AppContext) backupSetListVector.get(0);
        }

        final BackupSetEvent backupSetEvent = new BackupSetEvent();
        backupSetEvent.addListener(loggingListener);

        try {
            // The task is given the set's id rather than the name used to look it up.
            ShadowCopyBackupTask builtInListTask = new ShadowCopyBackupTask(configStore, backupSetContext.getId(), outputDir, backupSetEvent);

            builtInListTask.run();

        } finally {
            // Detaches the shared listener whether the task finishes or throws.
            backupSetEvent.removeListener(loggingListener);
        }
    }
}
