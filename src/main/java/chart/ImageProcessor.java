package chart;

import transition.LinearTransition;

/**
 * The custom transition curve of the curve editor: a cubic from 0 to 1 whose slope at the start
 * and at the end follows the start and end angle, blended with the straight line by the strength.
 * Angles 0/0 give an S-curve, 0/60 an ease-in, 60/0 an ease-out.
 */
public class ImageProcessor extends LinearTransition {

    /** How far the curve departs from the straight line, 0..1. */
    public double strength = 0.5;
    /** Start angle in degrees, 0..90. */
    public int startAngle = 0;
    /** End angle in degrees, 0..90. */
    public int endAngle = 0;

    /** The slope for an angle, capped at 3 so that the curve never turns back. */
    private static double slope(int angle) {
        // tan(90°) is huge, so 90 gives slope 3; 45 gives 1.
        return Math.min(Math.tan(Math.toRadians(angle)), 3.0);
    }

    @Override
    public double curve(double t) {
        double m0 = slope(startAngle);
        double m1 = slope(endAngle);
        double t2 = t * t;
        double t3 = t2 * t;
        // Hermite cubic from 0 to 1 with end slopes m0 and m1: always 0 at t = 0 and 1 at t = 1.
        double hermite = (3 * t2 - 2 * t3) + m0 * (t3 - 2 * t2 + t) + m1 * (t3 - t2);
        // The blended slope at each end is (1 - strength) + strength * m. For 0/60, strength 0.5
        // and t = 0.5: hermite 0.283, result 0.392, below the line.
        return (1 - strength) * t + strength * hermite;
    }
}
