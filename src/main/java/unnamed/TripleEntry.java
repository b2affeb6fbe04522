package unnamed;

/**
 * Mutable holder of three strings, stored as given, nulls included.
 */
public class TripleEntry
{
    public String string1;
    public String string2;
    public String string3;


    public TripleEntry(String key, String string2_, String string3_)
    {
        string1 = key;
        string2 = string2_;
        string3 = string3_;
    }
}
