/*
 * Delivers the log and progress events of one backup set run to the listeners registered on it.
 * addListener and removeListener change a shared list under the object's lock. Each fire method
 * takes an array copy of that list under the same lock, then calls every listener outside the
 * lock, in registration order. A listener added or removed while a fire is running therefore
 * affects only later fires, and other threads can register listeners while events are being
 * delivered.
 */
package com.ixdaria.acb.core.bset.event;

import java.util.EventListener;
import java.util.LinkedList;

import unnamed.EventSource;
import unnamed.LogEvent;
import unnamed.ProgressListener;

/**
 * The events of one backup set run. Each fire method wraps its value in a LogEvent and hands it to
 * every registered listener, which must be a ProgressListener.
 */
public class BackupSetEvent implements EventSource
{
    /**
     * Raw list of registered listeners in registration order. Duplicates are allowed, so a
     * listener added twice receives each event twice.
     */
    private final LinkedList listeners = new LinkedList();

    public final synchronized void addListener(EventListener listener)
    {
        listeners.add(listener);
    }

    /**
     * LinkedList.remove drops only the first equal element, so a listener added twice needs two
     * removes before it stops receiving events.
     */
    public final synchronized void removeListener(EventListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Because the copy is taken under the lock, the fire methods can loop without holding it, and
     * a change to the list during dispatch cannot raise a ConcurrentModificationException.
     */
    private synchronized ProgressListener[] snapshot()
    {
        // toArray into a ProgressListener array throws ArrayStoreException if any registered
        // listener is not a ProgressListener, and that makes every fire method fail; an empty list
        // yields a zero-length array, so a fire then does nothing.
        return (ProgressListener[]) listeners.toArray(new ProgressListener[0]);
    }

    public final void fireLogInfoEvent(Object o)
    {
        // One LogEvent, with this object as its source, is built per call and shared by every
        // listener of that call.
        LogEvent e = new LogEvent(this, o);
        ProgressListener[] l = snapshot();
        // Listeners run on the caller's thread; an exception thrown by one propagates to the
        // caller and skips every listener after it.
        for (int i = 0; i < l.length; i++)
            l[i].doLogInfo(e);
    }

    public final void fireLogWarnEvent(Object o)
    {
        LogEvent e = new LogEvent(this, o);
        ProgressListener[] l = snapshot();
        for (int i = 0; i < l.length; i++)
            l[i].doLogWarn(e);
    }

    public final void fireLogErrorEvent(Object o)
    {
        LogEvent e = new LogEvent(this, o);
        ProgressListener[] l = snapshot();
        for (int i = 0; i < l.length; i++)
            l[i].doLogError(e);
    }

    public final void fireLogServerInfoEvent(Object o)
    {
        LogEvent e = new LogEvent(this, o);
        ProgressListener[] l = snapshot();
        for (int i = 0; i < l.length; i++)
            l[i].doLogServerInfo(e);
    }

    public final void fireLogServerWarnEvent(Object o)
    {
        LogEvent e = new LogEvent(this, o);
        ProgressListener[] l = snapshot();
        for (int i = 0; i < l.length; i++)
            l[i].doLogServerWarn(e);
    }

    public final void fireLogServerErrorEvent(Object o)
    {
        LogEvent e = new LogEvent(this, o);
        ProgressListener[] l = snapshot();
        for (int i = 0; i < l.length; i++)
            l[i].doLogServerError(e);
    }

    /** A line of the backup log: the message, the file it is about and its percentage (-1: none). */
    public final void fireLogBackupEvent(Object msg, String path, int percent)
    {
        // Only msg goes into the LogEvent; path and percent reach doLogBackup unchanged as
        // separate arguments, for example percent -1 for a line about no file's progress.
        LogEvent e = new LogEvent(this, msg);
        ProgressListener[] l = snapshot();
        for (int i = 0; i < l.length; i++)
            l[i].doLogBackup(e, path, percent);
    }

    public final void fireStartBackupEvent(Object o)
    {
        LogEvent e = new LogEvent(this, o);
        ProgressListener[] l = snapshot();
        for (int i = 0; i < l.length; i++)
            l[i].onStartBackup(e);
    }

    public final void fireCompletedEvent(Object o)
    {
        LogEvent e = new LogEvent(this, o);
        ProgressListener[] l = snapshot();
        for (int i = 0; i < l.length; i++)
            l[i].onCompleted(e);
    }

    public final void fireInterruptedByRunning(Object o)
    {
        LogEvent e = new LogEvent(this, o);
        ProgressListener[] l = snapshot();
        for (int i = 0; i < l.length; i++)
            l[i].onInterruptedByRunning(e);
    }

    public final void fireNoMoreRequestEvent(Object o)
    {
        LogEvent e = new LogEvent(this, o);
        ProgressListener[] l = snapshot();
        for (int i = 0; i < l.length; i++)
            l[i].onNoMoreRequest(e);
    }

    public final void fireSetBackupDialogEvent(Object o)
    {
        LogEvent e = new LogEvent(this, o);
        ProgressListener[] l = snapshot();
        for (int i = 0; i < l.length; i++)
            l[i].onSetBackupDialog(e);
    }

    public final void fireSetCurrentFilenameEvent(Object o)
    {
        LogEvent e = new LogEvent(this, o);
        ProgressListener[] l = snapshot();
        for (int i = 0; i < l.length; i++)
            l[i].onSetCurrentFilename(e);
    }

    public final void fireSetTotalNoProcessEvent(Object o)
    {
        LogEvent e = new LogEvent(this, o);
        ProgressListener[] l = snapshot();
        for (int i = 0; i < l.length; i++)
            l[i].onSetTotalNoProcess(e);
    }

    public final void fireSetTotalSizeEvent(Object o)
    {
        LogEvent e = new LogEvent(this, o);
        ProgressListener[] l = snapshot();
        for (int i = 0; i < l.length; i++)
            l[i].onSetTotalSize(e);
    }

    public final void fireShowLocalCurrentStatus(Object o)
    {
        LogEvent e = new LogEvent(this, o);
        ProgressListener[] l = snapshot();
        for (int i = 0; i < l.length; i++)
            l[i].onShowLocalCurrentStatus(e);
    }

    public final void fireShowMainWindowStatus(Object o)
    {
        LogEvent e = new LogEvent(this, o);
        ProgressListener[] l = snapshot();
        for (int i = 0; i < l.length; i++)
            l[i].onShowMainWindowStatus(e);
    }

    public final void fireStartSnapShotEvent(Object o)
    {
        LogEvent e = new LogEvent(this, o);
        ProgressListener[] l = snapshot();
        for (int i = 0; i < l.length; i++)
            l[i].onSnapshotStart(e);
    }

    /** A stop asked for by the user, e.g. through the set's ipc folder. */
    public final void fireUserStopEvent(Object o)
    {
        LogEvent e = new LogEvent(this, o);
        // As with the other events, a listener removed while this loop runs still receives the
        // stop, since it works on the copy taken here.
        ProgressListener[] l = snapshot();
        for (int i = 0; i < l.length; i++)
            l[i].onUserStop(e);
    }
}
