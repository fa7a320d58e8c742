package de.schlichtherle.xml;

/**
 * Thrown by d_2 when an object cannot be read back from its XML form.
 */
public class f_2 extends Exception {

    public f_2(Throwable cause) {
        super(cause);
    }
}
