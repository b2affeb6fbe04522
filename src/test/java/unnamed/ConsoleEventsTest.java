package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConsoleEventsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 10000)
    public void readerReturnsTheLineAndStopsItsSpinner() throws Exception
    {
        InputStream in = System.in;
        PrintStream out = System.out;
        try
        {
            System.setIn(new ByteArrayInputStream("abx\bc\r\nrest".getBytes()));
            System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
            assertEquals("abc", new ConsoleLineReader("Password: ").readLine());
        }
        finally
        {
            System.setIn(in);
            System.setOut(out);
        }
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
            public void onInfo(LogEvent e) { seen.add("info " + e.getPayload()); }
            public void onWarn(LogEvent e) { seen.add("warn " + e.getDetail()); }
            public void onError(LogEvent e) { seen.add("error " + e.getValue() + " " + (e.getSource() instanceof EventDispatcher)); }
            public void onFileError(String path, String message) { seen.add(path + ": " + message); }
        };
        EventDispatcher d = new EventDispatcher();
        d.addListener(cb);
        d.addListener(cb);
        d.removeListener(cb);
        d.fireInfoEvent("i");
        d.fireWarnEvent("w");
        d.fireErrorEvent("e");
        d.fireFileErrorEvent("/f", "gone");
        assertEquals("[info i, warn w, error e true, /f: gone]", seen.toString());
    }

    @Test
    public void nativeHelpersRunOffWindows() throws Exception
    {
        new NativeProbe();
        String path = tmp.newFile("mode").getPath();
        NativeBase n = NativeBase.getInstance();
        n.setPermission(path, n.getUid(path), n.getGid(path), 0640);
        assertEquals(0640, n.getMode(path));
        assertEquals(0640, n.getSecurityDescriptor(path));
        assertEquals(n.getGid(path), n.getGroupId(path));
    }
}
