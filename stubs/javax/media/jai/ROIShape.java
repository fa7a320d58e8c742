/*
 * Stand-in for the region of interest of Java Advanced Imaging (not served by any registry): the
 * shape whose pixels the statistics operations take into account.
 */
package javax.media.jai;

import java.awt.Shape;

public class ROIShape {

    final Shape shape;

    public ROIShape(Shape shape) {
        this.shape = shape;
    }
}
