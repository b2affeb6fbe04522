package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends the requests that a RequestGenerator puts in the queue to the server, one by one, until
 * the generator reports that no more requests come. A request that fails is logged as an error
 * and the next one is sent.
 */
public class BackupSetDispatcher extends LogListenerAdapter implements Runnable
{
    private static final Object END = new Object();

    private final BackupSetEvent event;
    private final RequestQueue queue;

    public BackupSetDispatcher(BackupSetEvent event, RequestQueue queue)
    {
        this.event = event;
        this.queue = queue;
        event.addListener(this);
    }

    public final void onNoMoreRequest(LogEvent e)
    {
        try
        {
            queue.enqueue(END);
        }
        catch (InterruptedException ex)
        {
            Thread.currentThread().interrupt();
        }
    }

    public final void run()
    {
        try
        {
            for (Object o = queue.dequeue(); o != END; o = queue.dequeue())
            {
                try
                {
                    InputStream in = ((BaseRequest) o).openStream();
                    try
                    {
                        in.transferTo(OutputStream.nullOutputStream());
                    }
                    finally
                    {
                        in.close();
                    }
                }
                catch (Exception ex)
                {
                    event.fireLogErrorEvent(ex);
                }
            }
        }
        catch (InterruptedException ex)
        {
            event.fireLogErrorEvent(ex);
        }
        finally
        {
            event.removeListener(this);
        }
    }
}
