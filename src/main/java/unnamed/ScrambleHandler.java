/*
 * Copies the file named by the first argument to the file named by the second, reading it through
 * ScrambleInputStream in 2048-byte chunks. Any exception, including a missing argument, is
 * printed.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ScrambleHandler {
    public static final void main(String[] args) {
        try {
            String InputFile = args[0];
            String OutputFile = args[1];

            InputStream is = new ScrambleInputStream(new FileInputStream(InputFile));
            OutputStream os = new FileOutputStream(OutputFile);
            byte[] buffer = new byte[2048];
            int len;

            while ((len = is.read(buffer)) != -1)
                os.write(buffer, 0, len);

            is.close();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
