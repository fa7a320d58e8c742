package browser;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files an import copies: regular files except XMP sidecars and DSC files.
 */
final class ImportableFileFilter implements FileFilter
{
    /**
     * Directories fail isFile; names without a dot give an empty extension and pass.
     */
    @Override
    public final boolean accept(final File file) {
        String extension = de.schlichtherle.license.Utils.extension(file);
        return file.isFile() && !extension.equalsIgnoreCase("XMP") && !extension.equalsIgnoreCase("DSC");
    }
}
