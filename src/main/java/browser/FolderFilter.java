/*
 * Accepts a file only when it is a directory.
 */
package browser;

import java.io.File;
import java.io.FileFilter;

final class FolderFilter implements FileFilter
{
    @Override
    public final boolean accept(final File file) {
        return file.isDirectory();
    }
}
