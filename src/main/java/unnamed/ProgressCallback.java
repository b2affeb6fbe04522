/*
 * Callbacks for info, warning and error events, plus file errors that carry their path separately.
 */
package unnamed;

import java.util.EventListener;

/**
 * Listener of an EventDispatcher.
 */
public interface ProgressCallback extends EventListener
{
    public void onInfo(LogEvent event);

    public void onWarn(LogEvent event);

    public void onError(LogEvent event);

    public void onFileError(String path, String message);
}
