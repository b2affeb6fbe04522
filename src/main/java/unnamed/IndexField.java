package unnamed;

/**
 * An indexed column of a table: the column number that DataRecord.getValue takes and the suffix
 * of the column's index file.
 */
public class IndexField
{
    private final int columnIndex;
    private final String fileSuffix;

    public IndexField(int columnIndex, String fileSuffix)
    {
        this.columnIndex = columnIndex;
        this.fileSuffix = fileSuffix;
    }

    public final int getColumnIndex()
    {
        return columnIndex;
    }

    public final String getFileSuffix()
    {
        return fileSuffix;
    }
}
