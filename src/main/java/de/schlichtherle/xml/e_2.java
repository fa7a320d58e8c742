package de.schlichtherle.xml;

import java.beans.ExceptionListener;
import java.lang.reflect.UndeclaredThrowableException;

/**
 * Makes XMLDecoder fail on the first problem instead of going on: d_2 turns the thrown exception
 * into an f_2.
 */
final class e_2 implements ExceptionListener {

    public void exceptionThrown(Exception e) {
        throw new UndeclaredThrowableException(e);
    }
}
