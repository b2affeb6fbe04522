package unnamed;

/**
 * A dialog that a HeaderOwner window opens over itself.
 */
class OpenWindowDialog extends BaseDialog
{
    OpenWindowDialog(HeaderOwner owner)
    {
        super(owner);
        setTitle(owner.getTitle());
        pack();
        setLocationRelativeTo(owner);
    }
}
