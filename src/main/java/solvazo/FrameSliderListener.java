package solvazo;

import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class FrameSliderListener implements ChangeListener {
  final MainFrame owner;

  FrameSliderListener(MainFrame owner) {
    this.owner=owner;
  }

  /**
   * The slider value is used directly as a table row index.
   */
  public final void stateChanged(ChangeEvent e) {
    int value=((JSlider)e.getSource()).getValue();

    // While several rows are selected, only values that land on a selected row update the preview.
    // Values in gaps are dropped, so the preview jumps between selected rows only.
    if(owner.isZoomedToSelection()) {
      // --- discard slider changes which are not part of the current table selection ---
      int   list[] =owner.table.getSelectedRows();
      boolean found=false;
      for(int n=0;n<list.length&&!found;n++)
        found=(value==list[n]);
      if(!found) {
        return;
      }
    }

    // --- show the frame at the slider position ---
    SwingUtilities.invokeLater(new FrameSliderUpdate(this,value));
  }
}
