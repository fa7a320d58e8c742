package solvazo.tools;

/**
 * One piece of a cubic spline: a + b*s + c*s^2 + d*s^3 for s in [0, 1].
 */
final class CubicSegment
{
    private final float a, b, c, d;

    CubicSegment(float a, float b, float c, float d)
    {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    final float eval(float s)
    {
        // Horner form of a + b*s + c*s^2 + d*s^3, with three multiplies.
        return ((d * s + c) * s + b) * s + a;
    }
}
