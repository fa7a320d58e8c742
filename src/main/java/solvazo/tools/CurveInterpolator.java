package solvazo.tools;

/**
 * A natural cubic spline through points {x, y}; the curve parameter is the segment index plus the
 * fraction within the segment.
 */
public final class CurveInterpolator
{
    private final CubicSegment[] xSegments;
    private final CubicSegment[] ySegments;

    public CurveInterpolator(float[][] points)
    {
        float[] xs = new float[points.length];
        float[] ys = new float[points.length];
        for (int i = 0; i < points.length; i++) {
            xs[i] = points[i][0];
            ys[i] = points[i][1];
        }
        xSegments = ExifResponse.computeCubicSegments(points.length - 1, xs);
        ySegments = ExifResponse.computeCubicSegments(points.length - 1, ys);
    }

    /** Writes x and y of the curve at t into out[0] and out[1]. */
    public final void evaluate(float t, float[] out)
    {
        // The clamp makes t outside the range extrapolate the end segments. With 4 points there
        // are 3 segments: t 2.5 gives segment 2 at s 0.5, and t 4 gives segment 2 at s 2.
        int segment = Math.max(0, Math.min((int) t, xSegments.length - 1));
        float s = t - segment;
        out[0] = xSegments[segment].eval(s);
        out[1] = ySegments[segment].eval(s);
    }
}
