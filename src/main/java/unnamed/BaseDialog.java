package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The modal dialog of the wizards and forms: a content area over a button bar that holds the
 * OK button (okButton) and Cancel. OK calls onNext, which subclasses take
 * as onNext, confirmSelection or applyCredentials; each of these, unless overridden, closes the
 * dialog through onSuccess. Cancel closes it.
 */
public class BaseDialog extends JDialog
{
    protected ThemedComponent okButton = new ThemedComponent(UIRes.instance.getString("OK"));
    protected ThemedComponent cancelButton = new ThemedComponent(UIRes.instance.getString("CANCEL"));
    protected JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private final JPanel contentArea = new JPanel(new BorderLayout());

    public BaseDialog()
    {
        super((Frame) null, true);
        init();
    }

    public BaseDialog(Frame owner)
    {
        super(owner, true);
        init();
    }

    public BaseDialog(Dialog owner)
    {
        super(owner, true);
        init();
    }

    private final void init()
    {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        Theme theme = BrandingResources.getBrandingSource();
        if (theme != null)
        {
            getContentPane().setBackground(theme.getContentBackground());
            buttonPanel.setBackground(theme.getButtonBarBackground());
        }
        contentArea.setOpaque(false);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        getContentPane().add(contentArea, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                onNext();
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                closeDialog();
            }
        });
    }

    protected final void setContent(Component content)
    {
        contentArea.removeAll();
        contentArea.add(content, BorderLayout.CENTER);
        contentArea.revalidate();
    }

    /**
     * Fixes the size of the content pane, so that pack keeps it, and centres the dialog on its
     * owner.
     */
    protected final void setDialogSize(Dimension size)
    {
        ((JComponent) getContentPane()).setPreferredSize(size);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * A dialog shown before it was laid out takes its preferred size, centred on its owner.
     */
    public void setVisible(boolean visible)
    {
        if (visible && !isDisplayable())
        {
            pack();
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }

    protected void onNext()
    {
        confirmSelection();
    }

    protected void confirmSelection()
    {
        applyCredentials();
    }

    protected void applyCredentials()
    {
        onSuccess();
    }

    protected void onSuccess()
    {
        closeDialog();
    }

    protected void onComplete()
    {
        closeDialog();
    }

    protected void closeDialog()
    {
        setVisible(false);
        dispose();
    }

    public void close()
    {
        closeDialog();
    }
}
