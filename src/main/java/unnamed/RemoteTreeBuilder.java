package unnamed;

import java.io.InputStream;

/**
 * Reads the set's file list from the server into the runner's remote tree. The list can be long,
 * so this runs in a thread of its own while the local disk is browsed.
 */
class RemoteTreeBuilder implements Runnable
{
    private final BackupSetRunner runner;

    RemoteTreeBuilder(BackupSetRunner runner)
    {
        this.runner = runner;
    }

    public final void run()
    {
        ConfigStore owner = BackupSetRunner.getOwnerInfo(runner);
        ConnectionSettings2 cs = owner.getConnectionSettings();
        try
        {
            BaseRequest req = new FileListSource(cs.getAccountId(), cs.getCredential(), BackupSetRunner.getBackupSetInfo(runner).getId(),
                    BackupSetRunner.getHostKey(runner), BackupSetRunner.getFileFilter(runner).getClientId(), owner);
            InputStream in = new InputStreamWrapper(req.openStream());
            try
            {
                BackupSetRunner.getRemoteTree(runner).load(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (Exception e)
        {
            BackupSetRunner.getBackupSetEvent(runner).fireLogErrorEvent(e);
        }
    }
}
