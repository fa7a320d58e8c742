package de.schlichtherle.xml;

import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.HashMap;

public final class d_2 {

    private static final HashMap a;

    static {
        a = new HashMap();
    }

    public static final synchronized void a(Class type, PersistenceDelegate delegate) {
        a.put(type, delegate);
    }

    private static int b = 8192;

    public static Object a(InputStream in) throws f_2 {
        if (in == null)
            throw new NullPointerException();
        Object result;
        XMLDecoder xd = null;
        try {
            xd =  new XMLDecoder(
                new BufferedInputStream(in, b),
                null,
                new e_2());
            result = xd.readObject();
        } catch (UndeclaredThrowableException ute) {
            throw new f_2(ute.getCause());
        } catch (Throwable t) {
            throw new f_2(t);
        } finally {
            if (xd != null) try {
                xd.close();
            } catch (Throwable t) {
                throw new f_2(t);
            }
        }
        return result;
    }
    
    private static Object a(byte[] bytes) throws f_2 {
        if (bytes == null) throw new NullPointerException();
        try {
            return a(new ByteArrayInputStream(bytes));
        } catch (f_2 ex) {
            throw ex;
        } catch (Throwable t) {
            throw new f_2(t);
        }
    }
    
    public static Object a(String s) {
        if (s == null) throw new NullPointerException();
        try {
            return a(s.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException ex) {
            throw new AssertionError(ex);
        } catch (f_2 ex) {
            throw d_2.<RuntimeException>sneakyThrow(ex);
        } catch (Throwable t) {
            throw d_2.<RuntimeException>sneakyThrow(new f_2(t));
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
