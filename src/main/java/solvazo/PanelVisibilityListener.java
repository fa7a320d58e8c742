/*
 * Builds the preview dialog on first use, then switches to the main layout if that dialog is
 * showing, or to the dialog layout otherwise.
 */
package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelVisibilityListener implements ActionListener {
  private MainFrame owner;

  PanelVisibilityListener(MainFrame owner) {
    this.owner=owner;
  }

  public final void actionPerformed(ActionEvent e) {
    if(owner.previewDialog==null) {
      MainFrame.createPreviewDialog(owner);
    }
    if(owner.previewDialog.isVisible()) {
      owner.showMainLayout();
    } else
      owner.showDialogLayout();
  }
}
