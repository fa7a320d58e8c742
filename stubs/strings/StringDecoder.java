/*
 * Stand-in for the program's string-hiding class. The real class is not part of this source; this
 * one decodes nothing: every hidden string reads as "0", so hidden limits read as 0, hidden
 * message keys are not found and the licence parameters fail.
 */
package strings;

public final class StringDecoder {

    public StringDecoder(long[] encoded) {
    }

    @Override
    public String toString() {
        return "0";
    }
}
