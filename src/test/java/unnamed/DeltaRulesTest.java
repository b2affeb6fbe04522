/*
 * Checks the delta format directly. Checksums of an old file come from
 * DeltaGenerator.writeChecksums, a delta of the new file is generated against them, and apply
 * rebuilds the new file by replaying the delta's units over the old one. Units are read from a
 * FileKey with DeltaUnit.read, or with DeltaUnit.readRange for part of a data unit, and each read
 * leaves the pointer at the next unit. DeltaBackupTest also uses apply to check a delta decrypted
 * from the server.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules of in-file deltas: a delta rebuilds the changed file from the old copy, the stream's
 * units read back as written, damaged checksums and deltas are rejected.
 */
public class DeltaRulesTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The checksums are kept in memory so a test can damage them before use.
	 */
	private byte[] checksums(File f, int blockSize) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DeltaGenerator.writeChecksums(f.getPath(), "", new DataOutputStream(out), blockSize);
		return out.toByteArray();
	}

	/**
	 * The oldChecksums array is wrapped in a stream for the generator, and f's own checksums are
	 * written to the newChecksums file.
	 */
	private File delta(File f, byte[] oldChecksums, File newChecksums) throws Exception
	{
		File delta = tmp.newFile();
		new DeltaGenerator(new BufferSizeCalculator(8192, new DataOutputStream(new FileOutputStream(newChecksums))), new DeltaSession(),
			f.getPath(), "", f.length(), f.getName(), delta, new ByteArrayInputStream(oldChecksums)).generate();
		return delta;
	}

	/** The file a delta makes from the old copy. */
	static byte[] apply(File old, File delta) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (FileKey in = new FileKey(delta, "r"); RandomAccessFile base = new RandomAccessFile(old, "r"))
		{
			// The first unit must be the header, type 0.
			assertEquals(0, DeltaUnit.read(in).getUnitType());
			// Reading stops at a unit of type 3, after which the whole delta must have been
			// consumed.
			for (DeltaUnit u = DeltaUnit.read(in); u.getUnitType() != 3; u = DeltaUnit.read(in))
			{
				// A data unit carries its new bytes itself.
				if (u instanceof DeltaDataUnit)
				{
					out.write(((DeltaDataUnit) u).getData());
					continue;
				}
				// Any other unit is taken as a copy: getDataSize bytes are read from the old file
				// at the unit's offset.
				byte[] b = new byte[(int) u.getDataSize()];
				base.seek(((DeltaCopyUnit) u).getOffset());
				base.readFully(b);
				out.write(b);
			}
			// The last unit must end exactly at the end of the delta file.
			assertEquals(in.length(), in.getFilePointer());
		}
		return out.toByteArray();
	}

	@Test
	public void deltaOfAChangedFileRebuildsItFromTheOldCopy() throws Exception
	{
		byte[] data = new byte[300000];
		new Random(7).nextBytes(data);
		File old = tmp.newFile("old");
		Files.write(old.toPath(), data);
		// a changed run in the middle, bytes inserted before it and a shorter end
		ByteArrayOutputStream changed = new ByteArrayOutputStream();
		// The new file is bytes 0 to 99999, 8 inserted bytes, 300 zeros in place of bytes 100000
		// to 100299, then 190000 bytes from 100300, so it stops at old offset 290300, 9700 bytes
		// short, and holds 290308 bytes.
		changed.write(data, 0, 100000);
		changed.write("inserted".getBytes("UTF-8"));
		changed.write(new byte[300]);
		changed.write(data, 100300, 190000);
		File now = tmp.newFile("now");
		Files.write(now.toPath(), changed.toByteArray());

		File newChecksums = tmp.newFile();
		File delta = delta(now, checksums(old, 4096), newChecksums);
		// Most of the file must be sent as copies of the old one, which keeps the delta under
		// 10000 bytes.
		assertTrue(delta.length() + " bytes", delta.length() < 10000);
		assertArrayEquals(changed.toByteArray(), apply(old, delta));

		// the checksums written beside describe the file as it is now: against them it is all copies
		File again = delta(now, Files.readAllBytes(newChecksums.toPath()), tmp.newFile());
		assertArrayEquals(changed.toByteArray(), apply(now, again));
		// Between the one-byte header and end units, 17 bytes describe copies for the whole file.
		assertEquals(1 + 17 + 1, again.length());
	}

	@Test
	public void eachUnitReadsBackAsWritten() throws Exception
	{
		File f = tmp.newFile();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f)))
		{
			new DeltaHeaderUnit().write(out);
			// Offset 2 and length 12 select bytes 2 through 13 of the array.
			new DeltaDataUnit("0123456789abcdef".getBytes("UTF-8"), 2, 12).write(out);
			new DeltaCopyUnit(4096, 8192).write(out);
			new DeltaEndUnit().write(out);
		}
		try (FileKey in = new FileKey(f, "r"))
		{
			DeltaUnit header = DeltaUnit.read(in);
			DeltaDataUnit data = (DeltaDataUnit) DeltaUnit.read(in);
			DeltaCopyUnit copy = (DeltaCopyUnit) DeltaUnit.read(in);
			DeltaUnit end = DeltaUnit.read(in);
			assertTrue(header instanceof DeltaHeaderUnit && end instanceof DeltaEndUnit);
			assertEquals("23456789abcd", new String(data.getData(), "UTF-8"));
			assertEquals(12, data.getDataSize());
			assertEquals(4096, copy.getOffset());
			assertEquals(8192, copy.getDataSize());
			// A data unit takes a type byte, a 4-byte length and its 12 data bytes, so the copy
			// unit starts 17 bytes later.
			assertEquals(1 + 4 + 12, copy.getPosition() - data.getPosition());
			// The end unit is the file's last byte.
			assertEquals(f.length() - 1, end.getPosition());

			// a range of a data unit, then on to the next unit
			in.seek(0);
			// A 0,0 range over the header unit just steps past it.
			DeltaUnit.readRange(in, 0, 0);
			// Bytes 3 to 6 of the unit's 12 give "5678"; a range that fits inside the unit is not
			// flagged.
			DeltaDataUnit part = (DeltaDataUnit) DeltaUnit.readRange(in, 3, 4);
			assertEquals("5678", new String(part.getData(), "UTF-8"));
			assertFalse(part.isFlagged());
			// After a range, reading goes on at the next unit, the 8192-byte copy.
			assertEquals(8192, DeltaUnit.readRange(in, 0, 0).getDataSize());
			in.seek(data.getPosition());
			// A range of 10 plus 100 runs past the unit's 12 bytes and comes back flagged.
			assertTrue(((DeltaDataUnit) DeltaUnit.readRange(in, 10, 100)).isFlagged());
		}
	}

	@Test
	public void damagedChecksumsAndDeltasAreRejected() throws Exception
	{
		File f = tmp.newFile();
		Files.write(f.toPath(), new byte[50000]);
		byte[] sums = checksums(f, 4096);
		// Changing one byte 24 from the end of the checksums must make generation fail with
		// DeltaCorruptException.
		sums[sums.length - 24] = 0x7f;
		try
		{
			delta(f, sums, tmp.newFile());
			fail();
		}
		catch (DeltaCorruptException e)
		{
		}

		File delta = delta(f, checksums(f, 4096), tmp.newFile());
		byte[] bytes = Files.readAllBytes(delta.toPath());
		// Byte 1 is the type of the unit after the one-byte header; 9 is not a valid type.
		bytes[1] = 9;
		Files.write(delta.toPath(), bytes);
		try (FileKey in = new FileKey(delta, "r"))
		{
			DeltaUnit.read(in);
			DeltaUnit.read(in);
			fail();
		}
		catch (DeltaException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("Invalid delta unit type"));
		}
		// a data unit cut short
		try (RandomAccessFile cut = new RandomAccessFile(delta, "rw"))
		{
			// The second unit now claims 100 bytes, but cutting the file to 20 leaves only 14
			// after its type and length.
			cut.seek(1);
			cut.writeByte(1);
			cut.writeInt(100);
			cut.setLength(20);
		}
		try (FileKey in = new FileKey(delta, "r"))
		{
			DeltaUnit.read(in);
			DeltaUnit.read(in);
			// Reading the cut unit must throw DeltaException.
			fail();
		}
		catch (DeltaException e)
		{
		}
	}
}
