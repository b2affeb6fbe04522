package com.ixdaria.acb.core.bset.event;

import java.util.EventListener;
import java.util.LinkedList;
import java.util.function.BiConsumer;

import unnamed.EventSource;
import unnamed.LogEvent;
import unnamed.ProgressListener;

/**
 * The events of one backup set run. Each fire method wraps its value in a LogEvent and hands it to
 * every registered listener, which must be a ProgressListener.
 */
public class BackupSetEvent implements EventSource
{
    private final LinkedList listeners = new LinkedList();

    public final synchronized void addListener(EventListener listener)
    {
        listeners.add(listener);
    }

    public final synchronized void removeListener(EventListener listener)
    {
        listeners.remove(listener);
    }

    private void fire(Object o, BiConsumer<ProgressListener, LogEvent> call)
    {
        LogEvent e = new LogEvent(this, o);
        ProgressListener[] l;
        synchronized (this)
        {
            l = (ProgressListener[]) listeners.toArray(new ProgressListener[0]);
        }
        for (int i = 0; i < l.length; i++)
            call.accept(l[i], e);
    }

    public final void fireLogInfoEvent(Object o)
    {
        fire(o, ProgressListener::doLogInfo);
    }

    public final void fireLogWarnEvent(Object o)
    {
        fire(o, ProgressListener::doLogWarn);
    }

    public final void fireLogErrorEvent(Object o)
    {
        fire(o, ProgressListener::doLogError);
    }

    public final void fireLogServerInfoEvent(Object o)
    {
        fire(o, ProgressListener::doLogServerInfo);
    }

    public final void fireLogServerWarnEvent(Object o)
    {
        fire(o, ProgressListener::doLogServerWarn);
    }

    public final void fireLogServerErrorEvent(Object o)
    {
        fire(o, ProgressListener::doLogServerError);
    }

    /** A line of the backup log: the message, the file it is about and its percentage (-1: none). */
    public final void fireLogBackupEvent(Object msg, String path, int percent)
    {
        fire(msg, (l, e) -> l.doLogBackup(e, path, percent));
    }

    public final void fireStartBackupEvent(Object o)
    {
        fire(o, ProgressListener::onStartBackup);
    }

    public final void fireCompletedEvent(Object o)
    {
        fire(o, ProgressListener::onCompleted);
    }

    public final void fireInterruptedByRunning(Object o)
    {
        fire(o, ProgressListener::onInterruptedByRunning);
    }

    public final void fireNoMoreRequestEvent(Object o)
    {
        fire(o, ProgressListener::onNoMoreRequest);
    }

    public final void fireSetBackupDialogEvent(Object o)
    {
        fire(o, ProgressListener::onSetBackupDialog);
    }

    public final void fireSetCurrentFilenameEvent(Object o)
    {
        fire(o, ProgressListener::onSetCurrentFilename);
    }

    public final void fireSetTotalNoProcessEvent(Object o)
    {
        fire(o, ProgressListener::onSetTotalNoProcess);
    }

    public final void fireSetTotalSizeEvent(Object o)
    {
        fire(o, ProgressListener::onSetTotalSize);
    }

    public final void fireShowLocalCurrentStatus(Object o)
    {
        fire(o, ProgressListener::onShowLocalCurrentStatus);
    }

    public final void fireShowMainWindowStatus(Object o)
    {
        fire(o, ProgressListener::onShowMainWindowStatus);
    }

    public final void fireStartSnapShotEvent(Object o)
    {
        fire(o, ProgressListener::onSnapshotStart);
    }

    /** A stop asked for by the user, e.g. through the set's ipc folder. */
    public final void fireUserStopEvent(Object o)
    {
        fire(o, ProgressListener::onUserStop);
    }
}
