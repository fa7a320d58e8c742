package stats;

/**
 * Statistics of one preview image: its histogram, counts per band and level.
 */
public final class ImageStatistics {

    private int[][] histogram;

    public void setHistogram(int[][] histogram) {
        // Kept as passed, not copied. histogram[band][level] is the count.
        this.histogram = histogram;
    }
}
