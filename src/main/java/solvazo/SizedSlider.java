/*
 * Horizontal slider from 0 to 1, starting at 0, whose preferred, minimum and maximum sizes are
 * PreviewPanel.imageWidth wide and 20 high, read on every call.
 */
package solvazo;

import java.awt.Dimension;

import javax.swing.JSlider;

import solvazo.photo.PreviewPanel;

final class SizedSlider extends JSlider {
  SizedSlider() {
    super(JSlider.HORIZONTAL,0,1,0);
  }

  public final Dimension getPreferredSize() {
    return(new Dimension(PreviewPanel.imageWidth,20));
  }

  public final Dimension getMinimumSize() {
    return(new Dimension(PreviewPanel.imageWidth,20));
  }

  public final Dimension getMaximumSize() {
    return(new Dimension(PreviewPanel.imageWidth,20));
  }
}
