package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The summary of a set that a seed load leaves beside the files it wrote:
 * DEST/db/BackupSet/<set id>.properties holds the set's id, name, sources (joined by
 * File.pathSeparator) and the time of the load.
 */
public class BackupSummary
{
    public static final void save(BackupSetInfo backupSet, String destination) throws IOException
    {
        Properties p = new Properties();
        p.setProperty("id", backupSet.getId());
        p.setProperty("name", backupSet.getName() == null ? "" : backupSet.getName());
        p.setProperty("sources", String.join(File.pathSeparator, backupSet.getSourcePaths()));
        p.setProperty("time", Long.toString(System.currentTimeMillis()));

        File dir = new File(destination, "db" + File.separator + "BackupSet");
        FileUtils.mkdirs(dir);
        OutputStream out = new FileOutputStream(new File(dir, backupSet.getId() + ".properties"));
        try
        {
            p.store(out, "Seed load of backup set " + backupSet.getId());
        }
        finally
        {
            out.close();
        }
    }
}
