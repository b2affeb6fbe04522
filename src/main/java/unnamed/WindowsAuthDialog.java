/*
 * Dialog for entering a Windows domain, user name and password. The fields start from the
 * AppContext values, or from the current Windows account when those values are unusable. With a
 * valid licence, the domain and user fields are shown as read-only labels. On confirm,
 * applyCredentials calls authenticate and writes the values back to the context only if it returns
 * normally. The static authenticateIfEnabled runs the same check outside the dialog when the
 * application flags allow it.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;
import com.ixdaria.afc.util.UtilException;
import com.ixdaria.afc.util.WindowsUtil;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;

public class WindowsAuthDialog extends BaseDialog {
  AppContext config = null;
  WindowsUtil windowsUtil = null;

  /**
   * Listens to the domain and user documents (registered in addListeners).
   */
  DocumentListener fieldListener = new FieldChangeListener(this);
  FormLabel domainLabel = new FormLabel(UIRes.instance.getString("DOMAIN") + ":");
  FormLabel userLabel = new FormLabel(UIRes.instance.getString("USER_NAME") + ":");
  FormLabel passwordLabel = new FormLabel(UIRes.instance.getString("PASSWORD") + ":");
  FormTextField domainField = new FormTextField();
  FormLabel domainReadOnly = new FormLabel();
  FormTextField userField = new FormTextField();
  FormLabel userReadOnly = new FormLabel();
  ThemedTextField passwordField = new ThemedTextField();

  JPanel panel = new JPanel();
  GridBagLayout layout = new GridBagLayout();

  public WindowsAuthDialog(Dialog parent, AppContext config) {
    super(parent);
    this.config = config;
    init();
  }

  public WindowsAuthDialog(Frame parent, AppContext config) {
    super(parent);
    this.config = config;
    init();
  }

  /**
   * Order matters here. The grid must exist before setupContent can swap fields for labels, the
   * credentials must be loaded before their text is copied into those labels, and updateOkButton
   * needs the loaded text. Any exception is only printed, which can leave the dialog partly built.
   */
  private final void init() {
    try {
      layoutComponents();
      setupContent();
      addListeners();
      updateOkButton();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private final void layoutComponents() {
    panel.setLayout(layout);
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel.setOpaque(false);

    panel.add(domainLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 2, 5), 0, 0));
    panel.add(domainField, new GridBagConstraints(1, 0, 1, 1, 1, 0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(0, 0, 2, 0), 0, 0));
    panel.add(userLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 2, 5), 0, 0));
    panel.add(userField, new GridBagConstraints(1, 1, 1, 1, 1, 0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(0, 0, 2, 0), 0, 0));
    panel.add(passwordLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 5), 0, 0));
    panel.add(passwordField, new GridBagConstraints(1, 2, 1, 1, 1, 0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(0, 0, 0, 0), 0, 0));
  }

  private final void setupContent() {
    setTitle(UIRes.instance.getString("WINDOWS_AUTHENTICATION"));
    setContent(panel);

    // A failed WindowsUtil construction is ignored and leaves windowsUtil null. loadCredentials
    // then uses empty Windows values, and applyCredentials returns without saving.
    try {
      windowsUtil = new WindowsUtil();
    } catch (Exception ex) {}

    loadCredentials();

    // With a valid licence, the editable domain and user fields are removed and labels take the
    // same grid cells. The removed fields keep their text, so applyCredentials still reads them.
    LicenseInfo licenseInfo = BrandingResources.getProductState().getLicenseInfo();
    if (licenseInfo != null && licenseInfo.isValid()) {
      // make domain and user read-only
      panel.remove(domainField);
      panel.remove(userField);
      domainReadOnly.setText(domainField.getText());
      panel.add(domainReadOnly, new GridBagConstraints(1, 0, 1, 1, 1, 0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(0, 0, 2, 0), 0, 0));
      userReadOnly.setText(userField.getText());
      panel.add(userReadOnly, new GridBagConstraints(1, 1, 1, 1, 1, 0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(0, 0, 2, 0), 0, 0));
    }
  }

  protected final void addListeners() {
    domainField.getDocument().addDocumentListener(fieldListener);
    userField.getDocument().addDocumentListener(fieldListener);
  }

  protected final void loadCredentials() {
    if (config == null)
      return;

    // With a valid licence, the stored domain and user must equal the current Windows ones. For
    // example, a stored user "u2" against a Windows user "u1" triggers the fallback. Without a
    // valid licence, only a null or empty stored domain or user triggers it, so values that differ
    // from the Windows account are kept.
    String domain = config.getDomain();
    String user = config.getUser();
    String password = config.getPassword();
    String winDomain = "";
    String winUser = "";
    if (windowsUtil != null) {
      winDomain = windowsUtil.getDomainName();
      winUser = windowsUtil.getUsername();
    }
    boolean troubleshooting = false;
    LicenseInfo licenseInfo = BrandingResources.getProductState().getLicenseInfo();
    if (licenseInfo != null && licenseInfo.isValid()) {
        // With a valid licence, domain and user must match the current Windows user.
        if (!winDomain.equals(domain) || !winUser.equals(user))
            troubleshooting = true;
    } else if (domain == null || "".equals(domain) || user == null || "".equals(user)) {
        troubleshooting = true;
    }
    // The fallback fills the fields with the Windows domain and user and clears the password, so
    // the user must type it again.
    if (troubleshooting) {
      // domain, user, or password may be invalid, use current user instead
      domain = winDomain;
      user = winUser;
      password = "";
    }
    domainField.setText(domain);
    userField.setText(user);
    passwordField.setText(password);
  }

  protected final void onReset() {
  }

  /**
   * Does nothing when windowsUtil is null. The dialog stays open and the context stays unchanged.
   */
  protected final void applyCredentials() {
    if (windowsUtil == null)
      return;

    String domain = domainField.getText();
    String user = userField.getText();
    String password = new String(passwordField.getPassword());
    try {
      authenticate(windowsUtil, domain, user, password);
    } catch (UtilException.AccountRestrictionException accountExpired) {
      MessageDialog dlg = new MessageDialog(WindowsAuthDialog.this, UIRes.instance.getString("ERROR_ACCOUNT_RESTRICTION_MSG"), 0);
      dlg.setVisible(true);
      return;
    } catch (Exception ex) {
      MessageDialog dlg = new MessageDialog(WindowsAuthDialog.this, ex.getMessage(), 0);
      dlg.setVisible(true);
      return;
    }
    // The context is updated only after authenticate returns without throwing.
    config.setDomain(domain);
    config.setUsername(user);
    config.setPassword(password);
    super.onSuccess();
  }

  protected final void updateOkButton() {
    // OK is enabled only when both domain and user are non-empty. An empty password is allowed.
    if ("".equals(domainField.getText()) || "".equals(userField.getText()))
      okButton.setEnabled(false);
    else
      okButton.setEnabled(true);
  }

  /**
   * Returns at once when Windows authentication is disabled or the restricted flag is set.
   * Otherwise it builds a new WindowsUtil on each call and lets any exception from authenticate
   * reach the caller; these must be unchecked, since no throws clause is declared.
   */
  public static final void authenticateIfEnabled(String domain, String user, String password) {
    if (!AppFlags.windowsAuthEnabled || AppFlags.restricted) {
      return;
    }

    authenticate(new WindowsUtil(), domain, user, password);
  }

  /**
   * Shared by applyCredentials and authenticateIfEnabled. It only delegates to windowsUtil.YJ with
   * the three values.
   */
  protected static final void authenticate(WindowsUtil windowsUtil, String domain, String user, String password) {
    windowsUtil.YJ(domain, user, password);
  }
}
