/*
 * Stand-in for the histogram of Java Advanced Imaging (not served by any registry): counts per
 * band and bin.
 */
package javax.media.jai;

public class Histogram {

    private final int[][] bins;

    Histogram(int[][] bins) {
        this.bins = bins;
    }

    public int[][] getBins() {
        return bins;
    }
}
