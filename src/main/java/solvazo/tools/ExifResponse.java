/*
 * Holds one reply from the ExifTool process, either a decoded image or text output. Each
 * constructor fills one field and leaves the other null, and ExifTool checks which one is set.
 * Also computes natural cubic spline segments through a run of values.
 */
package solvazo.tools;

import java.awt.image.BufferedImage;

final class ExifResponse
{
    BufferedImage image = null;
    String output = null;

    public ExifResponse(BufferedImage image)
    {
        this.image = image;
    }

    public ExifResponse(String output)
    {
        this.output = output;
    }

    /**
     * Solves the tridiagonal system (diagonal 2,4,…,4,2; off-diagonals 1) for the slopes t of a
     * natural cubic spline through values[0..nPoints]. Segment i then gets x0 + v0·s + c·s² +
     * d1·s³ on s in [0,1], which hits values[i] and values[i+1] with slopes t[i] and t[i+1].
     * nPoints must be at least 1 and values must hold nPoints+1 entries. Example: nPoints 1 with
     * values {0,3} gives t {3,3} and the segment 0 + 3s.
     */
    static CubicSegment[] computeCubicSegments(int nPoints, float[] values)
    {
        float d[] = new float[nPoints + 1];
        float p[] = new float[nPoints + 1];
        float t[] = new float[nPoints + 1];
        CubicSegment cs[] = new CubicSegment[nPoints];

        float x0, x1, v0, v1, a, b, c, d1;

        // Forward elimination: d holds the reciprocal pivots and p the scaled right-hand sides;
        // the first and last rows use pivot 2 instead of 4.
        d[0] = 0.5F;
        for (int i = 1; i < nPoints; i++) {
            d[i] = 1.F / (4.0F - d[i - 1]);
        }
        d[nPoints] = 1.0F / (2.0F - d[nPoints - 1]);
        p[0] = 3.0F * (values[1] - values[0]) * d[0];
        for (int i = 1; i < nPoints; i++) {
            p[i] = (3.0F * (values[i + 1] - values[i - 1]) - p[i - 1]) * d[i];
        }
        p[nPoints] = (3.0F * (values[nPoints] - values[nPoints - 1]) - p[nPoints - 1]) * d[nPoints];
        t[nPoints] = p[nPoints];
        // Back substitution from the last slope down to t[0].
        for (int i = nPoints - 1; i >= 0; i--) {
            t[i] = p[i] - d[i] * t[i + 1];
        }

        for (int i = 0; i < nPoints; i++) {
            x0 = values[i];
            x1 = values[i + 1];
            v0 = t[i];
            v1 = t[i + 1];
            a = x0;
            b = v0;
            c = 3.0F * (x1 - x0) - 2.0F * v0 - v1;
            d1 = 2.0F * (x0 - x1) + v0 + v1;
            cs[i] = new CubicSegment(a, b, c, d1);
        }
        return cs;
    }
}
