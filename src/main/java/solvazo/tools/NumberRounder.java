package solvazo.tools;

/**
 * Rounds numbers to a count of decimals.
 */
public final class NumberRounder {

    private NumberRounder() {
    }

    /** The value rounded half up to the given decimals: round(1.25, 1) is 1.3. */
    public static double round(double value, int decimals) {
        double factor = Math.pow(10, decimals);
        // Math.round rounds halves upward, so round(-1.25, 1) is -1.2. Negative decimals round to
        // tens: round(1234, -2) is 1200.
        return Math.round(value * factor) / factor;
    }
}
