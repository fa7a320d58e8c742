/*
 * Draws a dashed outline of the crop being dragged on a PreviewPanel and moves the crop's free
 * corner with the pointer, storing it in the panel's crop fields as fractions of the image size.
 * PressReleaseListener sets the anchor on press and stores the result on release. The outline is
 * drawn in XOR mode, so each event first redraws the previous outline to erase it and then draws
 * the new one.
 */
package solvazo.photo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class DragSelectionListener extends MouseMotionAdapter
{
    private PreviewPanel panel;

    DragSelectionListener(final PreviewPanel panel) {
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
            // When the crop fields hold exactly 0, 0, 1, 1 as tested here, the pointer becomes the
            // anchor instead of the stored corner.
            if (this.panel.cropLeft == 0.0 && this.panel.cropRight == 0.0 && this.panel.cropTop == 1.0 && this.panel.cropBottom == 1.0) {
                // Panel pixels become an image fraction: offsetX 20, imageWidth 400 and x 220 give
                // 0.5.
                this.panel.cropLeft = (float)(mouseEvent.getX() - PreviewPanel.offsetX) / PreviewPanel.imageWidth;
                this.panel.cropTop = (float)(mouseEvent.getY() - PreviewPanel.offsetY) / PreviewPanel.imageHeight;
            }
            final Graphics2D graphics2D = (Graphics2D)this.panel.getGraphics();
            // In XOR mode, drawing the same shape twice restores the pixels underneath.
            graphics2D.setXORMode(Color.LIGHT_GRAY);
            final Stroke stroke = graphics2D.getStroke();
            graphics2D.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 2.0f, new float[] { 3.0f, 6.0f }, 2.0f));
            // Rebuilt from the fields before they change, this is the outline the previous event
            // drew.
            final double oldCropWidth = this.panel.cropRight - this.panel.cropLeft;
            final double oldCropHeight = this.panel.cropBottom - this.panel.cropTop;
            int oldX = (int)(PreviewPanel.imageWidth * this.panel.cropLeft);
            int oldY = (int)(PreviewPanel.imageHeight * this.panel.cropTop);
            int oldWidth = (int)(PreviewPanel.imageWidth * oldCropWidth);
            int oldHeight = (int)(PreviewPanel.imageHeight * oldCropHeight);
            // A drag left of the anchor gives a negative width, and drawRect needs a non-negative
            // size, so origin and sign flip: left 0.5, right 0.25 and width 400 give x 200, width
            // -100, then x 100, width 100.
            if (oldWidth < 0) {
                oldX += oldWidth;
                oldWidth = -oldWidth;
            }
            if (oldHeight < 0) {
                oldY += oldHeight;
                oldHeight = -oldHeight;
            }
            try {
                // Drawing errors are ignored so the crop still updates.
                graphics2D.drawRect(oldX + PreviewPanel.offsetX, oldY + PreviewPanel.offsetY, oldWidth, oldHeight);
            }
            catch (Throwable ignored) {}
            // The free corner is clamped to 0..1, so it stops at the image edge when the pointer
            // leaves it.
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
            final double cropWidth = this.panel.cropRight - this.panel.cropLeft;
            final double cropHeight = this.panel.cropBottom - this.panel.cropTop;
            int x = (int)(PreviewPanel.imageWidth * this.panel.cropLeft);
            int y = (int)(PreviewPanel.imageHeight * this.panel.cropTop);
            int width = (int)(PreviewPanel.imageWidth * cropWidth);
            int height = (int)(PreviewPanel.imageHeight * cropHeight);
            if (width < 0) {
                x += width;
                width = -width;
            }
            if (height < 0) {
                y += height;
                height = -height;
            }
            try {
                graphics2D.drawRect(x + PreviewPanel.offsetX, y + PreviewPanel.offsetY, width, height);
            }
            catch (Throwable ignored) {}
            graphics2D.setStroke(stroke);
        }
    }
}
