/*
 * Accepts a file when its lower-cased name ends in .avi, .mov or .mp4, checking the name only;
 * getInstance creates one shared filter on first use and returns it on every call.
 */
package solvazo.photo;

import java.io.File;
import java.io.FileFilter;

public final class VideoFileFilter implements FileFilter
{
    private static VideoFileFilter instance = null;

    public final boolean accept(File pathname)
    {
        if (pathname.getName().toLowerCase().endsWith(".avi") ||
                pathname.getName().toLowerCase().endsWith(".mov") ||
                pathname.getName().toLowerCase().endsWith(".mp4")) {
            return true;
        }
        return false;
    }

    public static VideoFileFilter getInstance() {
        if (instance == null) instance = new VideoFileFilter();
        return instance;
    }
}
