package transition;

import java.util.Vector;

/**
 * Runs the values in a straight line from the first to the last value. Subclasses shape the run
 * by overriding curve.
 */
public class LinearTransition implements TransitionListener {

    /** The share (0..1) of the way from first to last value at position t (0..1). */
    public double curve(double t) {
        return t;
    }

    public Vector interpolate(Vector values, String dataType) {
        int n = values.size();
        // An empty vector throws NoSuchElementException here.
        double first = ((Number) values.firstElement()).doubleValue();
        double last = ((Number) values.lastElement()).doubleValue();
        Vector result = new Vector(n);
        for (int i = 0; i < n; i++) {
            // The position is i/(n-1), so the first and last photo get exactly the end values. For
            // example, n=5 from 0 to 40 gives 0, 10, 20, 30, 40. A single photo gets the first
            // value.
            double value = first + (last - first) * curve(n == 1 ? 0 : (double) i / (n - 1));
            // Integer results are rounded, not truncated, so 2.5 becomes 3.
            result.add(dataType.equals("java.lang.Integer") ? (Object) Integer.valueOf((int) Math.round(value)) : (Object) Double.valueOf(value));
        }
        return result;
    }
}
