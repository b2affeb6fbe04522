package unnamed;

/**
 * One element of an in-file delta: the bytes it adds to the file the delta makes.
 */
public interface DeltaElement
{
}
