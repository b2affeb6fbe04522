/*
 * Turns log events raised during a backup set run into effects on the owning BackupSetRunner,
 * reaching all of its state through that runner's static accessors. Warnings and errors go to the
 * runner's log writer and the server, and they lower the request generator's stop status. The
 * system-error, user, quota and scheduler handlers release both pause locks, record why the run
 * ended and set the static BackupTask.stopped flag that the runner's tree and dispatch steps poll.
 * File, directory and link start events each become a request sent through the runner's event
 * source. Snapshot, volume and retry events are formatted from the runner's message bundle and
 * sent to the local, backup and server logs.
 */
package unnamed;

import java.io.File;

/**
 * The BackupSetRunner constructor adds this listener to its BackupSetEvent, and cleanup removes
 * it, so it hears events for one run only.
 */
class BackupSetLogListener
        extends LogListenerAdapter
{
    /**
     * Every handler reaches the log writer, event source, request generator, pause locks and
     * message bundle through this runner.
     */
    private final BackupSetRunner owner;

    BackupSetLogListener(final BackupSetRunner owner)
    {
        this.owner = owner;
    }

    /**
     * Info events go only to the log writer. Unlike warnings and errors, they are not sent to the
     * server and leave the stop status unchanged.
     */
    public final void doLogInfo(final LogEvent event)
    {
        BackupSetRunner.getLogWriter(owner).logInfo(event.toString());
    }

    public final void doLogWarn(final LogEvent event)
    {
        BackupSetRunner.getLogWriter(owner).logWarn(event.toString());
        // The constructor adds this listener before it assigns the request generator, so an event
        // fired in between finds no task. The check skips the status change in that case.
        if (BackupSetRunner.getBackupSetTask(owner) != null)
        {
            // Only a plain success is lowered to success-with-warning. An error or stop status
            // that is already set is kept.
            if (BackupSetRunner.getBackupSetTask(owner).getStopStatus().equals("BS_STOP_SUCCESS"))
            {
                BackupSetRunner.getBackupSetTask(owner).setStopStatus("BS_STOP_SUCCESS_WITH_WARNING");
            }
        }
        BackupSetRunner.getBackupSetEvent(owner).fireLogServerWarnEvent(event.toString());
    }

    public final void doLogError(final LogEvent event)
    {
        // When the event carries an Exception, only that exception's message is logged and sent to
        // the server. Otherwise the event's own text is used.
        final Object value = event.getValue();
        String msg;
        if (value instanceof Exception)
        {
            final Exception e = (Exception) value;
            msg = e.getMessage();
        }
        else
        {
            msg = event.toString();
        }

        BackupSetRunner.getLogWriter(owner).logError(msg);
        // The backup log gets the full event text, while the log writer and the server get msg.
        BackupSetRunner.getBackupSetEvent(owner).fireLogBackupEvent(event.toString(), "", -1);

        if (BackupSetRunner.getBackupSetTask(owner) != null)
        {
            // Any error sets success-with-error no matter what was there before, so it also
            // replaces a warning status or an earlier stop reason.
            BackupSetRunner.getBackupSetTask(owner).setStopStatus("BS_STOP_SUCCESS_WITH_ERROR");
        }

        BackupSetRunner.getBackupSetEvent(owner).fireLogServerErrorEvent(msg);
    }

    /**
     * Builds a file-start request from the profile name and path, the backup set id, the host key
     * and the event text, then sends it through the runner's event source. The directory and link
     * variants below differ only in the request class.
     */
    public final void startFileTask(final LogEvent event)
    {
        final Profile profile = BackupSetRunner.getOwnerInfo(owner).getProfile();
        final String profileName = profile.getName();
        final String profilePath = profile.getPath();
        new FileStartTask(profileName, profilePath, BackupSetRunner.getBackupSetInfo(owner).getId(), BackupSetRunner.getHostKey(owner), event.toString(), BackupSetRunner.getOwnerInfo(owner)).sendFileStart(BackupSetRunner.getBackupSetEvent(owner));
    }

    public final void startDirTask(final LogEvent event)
    {
        final Profile profile = BackupSetRunner.getOwnerInfo(owner).getProfile();
        final String profileName = profile.getName();
        final String profilePath = profile.getPath();
        new DirStartTask(profileName, profilePath, BackupSetRunner.getBackupSetInfo(owner).getId(), BackupSetRunner.getHostKey(owner), event.toString(), BackupSetRunner.getOwnerInfo(owner)).sendDirStart(BackupSetRunner.getBackupSetEvent(owner));
    }

    public final void startLinkTask(final LogEvent event)
    {
        final Profile profile = BackupSetRunner.getOwnerInfo(owner).getProfile();
        final String profileName = profile.getName();
        final String profilePath = profile.getPath();
        new LinkStartTask(profileName, profilePath, BackupSetRunner.getBackupSetInfo(owner).getId(), BackupSetRunner.getHostKey(owner), event.toString(), BackupSetRunner.getOwnerInfo(owner)).sendLinkStart(BackupSetRunner.getBackupSetEvent(owner));
    }

    /**
     * Both pause locks are released first so that threads blocked on them wake up and can see the
     * stop. The status stored here is the system-error message formatted with the event text, not
     * a bare key as in the other stop handlers.
     */
    public final void onSystemError(final LogEvent event)
    {
        BackupSetRunner.getPauseLock(owner).release();
        BackupSetRunner.getPauseLockFinal(owner).release();
        if (BackupSetRunner.getBackupSetTask(owner) != null)
        {
            BackupSetRunner.getBackupSetTask(owner).setStopStatus(BackupSetRunner.getSysInfo(owner).formatMessage("BS_STOP_BY_SYSTEM_ERROR", event.toString()));
        }
        // The flag is static, so it is shared by every BackupTask. Once it is set, the runner's
        // tree building, tree cleanup and dispatch steps return early.
        BackupTask.stopped = true;
    }

    /**
     * Follows the same release-then-stop sequence as onSystemError, but records a user stop.
     */
    public final void onUserStop(final LogEvent event)
    {
        BackupSetRunner.getPauseLock(owner).release();
        BackupSetRunner.getPauseLockFinal(owner).release();
        if (BackupSetRunner.getBackupSetTask(owner) != null)
        {
            BackupSetRunner.getBackupSetTask(owner).setStopStatus("BS_STOP_BY_USER");
        }
        BackupTask.stopped = true;
    }

    public final void onQuotaExceeded(final LogEvent event)
    {
        BackupSetRunner.getPauseLock(owner).release();
        BackupSetRunner.getPauseLockFinal(owner).release();
        if (BackupSetRunner.getBackupSetTask(owner) != null)
        {
            BackupSetRunner.getBackupSetTask(owner).setStopStatus("BS_STOP_BY_QUOTA_EXCEEDED");
        }
        BackupTask.stopped = true;
    }

    public final void onSchedulerStop(final LogEvent event)
    {
        BackupSetRunner.getPauseLock(owner).release();
        BackupSetRunner.getPauseLockFinal(owner).release();
        if (BackupSetRunner.getBackupSetTask(owner) != null)
        {
            BackupSetRunner.getBackupSetTask(owner).setStopStatus("BS_STOP_BY_SCHEDULER");
        }
        BackupTask.stopped = true;
    }

    /**
     * Only wakes threads held on the two pause locks. It neither changes the stop status nor sets
     * the stopped flag.
     */
    public final void onStopped(final LogEvent event)
    {
        BackupSetRunner.getPauseLock(owner).release();
        BackupSetRunner.getPauseLockFinal(owner).release();
    }

    /**
     * The same formatted message goes to the local log, the backup log and the server, in that
     * order. The backup log entry takes an empty second argument and -1, like the other backup log
     * entries in this listener.
     */
    public final void onSnapshotStart(final LogEvent event)
    {
        BackupSetRunner.getBackupSetEvent(owner).fireLogInfoEvent(BackupSetRunner.getSysInfo(owner).formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", BackupSetRunner.getSysInfo(owner).getMessage("SC_SNAPSHOT_START")));
        BackupSetRunner.getBackupSetEvent(owner).fireLogBackupEvent(BackupSetRunner.getSysInfo(owner).formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", BackupSetRunner.getSysInfo(owner).getMessage("SC_SNAPSHOT_START")), "", -1);
        BackupSetRunner.getBackupSetEvent(owner).fireLogServerInfoEvent(BackupSetRunner.getSysInfo(owner).formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", BackupSetRunner.getSysInfo(owner).getMessage("SC_SNAPSHOT_START")));
    }

    public final void onSnapshotCreated(final LogEvent event)
    {
        BackupSetRunner.getBackupSetEvent(owner).fireLogInfoEvent(BackupSetRunner.getSysInfo(owner).getMessage("SC_SNAPSHOT_CREATED"));
        BackupSetRunner.getBackupSetEvent(owner).fireLogBackupEvent(BackupSetRunner.getSysInfo(owner).getMessage("SC_SNAPSHOT_CREATED"), "", -1);
        BackupSetRunner.getBackupSetEvent(owner).fireLogServerInfoEvent(BackupSetRunner.getSysInfo(owner).getMessage("SC_SNAPSHOT_CREATED"));
    }

    public final void onSnapshotDelete(final LogEvent event)
    {
        // The event text is passed to the runner's ShadowCopy to look up a volume name. A
        // separator is appended so the volume is shown with a trailing separator.
        final String id = event.toString();
        final String volName = BackupSetRunner.getShadowCopy(owner).getIDToVolume(id) + File.separator;

        BackupSetRunner.getBackupSetEvent(owner).fireLogInfoEvent(BackupSetRunner.getSysInfo(owner).formatMessage("SC_SNAPSHOT_DELETE", volName));
        BackupSetRunner.getBackupSetEvent(owner).fireLogBackupEvent(BackupSetRunner.getSysInfo(owner).formatMessage("SC_SNAPSHOT_DELETE", volName), "", -1);
        BackupSetRunner.getBackupSetEvent(owner).fireLogServerInfoEvent(BackupSetRunner.getSysInfo(owner).formatMessage("SC_SNAPSHOT_DELETE", volName));
    }

    public final void onVolumeInvalid(final LogEvent event)
    {
        BackupSetRunner.getBackupSetEvent(owner).fireLogWarnEvent(BackupSetRunner.getSysInfo(owner).formatMessage("SC_VOL_INVALID", event.toString()));
        BackupSetRunner.getBackupSetEvent(owner).fireLogBackupEvent(BackupSetRunner.getSysInfo(owner).formatMessage("SC_VOL_INVALID", event.toString()), "", -1);
        BackupSetRunner.getBackupSetEvent(owner).fireLogServerWarnEvent(BackupSetRunner.getSysInfo(owner).formatMessage("SC_VOL_INVALID", event.toString()));
    }

    /**
     * Reports exactly as onVolumeInvalid does, so the messages do not distinguish a repeated
     * invalid volume.
     */
    public final void onVolumeInvalidRepeat(final LogEvent event)
    {
        BackupSetRunner.getBackupSetEvent(owner).fireLogWarnEvent(BackupSetRunner.getSysInfo(owner).formatMessage("SC_VOL_INVALID", event.toString()));
        BackupSetRunner.getBackupSetEvent(owner).fireLogBackupEvent(BackupSetRunner.getSysInfo(owner).formatMessage("SC_VOL_INVALID", event.toString()), "", -1);
        BackupSetRunner.getBackupSetEvent(owner).fireLogServerWarnEvent(BackupSetRunner.getSysInfo(owner).formatMessage("SC_VOL_INVALID", event.toString()));
    }

    /**
     * Retry notices go to the local log and the server but, unlike the snapshot messages, not to
     * the backup log.
     */
    public final void onRetry(final LogEvent event)
    {
        final String id = event.toString();
        BackupSetRunner.getBackupSetEvent(owner).fireLogInfoEvent(BackupSetRunner.getSysInfo(owner).formatMessage("SC_RETRY_MSG", id));
        BackupSetRunner.getBackupSetEvent(owner).fireLogServerInfoEvent(BackupSetRunner.getSysInfo(owner).formatMessage("SC_RETRY_MSG", id));
    }
}
