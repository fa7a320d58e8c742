package transition;

/**
 * Runs the values along an S-curve: slow at both ends, fastest in the middle.
 */
public class EasedTransition extends LinearTransition {

    @Override
    public double curve(double t) {
        // The cosine ease gives 0 at t=0, 0.5 at t=0.5 and 1 at t=1. For example, t=0.25 gives
        // about 0.146.
        return (1 - Math.cos(Math.PI * t)) / 2;
    }
}
