/*
 * Accepts directories only, so listSnapshots sees only snapshot folders.
 */
package solvazo;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {

    @Override
    public final boolean accept(File pathname) {
        return pathname.isDirectory();
    }
}
