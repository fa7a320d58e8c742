/*
 * Keeps cached preview files in step with image files and directories that are moved or renamed.
 * Previews live under previewRoot in folders named by the String hashCode of a directory path, and
 * each file's preview is a dot-prefixed .jpg named from its base name. movePreview moves one
 * file's preview between such folders, while movePreviews and renameStubDir move a whole folder.
 */
package solvazo.tools;

import java.io.File;

import solvazo.SolvaZoApp;
import solvazo.MainFrame;

public class PreviewMover
{
    public static void movePreview(String previewRoot, File oldFile, File newFile)
    {
        // A file's folder is the hashCode of its parent path, e.g. previewRoot/<hash of /photos>
        // for /photos/a.jpg.
        String stubFolderOldPath = previewRoot + File.separator + oldFile.getParent().hashCode();
        String stubFolderNewPath = previewRoot + File.separator + newFile.getParent().hashCode();

        // Create target-Stub-Dir if necessary
        File stubFolder = new File(stubFolderNewPath);

        // mkdir creates one level only, so previewRoot must already exist; if the folder cannot be
        // made, the rename below has no target folder.
        if (!stubFolder.exists()) {
            if (!stubFolder.mkdir()) {
                MainFrame.log.error("Could not create preview dir.");
            }
        }

        // Move Preview-File
        File oldStubFile = new File(stubFolderOldPath + File.separator + "." + de.schlichtherle.license.Utils.baseName(oldFile) + ".jpg");
        File newStubFile = new File(stubFolderNewPath + File.separator + "." + de.schlichtherle.license.Utils.baseName(newFile) + ".jpg");
        // A file with no cached preview is skipped without a log entry.
        if (oldStubFile.exists()) {
            if (!oldStubFile.renameTo(newStubFile)) {
                MainFrame.log.debug("Error moving preview.");
                return;
            }
            MainFrame.log.debug("...moved preview as well.");
        }
    }

    public static void movePreviews(String previewRoot, File oldFile, File newFile)
    {
        // Trimming the separator matters for a root target: "/" becomes "", so the joined path is
        // /x rather than //x.
        String newPath = newFile.getPath();
        if (newPath.endsWith(File.separator))
            newPath = newPath.substring(0, newPath.length() - File.separator.length());
        String stubFolderOldPath = previewRoot + File.separator + oldFile.getPath().hashCode();
        // oldFile is a directory moving into the directory newFile. Its folder is keyed by its
        // full path, the same string movePreview hashes as the parent of a file inside it, so
        // moving the folder carries all of those previews. Example: /a/x moved into /b renames the
        // folder hash(/a/x) to hash(/b/x).
        String stubFolderNewPath = previewRoot + File.separator + (newPath + File.separator + oldFile.getName()).hashCode();

        SolvaZoApp.log.debug("Moving previews for " + oldFile + " to " + newFile + File.separator + oldFile.getName());
        SolvaZoApp.log.debug("Moving previews from " + stubFolderOldPath + " to " + stubFolderNewPath);

        File oldStubFile = new File(stubFolderOldPath);
        File newStubFile = new File(stubFolderNewPath);
        if (oldStubFile.renameTo(newStubFile)) {
            SolvaZoApp.log.debug("Successfully moved previews.");
        } else {
            SolvaZoApp.log.debug("Could not move previews.");
        }
    }

    /**
     * For a renamed directory: the folder keyed by the old path takes the key of the new path.
     */
    public static void renameStubDir(String previewRoot, File oldFile, File newFile)
    {
        File oldStubDir = new File(previewRoot + File.separator + oldFile.getPath().hashCode());
        File newStubDir = new File(previewRoot + File.separator + newFile.getPath().hashCode());

        MainFrame.log.debug("Old Stub-Dir: " + oldStubDir);
        MainFrame.log.debug("New Stub-Dir: " + newStubDir);

        // File.delete removes a directory only when it is empty, so a non-empty target folder
        // stays in place.
        if (newStubDir.exists()) {
            newStubDir.delete();
        }
        if (oldStubDir.renameTo(newStubDir)) {
            MainFrame.log.info("Successfully renamed Stub-Dir ");
        } else {
            MainFrame.log.error("Could not rename Stub-Dir");
        }
    }
}
