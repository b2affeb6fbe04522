package unnamed;

/** The volume or folder chosen in a VolumeSidebar: its buttons write their path here. */
public class FileModel
{
    private String selectedPath = "";

    public final String getSelectedPath()
    {
        return selectedPath;
    }

    public final void setSelectedPath(String path)
    {
        selectedPath = path;
    }
}
