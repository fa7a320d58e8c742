package exposure;

/**
 * Turns a brightness (0..1, where 0.5 is the mid-tone the deflicker aims at) into the exposure
 * change in EV that the brightness stands for.
 */
public final class ExposureCalc {

    /** Exposure fields hold two decimals. */
    private static final double STEP = 0.01;

    private ExposureCalc() {
    }

    /** The EV by which the brightness lies above (positive) or below the mid-tone: 1.0 is +1 EV. */
    public static double convert(double brightness) {
        // Log base 2 of brightness over 0.5. For example, 1.0 gives +1 EV and 0.25 gives -1 EV.
        // Zero gives negative infinity.
        return Math.log(brightness / 0.5) / Math.log(2.0);
    }

    /** convert, rounded to the exposure step. */
    public static double roundToStep(double brightness) {
        // For example, 0.6 gives about 0.263 EV, which rounds to 26 steps, or 0.26.
        return Math.round(convert(brightness) / STEP) * STEP;
    }
}
