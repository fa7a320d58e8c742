/*
 * Holds one photo's reference box as four Float coordinates, x1, y1, x2, y2, plus a flag marking
 * it as a keyframe. PhotoList.interpolateKeyframes reads the coordinates by index through
 * getValues and rewrites the boxes of photos between keyframes. PressReleaseListener sets the
 * coordinates from a drawn selection as fractions of the image size.
 */
package solvazo.photo;

import java.util.Arrays;

public final class Keyframe
{
    /**
     * Index 0..3 holds x1, y1, x2, y2; the default box runs from 0,0 to 1,1.
     */
    private Float[] values;
    private boolean keyframe;

    public Keyframe() {
        this.values = new Float[] { 0.0f, 0.0f, 1.0f, 1.0f };
        this.keyframe = false;
    }

    /**
     * Returns the live array, so writes through it change this keyframe.
     */
    final Float[] getValues() {
        return this.values;
    }

    public Keyframe(final float x1, final float y1, final float x2, final float y2, final boolean keyframe) {
        this.values = new Float[] { 0.0f, 0.0f, 1.0f, 1.0f };
        this.keyframe = false;
        this.values[0] = x1;
        this.values[1] = y1;
        this.values[2] = x2;
        this.values[3] = y2;
        this.keyframe = keyframe;
    }

    public final void reset() {
        this.values[0] = 0.0f;
        this.values[1] = 0.0f;
        this.values[2] = 1.0f;
        this.values[3] = 1.0f;
        this.keyframe = false;
    }

    /**
     * index selects the coordinate: 0 for x1, 1 for y1, 2 for x2, 3 for y2.
     */
    public final void setValue(final int index, final Float value) {
        // An index outside 0..3 throws ArrayIndexOutOfBoundsException, and a null value makes the
        // matching getter throw when it unboxes.
        this.values[index] = value;
    }

    public final float getX1() {
        return this.values[0];
    }

    public final void setX1(final float value) {
        this.values[0] = value;
    }

    public final float getY1() {
        return this.values[1];
    }

    public final void setY1(final float value) {
        this.values[1] = value;
    }

    public final float getX2() {
        return this.values[2];
    }

    public final void setX2(final float value) {
        this.values[2] = value;
    }

    public final float getY2() {
        return this.values[3];
    }

    public final void setY2(final float value) {
        this.values[3] = value;
    }

    public final boolean isKeyframe() {
        return this.keyframe;
    }

    public final void setKeyframe(final boolean keyframe) {
        this.keyframe = keyframe;
    }

    /**
     * Arrays.equals compares the Float elements with equals, so all four coordinates and the flag
     * must match exactly.
     */
    public final boolean matches(final Keyframe keyframe) {
        return Arrays.equals(keyframe.values, this.values) && keyframe.keyframe == this.keyframe;
    }

    @Override
    public final String toString() {
        return "x1=" + this.values[0].floatValue() + " y1=" + this.values[1].floatValue() + " x2=" + this.values[2].floatValue() + " y2=" + this.values[3].floatValue() + " KF=" + this.keyframe;
    }
}
