/*
 * Plots processor.curve from t=0 at the left edge to t=1 at the right, one sample per pixel
 * column, joined by line segments; setDescending flips the plot vertically from the next paint on.
 */
package chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import javax.swing.JComponent;

/**
 * The small chart beside the curve button: the current transition curve, drawn falling when the
 * selected values descend.
 */
public class ImageStack extends JComponent {

    private final ImageProcessor processor;
    private boolean descending = false;

    public ImageStack(ImageProcessor processor) {
        this.processor = processor;
        setOpaque(true);
    }

    public void setDescending(boolean descending) {
        this.descending = descending;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        // Fills the whole area because the component declares itself opaque.
        g2d.setColor(getBackground());
        g2d.fillRect(0, 0, getWidth(), getHeight());
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(Color.WHITE);
        int w = getWidth() - 1;
        int h = getHeight() - 1;
        int lastY = 0;
        for (int x = 0; x <= w; x++) {
            // A one-pixel-wide component has w of 0, so t is held at 0 instead of dividing by
            // zero.
            double v = processor.curve(w == 0 ? 0 : (double) x / w);
            // With h=40 and v=0.25, a rising curve lands at y=30 and a descending one at y=10.
            int y = (int) Math.round(descending ? v * h : h - v * h);
            if (x > 0) {
                g2d.drawLine(x - 1, lastY, x, y);
            }
            lastY = y;
        }
    }
}
