/*
 * Stand-in for the 2D spline of the toxiclibs geometry library (not served by any registry): a
 * smooth curve through the control points, one cubic Bezier piece between each two neighbours.
 * The inner control points lie along the neighbours' direction, scaled by the tightness: 0 gives
 * straight lines between the points, larger values rounder curves.
 */
package toxi.geom;

import java.util.ArrayList;
import java.util.List;

public class Spline2D {

    private final List<Vec2D> points;
    private float tightness = 0.25f;

    public Spline2D(List points) {
        this.points = new ArrayList<Vec2D>(points);
    }

    public void setTightness(float tightness) {
        this.tightness = tightness;
    }

    /** The direction at point i: from its previous to its next neighbour. */
    private Vec2D direction(int i) {
        Vec2D before = points.get(Math.max(i - 1, 0));
        Vec2D after = points.get(Math.min(i + 1, points.size() - 1));
        return new Vec2D(after.x - before.x, after.y - before.y);
    }

    /** Points along the curve, res of them between each two control points, and the last point. */
    public List<Vec2D> computeVertices(int res) {
        List<Vec2D> vertices = new ArrayList<Vec2D>();
        for (int i = 0; i + 1 < points.size(); i++) {
            Vec2D p0 = points.get(i);
            Vec2D p3 = points.get(i + 1);
            Vec2D d0 = direction(i);
            Vec2D d1 = direction(i + 1);
            float x1 = p0.x + d0.x * tightness, y1 = p0.y + d0.y * tightness;
            float x2 = p3.x - d1.x * tightness, y2 = p3.y - d1.y * tightness;
            for (int k = 0; k < res; k++) {
                float t = (float) k / res;
                float u = 1 - t;
                float b0 = u * u * u, b1 = 3 * u * u * t, b2 = 3 * u * t * t, b3 = t * t * t;
                vertices.add(new Vec2D(b0 * p0.x + b1 * x1 + b2 * x2 + b3 * p3.x, b0 * p0.y + b1 * y1 + b2 * y2 + b3 * p3.y));
            }
        }
        if (!points.isEmpty()) {
            Vec2D last = points.get(points.size() - 1);
            vertices.add(new Vec2D(last.x, last.y));
        }
        return vertices;
    }
}
