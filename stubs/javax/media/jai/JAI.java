/*
 * Stand-in for Java Advanced Imaging (not served by any registry). It computes the three
 * statistics operations the program uses on the source image, inside the region of interest
 * (parameter 0, null for the whole image) and stepping by the x and y periods (parameters 1, 2):
 * "histogram" (bins, low and high per band in parameters 3-5), "mean" and "extrema".
 */
package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;

public final class JAI {

    private JAI() {
    }

    public static RenderedOp create(String operation, ParameterBlock pb) {
        return create(operation, pb, null);
    }

    /**
     * The hints argument is ignored in this stub, unlike JAI, which passes rendering hints on to
     * the operation.
     */
    public static RenderedOp create(String operation, ParameterBlock pb, RenderingHints hints) {
        RenderedImage image = (RenderedImage) pb.getSource(0);
        ROIShape roi = (ROIShape) pb.getObjectParameter(0);
        int xPeriod = pb.getIntParameter(1);
        int yPeriod = pb.getIntParameter(2);
        Raster raster = image.getData();
        int bands = raster.getNumBands();
        int[][] bins = null;
        double[] low = null;
        double[] high = null;
        if (operation.equals("histogram")) {
            int[] numBins = (int[]) pb.getObjectParameter(3);
            low = (double[]) pb.getObjectParameter(4);
            high = (double[]) pb.getObjectParameter(5);
            bins = new int[bands][];
            for (int b = 0; b < bands; b++) {
                bins[b] = new int[numBins[Math.min(b, numBins.length - 1)]];
            }
        }
        double[] sums = new double[bands];
        double[][] extrema = new double[2][bands];
        java.util.Arrays.fill(extrema[0], Double.MAX_VALUE);
        java.util.Arrays.fill(extrema[1], -Double.MAX_VALUE);
        long count = 0;
        for (int y = raster.getMinY(); y < raster.getMinY() + raster.getHeight(); y += yPeriod) {
            for (int x = raster.getMinX(); x < raster.getMinX() + raster.getWidth(); x += xPeriod) {
                if (roi != null && !roi.shape.contains(x, y)) {
                    continue;
                }
                count++;
                for (int b = 0; b < bands; b++) {
                    double v = raster.getSampleDouble(x, y, b);
                    sums[b] += v;
                    extrema[0][b] = Math.min(extrema[0][b], v);
                    extrema[1][b] = Math.max(extrema[1][b], v);
                    if (bins != null) {
                        double lo = low[Math.min(b, low.length - 1)];
                        double hi = high[Math.min(b, high.length - 1)];
                        int bin = (int) ((v - lo) * bins[b].length / (hi - lo));
                        if (v >= lo && bin < bins[b].length) {
                            bins[b][bin]++;
                        }
                    }
                }
            }
        }
        if (operation.equals("histogram")) {
            return new RenderedOp("histogram", new Histogram(bins));
        }
        if (operation.equals("mean")) {
            for (int b = 0; b < bands; b++) {
                sums[b] = count == 0 ? 0 : sums[b] / count;
            }
            return new RenderedOp("mean", sums);
        }
        if (operation.equals("extrema")) {
            return new RenderedOp("extrema", extrema);
        }
        // This stub computes only the histogram, mean and extrema operations, and any other name
        // ends here, while JAI registers many more operations.
        throw new IllegalArgumentException("Operation not supported: " + operation);
    }
}
