/*
 * Tests the queue and buffer classes, buffer sizing, number formatting and byte conversion, and
 * CSV quoting. The queue test starts one thread at a time and waits for it to park before acting.
 * This checks that enqueue blocks while the queue holds two items, that dequeue blocks while it is
 * empty, and that items leave in the order they came.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.StringWriter;
import java.util.Locale;

import org.junit.Test;

public class BuffersTest
{
    @Test(timeout = 10000)
    public void boundedQueueBlocksWhenFullAndKeepsOrder() throws Exception
    {
        final RequestQueue q = new BoundedRequestQueue(2);
        q.enqueue("r1");
        q.enqueue("r2");
        Thread producer = new Thread(() -> {
            try { q.enqueue("r3"); } catch (InterruptedException e) { }
        });
        producer.start();
        // Waiting for the WAITING state shows the producer is parked inside enqueue on a full
        // queue; taking r1 out then lets it add r3 after r2.
        while (producer.getState() != Thread.State.WAITING)
        {
            Thread.sleep(5);
        }
        assertEquals("r1", q.dequeue());
        producer.join();
        assertEquals("r2", q.dequeue());
        assertEquals("r3", q.dequeue());

        Thread consumer = new Thread(() -> {
            // The consumer blocks on the empty queue and then puts back what it took with "!"
            // appended, so r4 returns as "r4!".
            try { q.enqueue(q.dequeue() + "!"); } catch (InterruptedException e) { }
        });
        consumer.start();
        while (consumer.getState() != Thread.State.WAITING)
        {
            Thread.sleep(5);
        }
        q.enqueue("r4");
        consumer.join();
        assertEquals("r4!", q.dequeue());
    }

    @Test
    public void boundedBufferHasRoomUntilFull() throws Exception
    {
        BoundedBuffer b = new BoundedBuffer(2);
        b.enqueue("a");
        assertTrue(b.hasRoom());
        b.enqueue("b");
        assertFalse(b.hasRoom());
    }

    @Test
    public void bufferSizeFollowsLengthUnlessAValidSizeIsSet()
    {
        BufferSizeCalculator auto = new BufferSizeCalculator(1000);
        // 1000 is not kept as the size, so the default 8192 applies and calculate picks by length.
        // 500 MiB gives 4096, 1 GiB gives 8192, 2 GiB plus one byte gives 16384, and 15 GiB plus
        // one byte gives 65536. A kept size such as 32768 wins over any length.
        assertEquals(8192, auto.getBufferSize());
        assertEquals(4096, auto.calculate(524288000L));
        assertEquals(8192, auto.calculate(1073741824L));
        assertEquals(16384, auto.calculate(2147483649L));
        assertEquals(65536, auto.calculate(16106127361L));
        assertEquals(32768, new BufferSizeCalculator(32768).calculate(10));
    }

    @Test
    public void numbersFormatAndBytesRoundTrip()
    {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try
        {
            // The US locale makes the decimal separator a dot: 1536 is 1.5 × 1024 and 1572864 is
            // 1.5 × 1048576, while counts step by a thousand.
            assertEquals("1.5k", NumberUtils.formatBytesCompact(1536));
            assertEquals("1.5M", NumberUtils.formatBytes(1572864, 1, 0));
            assertEquals("1.5M", NumberUtils.formatCount(1500000, 1, 0));
            assertEquals("999", NumberUtils.formatCount(999, 2, 2));
        }
        finally
        {
            Locale.setDefault(saved);
        }
        assertEquals(-123456789012345L, NumberUtils.readLongAt(NumberUtils.longToBytes(-123456789012345L), 0));
        assertEquals(-2, NumberUtils.readInt(NumberUtils.intToBytes(-2)));
        // 40000 does not fit a short, so the cast wraps it to -25536, and the round trip must keep
        // that negative value.
        assertEquals((short) 40000, NumberUtils.readShortAt(NumberUtils.shortToBytes((short) 40000), 0));
        // Reading an int from only three bytes yields 0 rather than throwing.
        assertEquals(0, NumberUtils.readIntAt(new byte[3], 0));
    }

    @Test
    public void csvQuotesOnlyWhereNeeded()
    {
        StringWriter out = new StringWriter();
        CsvWriter csv = new CsvWriter(out);
        csv.writeValue("#x");
        csv.writeValue("plain");
        csv.writeValue("a,b");
        csv.writeValue("say \"hi\"\n");
        csv.writeValue(null);
        csv.writeValue("end ");
        csv.writeNewLine();
        csv.writeValue("");
        csv.close();
        String nl = System.lineSeparator();
        // A value starting with # or holding a comma, quote, newline or trailing space is quoted,
        // and inner quotes and newlines are written as backslash escapes. Null becomes an empty
        // field, and an empty string is written as "".
        assertEquals("\"#x\",plain,\"a,b\",\"say \\\"hi\\\"\\n\",,\"end \"" + nl + "\"\"", out.toString());
    }
}
