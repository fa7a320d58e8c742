/*
 * Panel reporting itself visible only while the window has no photos and the deflicker check is
 * selected.
 */
package solvazo;

import javax.swing.JPanel;

final class ModePanel extends JPanel {
  private MainFrame owner;

  ModePanel(MainFrame owner) {
    super();
    this.owner=owner;
  }

  public final boolean isVisible() {
    if(owner.photos.size()==0)
      return(owner.deflickerCheck.isSelected());
    else
      return(false);
  }
}
