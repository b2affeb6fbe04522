/*
 * Prints the first configuration snapshot to standard output as a console report and returns a
 * result object that says whether one was found. getReport checks that snapshot and calls
 * printConfiguration only when it exists and is not empty. The report lists user and server
 * settings as key=value lines. It then numbers each backup set with its encryption details and
 * schedule, and ends with a closing line.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public class ConfigurationReporter extends ConsoleCommand
{

    /**
     * The two results are distinct final objects, so the caller can tell the outcomes apart by
     * which one comes back.
     */
    public final CommandResult foundConfig = new CommandResult(this);
    public final CommandResult notFoundConfig = new CommandResult(this);
    /**
     * Only element 0 is read, so the array needs at least one element; an empty array makes
     * getReport throw ArrayIndexOutOfBoundsException.
     */
    private ConfigSnapshot configs[];

    public ConfigurationReporter(ConfigSnapshot snapshots[])
    {
        configs = snapshots;
    }

    public final CommandResult getReport()
    {
        // A null snapshot and an empty one both print the same not-found lines and return
        // notFoundConfig, so printConfiguration never sees either case.
        ConfigSnapshot current = configs[0];
        if(current == null)
        {
            System.out.println("Current Configuration NOT Found");
            System.out.println("");
            return notFoundConfig;
        }
        if(current.isEmpty())
        {
            System.out.println("Current Configuration NOT Found");
            System.out.println("");
            return notFoundConfig;
        }
        printConfiguration();
        return foundConfig;
    }

    private final void printConfiguration()
    {
        ConfigSnapshot current = configs[0];
        HashMap userConfig = current.getUserConfig();
        HashMap serverConfig = current.getServerConfig();
        HashMap backupSetEncryptions = current.getBackupSetEncryptions();
        HashMap backupSetSchedules = current.getBackupSetSchedules();
        System.out.println("Current Configuration");
        if(!userConfig.isEmpty())
        {
            String key;
            String value;
            // The loop body only reads the next key and its value. The update clause then prints
            // them as "- key=value", one line per entry, in the map's unspecified iteration order.
            for(Iterator iterator = userConfig.keySet().iterator(); iterator.hasNext(); System.out.println((new StringBuffer()).append("- ").append(key).append("=").append(value).toString()))
            {
                key = (String)iterator.next();
                value = (String)userConfig.get(key);
            }

            // The blank separator is printed only when the section had entries, so an empty
            // section leaves no trace in the report.
            System.out.println("");
        }
        if(!serverConfig.isEmpty())
        {
            String key;
            String value;
            for(Iterator iterator = serverConfig.keySet().iterator(); iterator.hasNext(); System.out.println((new StringBuffer()).append("- ").append(key).append("=").append(value).toString()))
            {
                key = (String)iterator.next();
                value = (String)serverConfig.get(key);
            }

            System.out.println("");
        }
        if(!backupSetEncryptions.isEmpty())
        {
            int i = 0;
            String backupSetName;
            EncryptionSetting encryption;
            String schedule;
            // Sets are found by name in backupSetEncryptions. Each set's block ends with the blank
            // line printed by the loop's update clause.
            for(Iterator iterator = backupSetEncryptions.keySet().iterator(); iterator.hasNext(); System.out.println(""))
            {
                backupSetName = (String)iterator.next();
                encryption = (EncryptionSetting)backupSetEncryptions.get(backupSetName);
                // A set with no schedule entry gets null here, which StringBuffer.append prints as
                // the text "null".
                schedule = (String)backupSetSchedules.get(backupSetName);
                // The counter numbers sets from 1. The first set prints "1)Backup Set:" followed
                // by its name, and i becomes 1.
                System.out.println((new StringBuffer()).append(String.valueOf((i++) + 1)).append(")Backup Set:").append(backupSetName).toString());
                System.out.println((new StringBuffer()).append("- Padding   :").append(encryption.getPadding()).toString());
                System.out.println((new StringBuffer()).append("- Algorithm :").append(encryption.getAlgorithm()).toString());
                System.out.println((new StringBuffer()).append("- Mode      :").append(encryption.getMode()).toString());
                System.out.println((new StringBuffer()).append("- Key       :").append(encryption.getKey()).toString());
                System.out.println((new StringBuffer()).append("- Scheduled :").append(schedule).toString());
            }

        }
        System.out.println("End of report");
        System.out.println("");
    }
}
