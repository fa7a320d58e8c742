/*
 * File chooser filter that lists directories, so the user can navigate, and files ending in .lic
 * or .license in any letter case.
 */
package app.brivoria;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class LicenseFileFilter extends FileFilter {
    public final String getDescription() {
        return "License Files";
    }

    public final boolean accept(File pFile) {
        if (!pFile.getName().toLowerCase().endsWith(".lic") && !pFile.getName().toLowerCase().endsWith(".license")
                && !pFile.isDirectory()) {
            return false;
        }

        return true;
    }

}
