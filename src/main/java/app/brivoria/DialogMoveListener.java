/*
 * Handles Move by storing the chooser's selected folder as the dialog's targetFile. It then passes
 * the source, the target, the folder flag and the dialog itself to the callback's moveImages.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class DialogMoveListener implements ActionListener {

    private DirectoryChooserDialog owner;

    DialogMoveListener(DirectoryChooserDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        owner.targetFile = owner.chooser.getSelectedFile();
        // A subfolder is added only when it is both ticked and named, e.g. a selected folder
        // /photos with "raw" gives /photos/raw on a slash separator.
        if (owner.subfolderBox.isSelected() && !owner.subfolderField.getText().isEmpty())
            owner.targetFile = new File(owner.targetFile.getPath() + File.separator + owner.subfolderField.getText());
        owner.callback.moveImages(owner.sourceFile, owner.targetFile, owner.moveFolder, owner);
    }
}
