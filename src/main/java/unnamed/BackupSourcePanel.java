/*
 * Source-selection panel, titled with the localized backup-source string, that checks the shared
 * AppContext before the user may go on.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

public class BackupSourcePanel extends ThemedComponent2 {
  AppContext config = null;

  public BackupSourcePanel(AppContext config) {
    super(UIRes.instance.getString("BACKUP_SOURCE"));
    this.config = config;
  }

  /**
   * Returns true when the context holds at least one file or one selected source; otherwise it
   * shows a message on the enclosing window and returns false. If the top-level ancestor is
   * neither a Dialog nor a Frame, for example before the panel is added to a window, no message
   * appears but false is still returned.
   */
  public final boolean validateSelection() {
    if (config.getFiles().size() > 0 || config.getSelectedSources().size() > 0) {
      return true;
    }

    Container parent = getTopLevelAncestor();
    if (parent instanceof Dialog) {
      MessageDialog dlg = new MessageDialog((Dialog) parent, UIRes.instance.getString("PLEASE_SELECT_FILES_DIRS_TO_BACKUP"), 2);
      dlg.setVisible(true);
    } else if (parent instanceof Frame) {
      MessageDialog dlg = new MessageDialog((Frame) parent, UIRes.instance.getString("PLEASE_SELECT_FILES_DIRS_TO_BACKUP"), 2);
      dlg.setVisible(true);
    }

    return false;
  }
}
