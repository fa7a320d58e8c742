package exposure;

/**
 * The flicker value of one frame: its mean brightness less the smoothed brightness of the
 * sequence around it (0 for a keyframe that keeps its look).
 */
public final class ExposureValue {

    private final double value;

    public ExposureValue(double value) {
        this.value = value;
    }

    /**
     * All three getters return the same stored number. The boxed result is never null, because the
     * field is a primitive.
     */
    public Double getValue() {
        return value;
    }

    public Double getBrightness() {
        return value;
    }

    /** How far the frame lies from its neighbours; the select-range dialog compares it with its bounds. */
    public double getDeviation() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
