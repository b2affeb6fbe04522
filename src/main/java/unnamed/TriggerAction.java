/*
 * Action that flushes the owning Flusher each time onTrigger is called.
 */
package unnamed;

class TriggerAction extends ActionBase
{
    private final Flusher owner;

    TriggerAction(Flusher owner)
    {
        this.owner = owner;
    }

    public final void onTrigger()
    {
        owner.flush();
    }
}
