/*
 * Holds three strings set at construction in public fields that any caller may change, with no
 * checks on their values.
 */
package unnamed;

public class TripleEntry
{
    public String string1;
    public String string2;
    public String string3;


    public TripleEntry(String string1, String string2, String string3)
    {
        this.string1 = string1;
        this.string2 = string2;
        this.string3 = string3;
    }
}
