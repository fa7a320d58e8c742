/*
 * Handles mouse press and release on a PreviewPanel to set a photo's reference box from a dragged
 * selection, together with DragSelectionListener, which draws the outline between the two events.
 * Press anchors the crop at the pointer; release finishes it and stores it on the current photo or
 * on the existing keyframe. Release then reinterpolates all boxes through
 * PhotoList.interpolateKeyframes and starts a deflicker recalculation. A double click clears every
 * box first.
 */
package solvazo.photo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import solvazo.Messages;

final class PressReleaseListener extends MouseAdapter
{
    private PreviewPanel panel;

    PressReleaseListener(final PreviewPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mousePressed(final MouseEvent mouseEvent) {
        // Both handlers ignore events without photos, while busy, with the crop display off,
        // without reference photos or with no current photo.
        if (this.panel.photos == null) {}
        else if (this.panel.photos.size() == 0) {}
        else if (this.panel.owner.mainWindow.isBusy()) {}
        else if (!this.panel.showCurrentCrop) {}
        else if (this.panel.refPhotos == null) {}
        else if (this.panel.currentIndex < 0) {}
        else {
            if (this.panel.owner.mainWindow.getTable().getSelectedRowCount() <= 0) {
                this.panel.owner.mainWindow.getTable().getSelectionModel().setSelectionInterval(0, 0);
            }
            // A double click resets every box to the default and clears all keyframe flags; with
            // no keyframes left, interpolation gives every photo the default box.
            if (mouseEvent.getClickCount() == 2) {
                for (int i = 0; i < this.panel.photos.size(); ++i) {
                    this.panel.photos.getPhoto(i).getReferenceBox().reset();
                }
                this.panel.photos.interpolateKeyframes();
                this.panel.owner.mainWindow.startRecalcDeflicker();
            }
            // The press point, clamped to 0..1, becomes the anchor; setting right and bottom equal
            // to it makes the first outline the drag handler erases a zero-size one.
            this.panel.cropLeft = (float)(mouseEvent.getX() - PreviewPanel.offsetX) / PreviewPanel.imageWidth;
            this.panel.cropTop = (float)(mouseEvent.getY() - PreviewPanel.offsetY) / PreviewPanel.imageHeight;
            if (this.panel.cropLeft > 1.0) {
                this.panel.cropLeft = 1.0;
            }
            if (this.panel.cropTop > 1.0) {
                this.panel.cropTop = 1.0;
            }
            if (this.panel.cropLeft < 0.0) {
                this.panel.cropLeft = 0.0;
            }
            if (this.panel.cropTop < 0.0) {
                this.panel.cropTop = 0.0;
            }
            this.panel.cropRight = this.panel.cropLeft;
            this.panel.cropBottom = this.panel.cropTop;
        }
    }

    @Override
    public final void mouseReleased(final MouseEvent mouseEvent) {
        if (this.panel.photos == null) {}
        else if (this.panel.photos.size() == 0) {}
        else if (this.panel.owner.mainWindow.isBusy()) {}
        else if (!this.panel.showCurrentCrop) {}
        else if (this.panel.refPhotos == null) {}
        else if (this.panel.currentIndex < 0) {}
        else {
            final PhotoSettings photo = this.panel.photos.getPhoto(this.panel.currentIndex);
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
            // A plain click with no movement on a photo that is not a keyframe changes nothing.
            if (!photo.getReferenceBox().isKeyframe() && this.panel.cropRight == this.panel.cropLeft && this.panel.cropBottom == this.panel.cropTop) {
                return;
            }
            // A selection under 10 pixels on either side removes the current photo's keyframe: at
            // imageWidth 500, left 0.40 and right 0.41 span 5 pixels. This also catches a click on
            // a keyframe photo.
            if (Math.abs(this.panel.cropLeft - this.panel.cropRight) * PreviewPanel.imageWidth < 10.0 || Math.abs(this.panel.cropTop - this.panel.cropBottom) * PreviewPanel.imageHeight < 10.0) {
                photo.getReferenceBox().setKeyframe(false);
                this.panel.resetCrop();
            }
            else {
                // Swaps the edges so left is at most right and top at most bottom after a drag up
                // or left.
                if (this.panel.cropLeft > this.panel.cropRight) {
                    final double cropLeft = this.panel.cropLeft;
                    this.panel.cropLeft = this.panel.cropRight;
                    this.panel.cropRight = cropLeft;
                }
                if (this.panel.cropTop > this.panel.cropBottom) {
                    final double cropTop = this.panel.cropTop;
                    this.panel.cropTop = this.panel.cropBottom;
                    this.panel.cropBottom = cropTop;
                }
                Keyframe referenceBox = photo.getReferenceBox();
                // With exactly one keyframe on another photo, the user chooses. The first option
                // (YES_OPTION, index 0) moves that keyframe's box, so the area stays static. The
                // second (NO_OPTION) makes this photo a second keyframe, so the area animates.
                // Closing the dialog repaints and keeps everything unchanged.
                if (this.panel.photos.countKeyframes() == 1 && !photo.getReferenceBox().isKeyframe()) {
                    final int choice;
                    if ((choice = JOptionPane.showOptionDialog(this.panel.owner.mainWindow, "<html>" + Messages.getString("STATIC.VS.ANIMATED.RA.DESC") + "</html>", Messages.getString("STATIC.VS.ANIMATED.RA"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, new String[] { Messages.getString("STATIC.REFERENCE.AREA"), Messages.getString("ANIMATED.REFERENCE.AREA") }, Messages.getString("STATIC.REFERENCE.AREA"))) == JOptionPane.YES_OPTION) {
                        referenceBox = this.panel.photos.getFirstKeyframe();
                    }
                    else if (choice != JOptionPane.NO_OPTION) {
                        this.panel.repaint();
                        return;
                    }
                }
                referenceBox.setX1((float)this.panel.cropLeft);
                referenceBox.setY1((float)this.panel.cropTop);
                referenceBox.setX2((float)this.panel.cropRight);
                referenceBox.setY2((float)this.panel.cropBottom);
                referenceBox.setKeyframe(true);
            }
            // Runs after both a stored box and a removed keyframe, so every photo's box follows
            // the current keyframes.
            this.panel.photos.interpolateKeyframes();
            this.panel.owner.mainWindow.startRecalcDeflicker();
        }
    }
}
