/*
 * Accepts a file when its lower-cased name ends with one of seventeen extensions such as .jpg,
 * .nef or .dng, so the match ignores case. getInstance creates one shared filter on its first call
 * and returns that same filter on every later call.
 */
package solvazo.photo;

import java.io.File;
import java.io.FileFilter;

public class MyImageFileFilter implements FileFilter
{
    private static MyImageFileFilter instance = null;

    public boolean accept(File pathname)
    {
        // Only the name is checked, not the content, so "photo.JPG" is accepted and a directory
        // named "x.raw" would be too.
        if (pathname.getName().toLowerCase().endsWith(".jpg") ||
                pathname.getName().toLowerCase().endsWith(".jpeg") ||
                pathname.getName().toLowerCase().endsWith(".nef") ||
                pathname.getName().toLowerCase().endsWith(".nrw") ||
                pathname.getName().toLowerCase().endsWith(".crw") ||
                pathname.getName().toLowerCase().endsWith(".cr2") ||
                pathname.getName().toLowerCase().endsWith(".mrw") ||
                pathname.getName().toLowerCase().endsWith(".orf") ||
                pathname.getName().toLowerCase().endsWith(".raf") ||
                pathname.getName().toLowerCase().endsWith(".arw") ||
                pathname.getName().toLowerCase().endsWith(".srf") ||
                pathname.getName().toLowerCase().endsWith(".pef") ||
                pathname.getName().toLowerCase().endsWith(".raw") ||
                pathname.getName().toLowerCase().endsWith(".rw2") ||
                pathname.getName().toLowerCase().endsWith(".rwl") ||
                pathname.getName().toLowerCase().endsWith(".srw") ||
                pathname.getName().toLowerCase().endsWith(".dng")) {
            return true;
        }
        return false;
    }

    /**
     * Created on the first call; later calls return the same object.
     */
    public static MyImageFileFilter getInstance() {
        if (instance == null) instance = new MyImageFileFilter();
        return instance;
    }
}
