/*
 * Exercises two console pieces: ConsoleLineReader reading one line from System.in while a
 * ConsoleSpinner thread runs, and EventDispatcher passing log and file-error events to registered
 * ProgressCallback listeners. The reader test swaps System.in and System.out and restores both in
 * the finally block. It then joins every spinner thread, so a spinner left running makes the test
 * hang until its timeout fails it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ConsoleEventsTest
{
    @Test(timeout = 10000)
    public void readerReturnsTheLineAndStopsItsSpinner() throws Exception
    {
        InputStream in = System.in;
        PrintStream out = System.out;
        try
        {
            // The backspace removes the x, so "abx\bc" reads as "abc", and the CR LF pair ends the
            // line.
            System.setIn(new ByteArrayInputStream("abx\bc\r\nrest".getBytes()));
            // Prompt and spinner output go to a buffer that is never read, keeping them off the
            // real console.
            System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
            assertEquals("abc", new ConsoleLineReader("Password: ").readLine());
            // This input has no line end, so the reader must still return what it got once the
            // stream ends.
            System.setIn(new ByteArrayInputStream("last".getBytes()));
            assertEquals("last", new ConsoleLineReader("Password: ").readLine());
        }
        finally
        {
            System.setIn(in);
            System.setOut(out);
        }
        // Joining each live ConsoleSpinner proves that readLine stopped its spinner; one still
        // running blocks here until the 10-second timeout.
        for (Thread t : Thread.getAllStackTraces().keySet())
        {
            if (t instanceof ConsoleSpinner)
            {
                t.join();
            }
        }
    }

    @Test
    public void dispatcherHandsEachEventToEveryListener()
    {
        final List seen = new ArrayList();
        ProgressCallback cb = new ProgressCallback()
        {
            public void onInfo(LogEvent e) { seen.add("info " + e.getValue()); }
            public void onWarn(LogEvent e) { seen.add("warn " + e.getValue()); }
            // The error event's source is the dispatcher that fired it.
            public void onError(LogEvent e) { seen.add("error " + e.getValue() + " " + (e.getSource() instanceof EventDispatcher)); }
            public void onFileError(String path, String message) { seen.add(path + ": " + message); }
        };
        EventDispatcher d = new EventDispatcher();
        d.addListener(cb);
        // Two adds and one remove still leave the callback registered, since the events below
        // arrive once each.
        d.addListener(cb);
        d.removeListener(cb);
        d.fireInfoEvent("i");
        d.fireWarnEvent("w");
        d.fireErrorEvent("e");
        d.fireFileErrorEvent("/f", "gone");
        assertEquals("[info i, warn w, error e true, /f: gone]", seen.toString());
    }
}
