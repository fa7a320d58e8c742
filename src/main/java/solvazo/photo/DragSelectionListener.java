package solvazo.photo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Draws the drag rectangle in XOR mode: the old rectangle is drawn again to erase it before the
 * new one is drawn.
 */
final class DragSelectionListener extends MouseMotionAdapter
{
    private PreviewPanel panel;

    private DragSelectionListener(final PreviewPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseDragged(final MouseEvent mouseEvent) {
        if (this.panel.photos == null) {}
        else if (this.panel.photos.size() == 0) {}
        else if (!this.panel.showCurrentCrop) {}
        else if (this.panel.owner.mainWindow.isBusy()) {}
        else {
            if (this.panel.owner.mainWindow.getTable().getSelectedRowCount() <= 0) {
                this.panel.owner.mainWindow.getTable().getSelectionModel().setSelectionInterval(0, 0);
            }
            // The default box 0,0,1,1 seen as left/right 0 and top/bottom 1 means no drag has
            // started, so the start corner is taken from this event.
            if (this.panel.cropLeft == 0.0 && this.panel.cropRight == 0.0 && this.panel.cropTop == 1.0 && this.panel.cropBottom == 1.0) {
                this.panel.cropLeft = (float)(mouseEvent.getX() - PreviewPanel.offsetX) / PreviewPanel.imageWidth;
                this.panel.cropTop = (float)(mouseEvent.getY() - PreviewPanel.offsetY) / PreviewPanel.imageHeight;
            }
            final Graphics2D graphics2D = (Graphics2D)this.panel.getGraphics();
            graphics2D.setXORMode(Color.LIGHT_GRAY);
            final Stroke stroke = graphics2D.getStroke();
            graphics2D.setStroke(new BasicStroke(2.0f, 2, 0, 2.0f, new float[] { 3.0f, 6.0f }, 2.0f));
            final double n = this.panel.cropRight - this.panel.cropLeft;
            final double n2 = this.panel.cropBottom - this.panel.cropTop;
            int n3 = (int)(PreviewPanel.imageWidth * this.panel.cropLeft);
            int n4 = (int)(PreviewPanel.imageHeight * this.panel.cropTop);
            int n5 = (int)(PreviewPanel.imageWidth * n);
            int n6 = (int)(PreviewPanel.imageHeight * n2);
            // A drag up or left gives a negative size; the origin is moved and the size negated so
            // drawRect gets a positive width.
            if (n5 < 0) {
                n3 += n5;
                n5 = -n5;
            }
            if (n6 < 0) {
                n4 += n6;
                n6 = -n6;
            }
            try {
                // The first rectangle repeats the previous frame; drawing it again in XOR erases
                // it.
                graphics2D.drawRect(n3 + PreviewPanel.offsetX, n4 + PreviewPanel.offsetY, n5, n6);
            }
            catch (Throwable t) {}
            // The new corner is clamped to the 0 to 1 image range; the start corner is not clamped
            // here.
            this.panel.cropRight = (float)(mouseEvent.getX() - PreviewPanel.offsetX) / PreviewPanel.imageWidth;
            this.panel.cropBottom = (float)(mouseEvent.getY() - PreviewPanel.offsetY) / PreviewPanel.imageHeight;
            if (this.panel.cropRight > 1.0) {
                this.panel.cropRight = 1.0;
            }
            if (this.panel.cropBottom > 1.0) {
                this.panel.cropBottom = 1.0;
            }
            if (this.panel.cropRight < 0.0) {
                this.panel.cropRight = 0.0;
            }
            if (this.panel.cropBottom < 0.0) {
                this.panel.cropBottom = 0.0;
            }
            final double n7 = this.panel.cropRight - this.panel.cropLeft;
            final double n8 = this.panel.cropBottom - this.panel.cropTop;
            int n9 = (int)(PreviewPanel.imageWidth * this.panel.cropLeft);
            int n10 = (int)(PreviewPanel.imageHeight * this.panel.cropTop);
            int n11 = (int)(PreviewPanel.imageWidth * n7);
            int n12 = (int)(PreviewPanel.imageHeight * n8);
            if (n11 < 0) {
                n9 += n11;
                n11 = -n11;
            }
            if (n12 < 0) {
                n10 += n12;
                n12 = -n12;
            }
            try {
                graphics2D.drawRect(n9 + PreviewPanel.offsetX, n10 + PreviewPanel.offsetY, n11, n12);
            }
            catch (Throwable t2) {}
            // Restores the stroke; the Graphics object from getGraphics is never disposed.
            graphics2D.setStroke(stroke);
        }
    }

    /**
     * The byte parameter only tells this constructor apart from the private one.
     */
    DragSelectionListener(final PreviewPanel panel, final byte b) {
        this(panel);
    }
}
