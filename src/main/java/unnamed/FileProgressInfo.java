package unnamed;

/**
 * A file event of a restore: the file, its message and its progress (-1 when none).
 */
public class FileProgressInfo
{
	public String fileName;
	public String message;
	public int progress;
}
