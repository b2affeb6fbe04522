/*
 * Shows a window that checks whether a trial is available for the stored connection settings and,
 * if so, collects a login name, optional logon domain, password and email to register one. The
 * constructor builds the components and lays them out, then initialize shows the form, falls back
 * to a loading panel when the check throws, or hands over to a CommandPanel. The step field
 * decides what Next does: at 0 it repeats the check, at 2 it submits. After a successful
 * submission the settings are updated, reloaded and saved before HeaderOwner opens.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class TrialRegistrationDialog extends BaseFrame
{

    /**
     * Set from the theme in applyColors and stays null when no theme exists; textColor follows the
     * same rule.
     */
    Color panelColor;
    LanguagePanel bannerPanel;
    /**
     * Built in initialize from account, shown while step is 0 and flushed before each trial check.
     */
    Flusher loadingPanel;
    /**
     * Connection settings taken from the product state. A null value makes checkTrialState return
     * false, and submitForm writes the new login, password and trial flag into them.
     */
    ConnectionSettings2 account;
    // 0 while the loading panel is shown, 2 while the registration form is shown
    int step;
    /**
     * Given to mainPanel in initialize; later pack calls size the frame around it.
     */
    final Dimension preferredSize = new Dimension(330, 267);
    boolean completed;
    Color textColor;
    /**
     * Shared dialog that showDialog sets on its first call and reuses afterwards.
     */
    static TrialRegistrationDialog instance = null;
    ThemedComponent cancelButton;
    ThemedComponent nextButton;
    JPanel contentPanel;
    JPanel buttonBar;
    JPanel mainPanel;
    BorderLayout mainLayout;
    BorderLayout contentLayout;
    FlowLayout buttonLayout;
    BorderLayout bottomLayout;
    GridLayout listLayout;
    TextLabel loginNameLabel;
    ThemedTextField loginNameField;
    TextLabel domainLabel;
    ThemedTextField domainField;
    TextLabel passwordLabel;
    ThemedTextArea passwordField;
    TextLabel confirmPasswordLabel;
    ThemedTextArea confirmPasswordField;
    JPanel credentialsPanel;
    ThemedComponent2 userInfoHeader;
    TextLabel emailLabel;
    ThemedTextField emailField;
    JPanel contactPanel;
    ThemedComponent2 contactHeader;
    FormLabel requiredNote;
    JPanel formPanel;
    GridBagLayout credentialsLayout;
    GridBagLayout contactLayout;
    BorderLayout formLayout;
    /**
     * Hidden until the form is shown at step 2; clicks on it go to AlreadyUserLinkListener.
     */
    FormLabel alreadyUserLink;
    JPanel southPanel;
    BorderLayout southPanelLayout;
    JPanel westPanel;
    GridBagLayout westPanelLayout;

    public TrialRegistrationDialog()
    {
        // Every component is created with its localized text before buildLayout and initialize
        // run, because both use these fields.
        bannerPanel = new LanguagePanel();
        loadingPanel = null;
        account = null;
        step = 0;
        completed = false;
        textColor = null;
        cancelButton = new ThemedComponent(UIRes.instance.getString("CANCEL"));
        nextButton = new ThemedComponent(UIRes.instance.getString("NEXT"));
        contentPanel = new JPanel();
        buttonBar = new JPanel();
        mainPanel = new JPanel();
        mainLayout = new BorderLayout();
        contentLayout = new BorderLayout();
        buttonLayout = new FlowLayout();
        bottomLayout = new BorderLayout();
        listLayout = new GridLayout();
        loginNameLabel = new TextLabel((new StringBuffer()).append(UIRes.instance.getString("LOGIN_NAME")).append(":").toString());
        loginNameField = new ThemedTextField();
        domainLabel = new TextLabel((new StringBuffer()).append(UIRes.instance.getString("LOGON_DOMAIN")).append(":").toString());
        domainField = new ThemedTextField();
        passwordLabel = new TextLabel((new StringBuffer()).append(UIRes.instance.getString("PASSWORD")).append(":").toString());
        passwordField = new ThemedTextArea();
        confirmPasswordLabel = new TextLabel((new StringBuffer()).append(UIRes.instance.getString("CONFIRM_PASSWORD")).append(":").toString());
        confirmPasswordField = new ThemedTextArea();
        credentialsPanel = new JPanel();
        userInfoHeader = new ThemedComponent2(UIRes.instance.getString("USER_INFORMATION"));
        emailLabel = new TextLabel((new StringBuffer()).append(UIRes.instance.getString("EMAIL")).append(":").toString());
        emailField = new ThemedTextField();
        contactPanel = new JPanel();
        contactHeader = new ThemedComponent2(UIRes.instance.getString("CONTACT"));
        requiredNote = new FormLabel((new StringBuffer()).append("*").append(UIRes.instance.getString("ALL_FIELDS_ARE_REQUIRED")).toString());
        formPanel = new JPanel();
        credentialsLayout = new GridBagLayout();
        contactLayout = new GridBagLayout();
        formLayout = new BorderLayout();
        alreadyUserLink = new FormLabel(UIRes.instance.getString("ALREADY_A_USER_QUESTION"));
        southPanel = new JPanel();
        southPanelLayout = new BorderLayout();
        westPanel = new JPanel();
        westPanelLayout = new GridBagLayout();
        // Any exception from layout or setup is only printed, so the window may be only partly
        // built.
        try
        {
            buildLayout();
            initialize();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private final void buildLayout()
    {
        // Only placement, borders and opacity are set here; no settings are read and no check
        // runs.
        bannerPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 5));
        contentPanel.setLayout(contentLayout);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPanel.setOpaque(false);
        listLayout.setColumns(1);
        listLayout.setRows(0);
        listLayout.setVgap(2);
        credentialsPanel.setLayout(credentialsLayout);
        credentialsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        credentialsPanel.setOpaque(false);
        southPanel.setLayout(southPanelLayout);
        buttonBar.setOpaque(false);
        westPanel.setLayout(westPanelLayout);
        westPanel.setOpaque(false);
        // Labels stay in column 0 at natural size. Fields in column 1 take weightx 1 and fill
        // HORIZONTAL, so they take all extra width.
        credentialsPanel.add(loginNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 2), 0, 0));
        credentialsPanel.add(loginNameField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 2, 0), 0, 0));
        credentialsPanel.add(domainLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 2), 0, 0));
        credentialsPanel.add(domainField, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 2, 0), 0, 0));
        credentialsPanel.add(passwordLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 2), 0, 0));
        credentialsPanel.add(passwordField, new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 2, 0), 0, 0));
        // The last row has no bottom inset, so no gap is left under the confirm field.
        credentialsPanel.add(confirmPasswordLabel, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));
        credentialsPanel.add(confirmPasswordField, new GridBagConstraints(1, 3, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));
        contactPanel.setLayout(contactLayout);
        contactPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        contactPanel.setOpaque(false);
        contactPanel.add(emailLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));
        contactPanel.add(emailField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        formLayout.setVgap(5);
        formPanel.setLayout(formLayout);
        formPanel.setOpaque(false);
        // The user-information header takes the top, the contact header the middle and the
        // required note the bottom; the headers receive their field panels in initialize.
        formPanel.add(userInfoHeader, "North");
        formPanel.add(contactHeader, "Center");
        formPanel.add(requiredNote, "South");
        // Next and Cancel sit at the right edge.
        buttonLayout.setAlignment(FlowLayout.RIGHT);
        buttonBar.setLayout(buttonLayout);
        buttonBar.add(nextButton);
        buttonBar.add(cancelButton);
        mainPanel.setLayout(mainLayout);
        mainPanel.setOpaque(false);
        mainPanel.add(contentPanel, "Center");
        // Closing the window releases it rather than hiding it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The content pane holds mainPanel, whose banner, content and button strip fill North,
        // Center and South. The button bar sits East and the link's panel sits West inside the
        // strip.
        getContentPane().add(mainPanel, "Center");
        southPanel.add(buttonBar, "East");
        mainPanel.add(southPanel, "South");
        mainPanel.add(bannerPanel, "North");
        southPanel.add(westPanel, "West");
        // weightx 1 with anchor WEST keeps the link pinned to the left of its panel.
        westPanel.add(alreadyUserLink, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        alreadyUserLink.setVisible(false);
    }

    private final void initialize()
    {
        // Colours come first. The account is read before the Flusher is built, because the Flusher
        // is created from it.
        applyColors();
        addListeners();
        southPanel.setBorder(new TopLineBorder(this, 1, 5, 0, 5));
        // Registers a listener bound to this dialog for branding change notices.
        BrandingResources.changeNotifier.addListener(new RegistrationDialogListener(this));
        account = BrandingResources.getProductState().getConnectionSettings();
        loadingPanel = new Flusher(account);
        // The headers wrap their field panels here, after buildLayout has already placed the
        // headers in formPanel.
        userInfoHeader.setContent(credentialsPanel);
        contactHeader.setContent(contactPanel);
        try
        {
            // A true answer puts the form in place at step 2, with the link visible and Next
            // relabelled Submit.
            if(checkTrialState())
            {
                contentPanel.add(formPanel, "Center");
                step = 2;
                alreadyUserLink.setVisible(true);
                nextButton.setText(UIRes.instance.getString("SUBMIT"));
            } else
            {
                // No trial, including a null account: the dialog hands over to CommandPanel and
                // disposes itself. The return skips the title, size, icon and domain setup.
                new CommandPanel();
                dispose();
                return;
            }
        }
        catch(Exception exception)
        {
            // A failed check leaves the loading panel in place with step 0, so pressing Next runs
            // the check again.
            contentPanel.add(loadingPanel, "Center");
            step = 0;
        }
        mainPanel.setPreferredSize(preferredSize);
        setTitle(UIRes.instance.getString("TRIAL_REGISTRATION"));
        setIconImage(BrandingResources.getTitleLogo());
        setResizable(false);
        LicenseInfo licenseInfo = BrandingResources.getProductState().getLicenseInfo();
        // The domain row is shown only when license info exists and supports logon domains.
        // submitForm reads the field's visibility to decide whether to append the domain.
        if(licenseInfo == null || !licenseInfo.supportsLogonDomain())
        {
            domainLabel.setVisible(false);
            domainField.setVisible(false);
        }
        alreadyUserLink.setBorder(new LinkBorder(this, 1, 1, 1, 1));
    }

    private final void applyColors()
    {
        // Without a theme, panelColor and textColor stay null and the Swing default backgrounds
        // remain.
        Theme theme = BrandingResources.getBrandingSource();
        if(theme == null)
        {
            return;
        } else
        {
            panelColor = theme.getPanelColor();
            southPanel.setBackground(theme.getButtonBarBackground());
            getContentPane().setBackground(theme.getContentBackground());
            textColor = theme.getTextColor();
            return;
        }
    }

    protected final void addListeners()
    {
        // Each listener gets this dialog. The three are wired once, from initialize.
        cancelButton.addActionListener(new CancelButtonListener(this));
        nextButton.addActionListener(new NextButtonListener(this));
        alreadyUserLink.addMouseListener(new AlreadyUserLinkListener(this));
    }

    protected final void refreshTexts()
    {
        // Re-reads each localized string and sets it on the existing components. Next shows Submit
        // only at step 2, which matches what onNextClicked does at that step.
        setTitle(UIRes.instance.getString("TRIAL_REGISTRATION"));
        cancelButton.setText(UIRes.instance.getString("CANCEL"));
        loginNameLabel.setText((new StringBuffer()).append(UIRes.instance.getString("LOGIN_NAME")).append(":").toString());
        domainLabel.setText((new StringBuffer()).append(UIRes.instance.getString("LOGON_DOMAIN")).append(":").toString());
        passwordLabel.setText((new StringBuffer()).append(UIRes.instance.getString("PASSWORD")).append(":").toString());
        confirmPasswordLabel.setText((new StringBuffer()).append(UIRes.instance.getString("CONFIRM_PASSWORD")).append(":").toString());
        userInfoHeader.setHeaderText(UIRes.instance.getString("USER_INFORMATION"));
        emailLabel.setText((new StringBuffer()).append(UIRes.instance.getString("EMAIL")).append(":").toString());
        contactHeader.setHeaderText(UIRes.instance.getString("CONTACT"));
        requiredNote.setText((new StringBuffer()).append("*").append(UIRes.instance.getString("ALL_FIELDS_ARE_REQUIRED")).toString());
        alreadyUserLink.setText(UIRes.instance.getString("ALREADY_A_USER_QUESTION"));
        if(step == 2)
            nextButton.setText(UIRes.instance.getString("SUBMIT"));
        else
            nextButton.setText(UIRes.instance.getString("NEXT"));
    }

    protected final boolean checkTrialState()
        throws IOException
    {
        // A null account returns false without any request. Otherwise the loading panel is
        // flushed, a TrialStatusCheck runs against the product state, and its isTrialAvailable
        // answer is returned. Exceptions from either step go to the caller.
        if(account == null)
            return false;
        loadingPanel.flush();
        TrialStatusCheck statusCheck = new TrialStatusCheck(BrandingResources.getProductState());
        statusCheck.execute();
        if(statusCheck.isTrialAvailable())
            return true;
        else
            return false;
    }

    protected final void submitForm()
    {
        // Each value is trimmed and written back to its field, so the user sees exactly what is
        // checked and sent.
        String loginName = loginNameField.getText().trim();
        loginNameField.setText(loginName);
        String domain = domainField.getText().trim();
        domainField.setText(domain);
        String password = (new String(passwordField.getPassword())).trim();
        passwordField.setText(password);
        String confirmPassword = (new String(confirmPasswordField.getPassword())).trim();
        confirmPasswordField.setText(confirmPassword);
        // The default time zone, as formatted by DateUtil, goes into the request.
        String timeZone = DateUtil.formatTimeZone(TimeZone.getDefault());
        // userName keeps the bare login name. The domain is appended to loginName only later, so
        // the request receives both forms.
        String userName = loginName;
        String email = emailField.getText().trim();
        emailField.setText(email);
        // account is non-null here, because step reaches 2 only after checkTrialState has returned
        // true.
        String clientType = account.getClientType();
        // The checks run in this order and stop at the first failure with a single message. The
        // empty-login, short-password and empty-email checks also move focus to the field at
        // fault.
        if("".equals(loginName))
        {
            String message = UIRes.instance.getString("LOGIN_NAME_CANNOT_BE_EMPTY");
            (new MessageDialog(this, message, 0)).setVisible(true);
            loginNameField.requestFocus();
            return;
        }
        // Length is measured after trimming: "  abc12  " becomes "abc12", which has 5 characters
        // and is rejected.
        if(password.length() < 6)
        {
            (new MessageDialog(this, UIRes.instance.getString("PASSWORD_REQUIREMENT_NOT_FULFIL_MSG"), 0)).setVisible(true);
            passwordField.requestFocus();
            return;
        }
        if("".equals(email))
        {
            String message = UIRes.instance.getString("EMAIL_CANNOT_BE_EMPTY");
            (new MessageDialog(this, message, 0)).setVisible(true);
            emailField.requestFocus();
            return;
        }
        if(!KeyHandler.isValidLoginName(loginName))
        {
            (new MessageDialog(this, UIRes.instance.getString("INVALID_LOGIN_NAME"), 0)).setVisible(true);
            return;
        }
        if(!password.equals(confirmPassword))
        {
            String message = UIRes.instance.getString("PASSWORD_NOT_MATCH");
            (new MessageDialog(this, message, 0)).setVisible(true);
            return;
        }
        if(!KeyHandler.isValidEmail(email))
        {
            (new MessageDialog(this, UIRes.instance.getString("INVALID_EMAIL"), 0)).setVisible(true);
            return;
        }
        // Example: login "user1" with domain "corp" becomes "user1@corp". A hidden domain field or
        // an empty domain leaves the login unchanged.
        if(domainField.isVisible() && !"".equals(domain))
            loginName = (new StringBuffer()).append(loginName).append("@").append(domain).toString();
        try
        {
            // The buttons stay disabled during the request. On failure the catch shows the message
            // before finally re-enables the buttons, and the return skips every later step.
            disableButtons();
            TrialRegistrationRequest request = new TrialRegistrationRequest(BrandingResources.getProductState(), loginName, password, timeZone, userName, email, clientType);
            request.execute();
        }
        catch(Exception exception)
        {
            (new MessageDialog(this, exception.getMessage(), 0)).setVisible(true);
            return;
        }
        finally
        {
            enableButtons();
        }
        // Reached only after a successful request. The stored login includes any appended domain.
        account.setLoginName(loginName);
        account.setPassword(password);
        ConnectionSettings2 settings = account;
        settings.setTrialFlag("Y");
        try
        {
            // Settings are reloaded before they are saved. A failure at either step shows its
            // message and leaves the dialog open with the fields still filled.
            SettingsManager.reloadSettings();
        }
        catch(Exception exception)
        {
            (new MessageDialog(this, exception.getMessage(), 0)).setVisible(true);
            return;
        }
        try
        {
            account.save();
        }
        catch(IOException exception)
        {
            (new MessageDialog(this, exception.getMessage(), 0)).setVisible(true);
            return;
        }
        // The dialog is hidden before HeaderOwner opens, then released.
        setVisible(false);
        HeaderOwner.open();
        dispose();
    }

    protected final void disableButtons()
    {
        // Blocks repeated clicks on Cancel and Next while a check or request runs.
        cancelButton.setEnabled(false);
        nextButton.setEnabled(false);
        // enableButtons restores the default cursor.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    protected final void enableButtons()
    {
        cancelButton.setEnabled(true);
        nextButton.setEnabled(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    protected final void onNextClicked()
    {
        // At step 0 the trial check runs again; at step 2 the form is submitted. Any other step
        // value does nothing.
        if(step == 0)
            try
            {
                disableButtons();
                if(checkTrialState())
                {
                    // removeAll drops the loading panel before the form is added. updateUI and
                    // pack then resize the frame to fit the form.
                    contentPanel.removeAll();
                    contentPanel.add(formPanel, "Center");
                    step = 2;
                    alreadyUserLink.setVisible(true);
                    nextButton.setText(UIRes.instance.getString("SUBMIT"));
                    contentPanel.updateUI();
                    pack();
                } else
                {
                    // No trial: the dialog is hidden, CommandPanel takes over and the dialog is
                    // released.
                    setVisible(false);
                    new CommandPanel();
                    dispose();
                }
            }
            catch(Exception exception)
            {
                (new MessageDialog(this, exception.getMessage(), 0)).setVisible(true);
            }
            finally
            {
                // Runs on every path, including after dispose. After an exception, whose message
                // is shown first, step stays at 0, so Next can be pressed again.
                enableButtons();
            }
        else
        if(step == 2)
            submitForm();
    }

    public static final void showDialog()
    {
        // An existing instance is only shown again; its panel and step are left as they were.
        if(instance != null)
        {
            instance.setVisible(true);
            return;
        }
        // Construction already runs one trial check through initialize. A non-empty host triggers
        // a second check here, which can switch to the form or hand over to CommandPanel.
        instance = new TrialRegistrationDialog();
        if(instance.account != null && !"".equals(instance.account.getHost()))
        {
            try
            {
                if(instance.checkTrialState())
                {
                    instance.contentPanel.removeAll();
                    instance.contentPanel.add(instance.formPanel, "Center");
                    instance.step = 2;
                    instance.alreadyUserLink.setVisible(true);
                    instance.nextButton.setText(UIRes.instance.getString("SUBMIT"));
                    instance.contentPanel.updateUI();
                    instance.pack();
                } else
                {
                    instance.setVisible(false);
                    new CommandPanel();
                    instance.dispose();
                    return;
                }
            }
            catch(Exception exception) { }
            // An exception from the second check is ignored, and the dialog is shown with whatever
            // panel initialize chose.
            instance.setVisible(true);
        }
        else
            instance.setVisible(true);
        // Runs only for a newly created dialog that is shown. The reuse and CommandPanel branches
        // return before this line.
        WindowState.refresh();
    }
}
