package solvazo.photo;

import java.util.Arrays;

/**
 * Reference box as fractions of the image: x1, y1, x2, y2 in values 0 to 3, with the default
 * 0,0,1,1 covering the whole image.
 */
public final class Keyframe
{
    private Float[] values;
    private boolean keyframe;

    public Keyframe() {
        this.values = new Float[] { 0.0f, 0.0f, 1.0f, 1.0f };
        this.keyframe = false;
    }

    /**
     * Returns the live array, so changes made through it change this keyframe.
     */
    final Float[] getValues() {
        return this.values;
    }

    public Keyframe(final float value, final float value2, final float value3, final float value4, final boolean keyframe) {
        this.values = new Float[] { 0.0f, 0.0f, 1.0f, 1.0f };
        this.keyframe = false;
        this.values[0] = value;
        this.values[1] = value2;
        this.values[2] = value3;
        this.values[3] = value4;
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
     * n selects the coordinate: 0 for x1, 1 for y1, 2 for x2, 3 for y2.
     */
    public final void setValue(final int n, final Float n2) {
        this.values[n] = n2;
    }

    /**
     * Unboxes the value, so a null set through setValue throws here.
     */
    public final float getX1() {
        return this.values[0];
    }

    public final void setX1(final float n) {
        this.values[0] = n;
    }

    public final float getY1() {
        return this.values[1];
    }

    public final void setY1(final float n) {
        this.values[1] = n;
    }

    public final float getX2() {
        return this.values[2];
    }

    public final void setX2(final float n) {
        this.values[2] = n;
    }

    public final float getY2() {
        return this.values[3];
    }

    public final void setY2(final float n) {
        this.values[3] = n;
    }

    public final boolean isKeyframe() {
        return this.keyframe;
    }

    public final void setKeyframe(final boolean keyframe) {
        this.keyframe = keyframe;
    }

    /**
     * Coordinates are compared with Float.equals, so -0.0 and 0.0 differ while NaN matches NaN.
     */
    public final boolean matches(final Keyframe keyframe) {
        return Arrays.equals(keyframe.values, this.values) && keyframe.keyframe == this.keyframe;
    }

    @Override
    public final String toString() {
        return "x1=" + this.values[0].floatValue() + " y1=" + this.values[1].floatValue() + " x2=" + this.values[2].floatValue() + " y2=" + this.values[3].floatValue() + " KF=" + this.keyframe;
    }
}
