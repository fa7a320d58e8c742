/*
 * Stand-in for the 2D vector of the toxiclibs geometry library (not served by any registry): a
 * point with public coordinates.
 */
package toxi.geom;

public class Vec2D {

    public float x;
    public float y;

    public Vec2D(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
