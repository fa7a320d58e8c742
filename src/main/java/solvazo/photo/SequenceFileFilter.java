/*
 * Accepts any file whose lowercased name ends in .jpg or .jpeg, so "IMG.JPEG" passes, and hands
 * out one shared instance that is created on the first request.
 */
package solvazo.photo;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts JPEG files (.jpg or .jpeg, ignoring case).
 */
public final class SequenceFileFilter implements FileFilter
{
    private static SequenceFileFilter instance = null;

    public final boolean accept(File pathname)
    {
        String name = pathname.getName().toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg");
    }

    public static SequenceFileFilter getInstance() {
        if (instance == null) instance = new SequenceFileFilter();
        return instance;
    }
}
