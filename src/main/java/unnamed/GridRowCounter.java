package unnamed;

/** The next free GridBagLayout row while VolumeSidebar stacks its buttons. */
class GridRowCounter
{
    private int rowIndex;

    GridRowCounter(int rowIndex)
    {
        this.rowIndex = rowIndex;
    }

    final int getRowIndex()
    {
        return rowIndex;
    }

    final void setRowIndex(int rowIndex)
    {
        this.rowIndex = rowIndex;
    }
}
