/*
 * Fills a directory tree with random-content files until a requested count is reached. main reads
 * the root directory and the count from the first two arguments into static state, which the three
 * generating methods share. remaining falls by one for each finished file, while total and
 * fileCounter feed the progress lines.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;

public class RandomFileGenerator {
	private static SecureRandom rand = new SecureRandom();
	private static int fileCounter = 1;
	private static int remaining = 0;
	private static int total = 0;
	
	public static final void main(String[] args) {
		System.out.println(DateUtil.getTimestamp() + "[RandomFileGenerator] Started");
		try {
			File dir = new File(args[0]);
			int n = Integer.parseInt(args[1]);
			remaining = n;
			total = n;
			generateFiles(dir);
		} catch(Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
		System.out.println(DateUtil.getTimestamp() + "[RandomFileGenerator] Ended");
	}
	
	private static final void generateFiles(File dir) throws IOException {
		int depth = 0;
		while(remaining > 0) {
			int before = remaining;
			generateInDirectory(dir, depth);
			// A pass that wrote files makes the next one write a level below, until the requested
			// count is used up; a pass that wrote none is tried again at the same level.
			if(remaining < before) depth++;
		}
	}
	
	private static final void generateInDirectory(File dir, int depth) throws IOException {
		if(depth > 0) {
			File[] files = dir.listFiles();
			// A positive depth only descends, into every entry that is not a file, with one level
			// less each time; files are written only at depth 0.
			for(int i = 0; files != null && i < files.length; i++) {
				if(!files[i].isFile())
					generateInDirectory(files[i], depth-1);
			}
			return;
		} else {
			if(remaining <= 0) return;
			// Creates up to 7 subdirectories named 0, 1 and so on, each receiving 0 to 63 files
			// capped by remaining. For example, a depth-0 pass fills root/0, and a later depth-1
			// pass descends into root/0 and fills root/0/0.
			int n2 = rand.nextInt() & 7;
			for(int i = 0; i < n2; i++) {
				int n = rand.nextInt() & 63;
				if(n > remaining) n = remaining;
				for(int j = 0; j < n; j++) {
					writeRandomFile(new File(dir,Integer.toString(i)));
				}
			}
		}
	}
	
	private static final void writeRandomFile(File dir) throws IOException {
		if(remaining <= 0) return;
		if(!dir.exists()) dir.mkdirs();
		// The name is a random number from 0 to 16777215. Each write(int) keeps only the low 8
		// bits, so the loop writes 8589934592 bytes per file.
		File f = new File(dir,Integer.toString(rand.nextInt() & 0x000000FFFFFF));
		System.out.println(DateUtil.getTimestamp() + " Creating " + Integer.toString(fileCounter++) + "/" +  Integer.toString(total) +" '"+f.getPath()+"'");		
		OutputStream out = new BufferedOutputStream(new FileOutputStream(f), 32768);
		try {
			long len = 8589934592L;
			for(long i = 0; i < len; i++) {
				out.write(rand.nextInt());
			}
		} finally {
			out.close();
		}
		// remaining drops only after the stream has been closed without an exception.
		remaining--;
	}
}
