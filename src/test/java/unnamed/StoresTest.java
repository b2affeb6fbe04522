/*
 * Tests for several storage classes, each run on files in a JUnit temporary folder. The classes
 * are a task that saves named entries to an XML file with a reader that loads them, a header kept
 * in a main file that spills into an extension file, a record table with a key index, a checksum
 * record's byte round trip, and a random access file that reports to a log manager. Each test
 * writes, then rereads or reopens, and checks the result or the exact exception class. Tests share
 * only the static KEY field and the Row and Rows helpers.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StoresTest
{
    /**
     * Gives each test its own empty folder, removed afterwards, so files from one test never reach
     * another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileTaskKeepsItsEntriesInTheXmlFile() throws Exception
    {
        // The store folder is not created here, so writing the first entry has to produce it.
        File file = new File(tmp.getRoot(), "store/entries.xml");
        final List done = new ArrayList();
        // Records each finished input's name and turns any reported error into a test failure, so
        // the count of 2 below shows both executions finished cleanly.
        TaskListener3 listener = new TaskListener3()
        {
            public void onFinish(TaskInput input) { done.add(input.getName()); }
            public void doError(TaskInput input, TaskException e) { fail(e.getMessage()); }
        };
        FileStore task = FileStore.create(file, null, listener);
        // The value holds &, < and quotes, which XML must escape; the reload below checks they
        // come back unchanged.
        task.execute(new TaskInput("a", "1 & <\"2\">"), null);
        task.execute(new TaskInput("b", "x"), null);
        assertEquals(2, done.size());

        // A second object on the same file, given the writing task, loads the entries in the order
        // they were written: a first, then b.
        XmlFileStore read = new XmlFileStore(file, task);
        read.load();
        TaskInput[] entries = (TaskInput[]) read.getEntries().toArray(new TaskInput[0]);
        assertEquals(2, entries.length);
        assertEquals("a", entries[0].getName());
        assertEquals("1 & <\"2\">", entries[0].getValue());
        assertEquals("x", entries[1].getValue());

        // An unterminated element leaves the file unparsable, and load must report that as a
        // TaskException.
        Files.write(file.toPath(), "<entries><entry".getBytes());
        try
        {
            read.load();
            fail();
        }
        catch (TaskException expected)
        {
        }

        // With a folder where the file should be, save has to throw TaskException; reaching fail
        // means it returned normally, which the message reads as the entries left only in a temp
        // file.
        file.delete();
        new File(file, "in-the-way").mkdirs();
        try
        {
            read.save();
            fail("the entries stayed in the temp file");
        }
        catch (TaskException expected)
        {
        }
    }

    @Test
    public void headerRoundTripsInlineAndThroughTheExtensionFile() throws Exception
    {
        // h.main starts empty and h.ext is not created; both FileHeader objects here use a header
        // size of 1536.
        File main = tmp.newFile("h.main");
        File ext = new File(tmp.getRoot(), "h.ext");
        FileHeader h = new FileHeader(main, ext, 1536, null);
        h.addValue("NAME", "a file");
        h.addValue("SIZE", "10");
        // A short header fits the block: the main file is exactly 1536 bytes long and no extension
        // file is written.
        h.save();
        assertEquals(1536, main.length());
        assertFalse(ext.exists());
        FileHeader r = new FileHeader(main, ext, 1536, null);
        r.read();
        // A fresh FileHeader reading the same file must yield the same bytes as the one that wrote
        // it.
        assertArrayEquals(h.getBytes(), r.getBytes());

        // A 3000-character name (300 times 10) is too long for the block, so save writes the
        // extension file, and the main file's second byte then equals HEADER_ID_5A's second byte.
        h.addValue("NAME", "0123456789".repeat(300));
        h.save();
        assertEquals(FileHeader.HEADER_ID_5A[1], Files.readAllBytes(main.toPath())[1]);
        byte[] written = Files.readAllBytes(ext.toPath());
        // r reads the overflowed header; saving it after ext is deleted must rebuild an extension
        // file byte for byte equal to the one h wrote.
        r.read();
        ext.delete();
        r.save();
        assertArrayEquals(written, Files.readAllBytes(ext.toPath()));

        // h rereads its own file and shrinks NAME back to a short value, so a save after an
        // overflow must still read back equal.
        h.read();
        h.addValue("NAME", "a file");
        h.save();
        r.read();
        assertArrayEquals(h.getBytes(), r.getBytes());
    }

    @Test
    public void headerWithBareNamesGoesThroughItsStore() throws Exception
    {
        // Each store method resolves its relative path under root, which is final so the anonymous
        // class can use it.
        final File root = tmp.getRoot();
        FileStore2 store = new FileStore2()
        {
            public RandomAccessFile openRandomAccessFile(String path, String mode, boolean isNew) throws IOException { return new RandomAccessFile(new File(root, path), mode); }
            public InputStream getInputStream(String path) throws IOException { return new FileInputStream(new File(root, path)); }
            public OutputStream getOutputStream(String path, boolean append, boolean isNew, String caller) throws IOException { return new FileOutputStream(new File(root, path), append); }
            public boolean exists(String path) { return new File(root, path).exists(); }
            public boolean isDirectory(String path) { return new File(root, path).isDirectory(); }
            public boolean mkdirs(String path) { return new File(root, path).mkdirs(); }
            public boolean delete(String path) { return new File(root, path).delete(); }
        };
        // Bare relative names are given, so this round trip depends on FileHeader reaching its
        // files through the store, which places them under root.
        FileHeader h = new FileHeader(new File("bare.main"), new File("bare.ext"), 64, store);
        // A 100-character name cannot fit a 64-byte block, so this round trip also goes through
        // the extension file.
        h.addValue("NAME", "0123456789".repeat(10));
        h.save();
        FileHeader r = new FileHeader(new File("bare.main"), new File("bare.ext"), 64, store);
        r.read();
        assertEquals(h.getHeaderSize(), r.getHeaderSize());
    }

    @Test
    public void damagedHeadersAreRejected() throws Exception
    {
        File main = tmp.newFile("d.main");
        File ext = new File(tmp.getRoot(), "d.ext");
        FileHeader h = new FileHeader(main, ext, 64, null);

        // A file of 64 zero bytes must be refused with HeaderFormatException.
        Files.write(main.toPath(), new byte[64]);
        assertRejected(h, HeaderFormatException.class);

        // A fresh header block whose first six bytes are replaced by HEADER_ID_5B gets its own
        // exception class, Header5BException.
        byte[] block = FileHeader.createHeader(64);
        System.arraycopy(FileHeader.HEADER_ID_5B, 0, block, 0, 6);
        Files.write(main.toPath(), block);
        assertRejected(h, Header5BException.class);

        // A file of only seven bytes, well short of the 64-byte size, gives CorruptBlockException.
        Files.write(main.toPath(), new byte[] {1, 2, 3, 4, 5, 6, 0});
        assertRejected(h, CorruptBlockException.class);

        // A block of the right size, with bytes 6 and 7 changed, must give the same class as the
        // short file.
        block = FileHeader.createHeader(64);
        block[6] = 0;
        block[7] = 90; // an entry longer than the block
        Files.write(main.toPath(), block);
        assertRejected(h, CorruptBlockException.class);
    }

    /**
     * assertEquals compares Class objects, so a subclass of the expected exception fails. A
     * non-IOException is not caught and leaves the test as an error.
     */
    private static void assertRejected(FileHeader h, Class expected) throws IOException
    {
        try
        {
            h.read();
            fail();
        }
        catch (IOException e)
        {
            assertEquals(expected, e.getClass());
        }
    }

    /**
     * Row.getValue returns key for any column, so this field indexes rows by key; beside rows.dat
     * the test later expects rows.idx.
     */
    static final IndexField KEY = new IndexField(0, ".idx");

    /**
     * Both fields go through writeUTF, a two-byte length followed by modified UTF-8 bytes, so a
     * record's serialized size grows with its text.
     */
    static class Row extends SerialRecord
    {
        String key = "";
        String text = "";

        Row() {}
        Row(String key, String text) { this.key = key; this.text = text; }
        public void writeFields(DataOutput out) throws IOException { out.writeUTF(key); out.writeUTF(text); }
        public void readFields(DataInput in) throws IOException { key = in.readUTF(); text = in.readUTF(); }
        /**
         * Returns a blank Row whose fields are empty strings until readFields fills them.
         */
        public DataRecord createEmpty() { return new Row(); }
        /**
         * The column is ignored, so every index column reads the key.
         */
        public Object getValue(int column) { return key; }
    }

    static class Rows extends AbstractFileTable
    {
        Rows(File file) throws TableException { super(file, new Row(), 16); }
        public IndexField[] getColumns() { return new IndexField[] {KEY}; }
    }

    @Test
    public void tableFindsRecordsThroughItsIndexAfterReopening() throws Exception
    {
        File file = new File(tmp.getRoot(), "rows.dat");
        Rows t = new Rows(file);
        t.load();
        t.insert(new Row("k1", "one"));
        t.insert(new Row("k2", "two"));
        // k1 is inserted twice, so a later find for k1 must return both rows.
        t.insert(new Row("k1", "three"));
        // Closing must leave the index file next to the data file, as the next check shows.
        t.close();
        assertTrue(new File(tmp.getRoot(), "rows.idx").exists());

        // After reopening and loading, the first k1 found must be the first one inserted, the one
        // whose text is one.
        t = new Rows(file);
        t.load();
        Collection found = t.find(KEY, "k1");
        assertEquals(2, found.size());
        Row first = (Row) found.iterator().next();
        assertEquals("one", first.text);
        // Removing one k1 row must update both the index and the table, leaving one k1 and two
        // rows in all: k1 three and k2 two.
        t.remove(first);
        assertEquals(1, t.find(KEY, "k1").size());
        assertEquals(2, t.getAll().size());
        assertEquals(2, t.getSize());

        // With the text made longer, update is expected to return an offset other than the
        // record's old one.
        Row two = (Row) t.find(KEY, "k2").iterator().next();
        long old = two.offset;
        two.text = "two, now longer than its slot";
        assertTrue(t.update(old, two) != old);
        // After reload k2 still comes second in getAll with its new text, and the count is still
        // 2, so the update left no second copy.
        t.reload();
        Collection all = t.getAll();
        assertEquals(2, all.size());
        assertEquals("two, now longer than its slot", ((Row) all.toArray()[1]).text);
        t.close();

        // A data file name with no extension must make the constructor throw TableException.
        try
        {
            new Rows(new File(tmp.getRoot(), "noext"));
            fail();
        }
        catch (TableException expected)
        {
        }
    }

    @Test
    public void checksumInfoFieldsRoundTrip() throws Exception
    {
        // Twenty-three constructor values that toBytes and fromBytes must carry over; r starts
        // blank from createEmpty.
        ChecksumInfo c = new ChecksumInfo("n", "/p/n", "F", 100, new Date(5000), "sum", 40, "D", true, "AES", "CBC",
                1536, "h", "o", "g", "rw", "c", "a", "ch", "or", "t", "l", 250);
        ChecksumInfo r = (ChecksumInfo) c.createEmpty();
        r.fromBytes(c.toBytes());
        // Comparing the two byte arrays checks every field at once.
        assertArrayEquals(c.toBytes(), r.toBytes());
        // getSize must answer 250, the last constructor argument, and not the 100 given third.
        assertEquals(250, r.getSize());
        assertEquals(new Date(5000), ((DeltaItem) r).getModified());
    }

    @Test
    public void loggedFileWritesWholeBlocksAndLogsThem() throws Exception
    {
        final List log = new ArrayList();
        LogManager manager = new LogManager()
        {
            public boolean isLogging() { return true; }
            public void logSeek(String path, long position) { log.add("seek " + position); }
            public void logWrite(FileKey key, String path, byte[] data, int offset, int length) { log.add("write " + length); }
            public void logClose(String path, long modified, int state, long end, FileKey key, boolean enabled)
            {
                log.add("close " + state);
            }
        };
        File file = new File(tmp.getRoot(), "logged.bin");
        LoggedRandomAccessFile f = new LoggedRandomAccessFile(manager, file.getPath(), "rw", null, true);
        // One 1536-byte block with only its last byte set is written at offset 1536, so the file
        // grows to 3072 bytes with 7 at index 3071.
        byte[] block = new byte[1536];
        block[1535] = 7;
        f.seek(1536);
        f.write(block);
        try
        {
            // Ten bytes is not a whole block, so this write must throw IOException and must add no
            // write entry to the log.
            f.write(new byte[10]);
            fail();
        }
        catch (IOException expected)
        {
        }
        // The second close must not fail, and the log holds a single close with state
        // FileState.CLOSED.
        f.close();
        f.close();
        assertEquals(3072, file.length());
        assertEquals(7, Files.readAllBytes(file.toPath())[3071]);
        assertEquals("[seek 1536, write 1536, close " + FileState.CLOSED + "]", log.toString());
    }
}
