package unnamed;

/**
 * A row of a Table.
 */
public interface Record
{
}
