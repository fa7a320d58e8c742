package browser;

import java.io.File;
import java.io.FileFilter;

/**
 * A simple FileFilter accepting only directories, no normal files.
 */

final class DirectoryOnlyFilter implements FileFilter {

    @Override
    public final boolean accept(File pathname) {
        // Directories pass and ordinary files are rejected.
        return pathname.isDirectory();
    }
}
