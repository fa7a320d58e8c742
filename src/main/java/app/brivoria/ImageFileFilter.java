package app.brivoria;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and the image files a logo can be read from.
 */
final class ImageFileFilter extends FileFilter {
    public final String getDescription() {
        return "Image Files";
    }

    /**
     * Directories pass so the chooser can still be navigated; the name is lower-cased, so .PNG
     * matches too.
     */
    public final boolean accept(File pFile) {
        String name = pFile.getName().toLowerCase();
        return pFile.isDirectory() || name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")
                || name.endsWith(".gif") || name.endsWith(".bmp");
    }
}
