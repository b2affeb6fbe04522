/*
 * Shows a configuration file: the default one for zero or more than two arguments, the one under a
 * given ACB home, or both arguments passed to the static show.
 */
package unnamed;

public class ListConfigurationFile {
	
	public static final void main(String[] args) {
		try {
			if (args.length < 1 || args.length > 2) {
				ConfigurationFile cf = new ConfigurationFile();
				cf.show();
			}
			if (args.length == 1) {
				String acbHome = args[0];
				ConfigurationFile cf = new ConfigurationFile(acbHome);
				cf.show();
			} else if (args.length == 2) {
				ConfigurationFile.show(args[0], args[1]);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
