package de.norlalin.htd.android.lib.util;

import android.os.Debug;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class demonstrates how to get a reference to an undocumented class, and then reflect on it.
 */
@Deprecated
public class Reflect {
    public static Method dumpMethod;

    static {
        // The lookup runs once, at class load. If Debug has no such method, dumpMethod stays null.
        findDumpMethod();
    }

    public void fiddle() {
        if (dumpMethod != null) {
            try {
                dumpHprof("/sdcard/dump.hprof");
            } catch (IOException ex) {
                System.err.println("dump failed!");
            }
        } else {
            System.out.println("dump not supported");
        }
    }

    /**
     * Dump "hprof" data to the specified file.
     *
     * @param fileName Name of file to create.
     * @throws IOException on file open or write failure.
     */
    public static void dumpHprof(String fileName) throws IOException {
        try {
            // The method is static, so the receiver is null. dumpMethod must be non-null here, or
            // this throws NullPointerException.
            dumpMethod.invoke(null, fileName);
        } catch (InvocationTargetException ite) {
            // The cause is unwrapped so callers see the same exceptions as from a direct call.
            // Checked causes other than IOException are wrapped in a RuntimeException.
            Throwable wrapped = ite.getCause();

            if (wrapped instanceof IOException) {
                throw (IOException) wrapped;
            }
            if (wrapped instanceof RuntimeException) {
                throw (RuntimeException) wrapped;
            }
            if (wrapped instanceof Error) {
                throw (Error) wrapped;
            }
            throw new RuntimeException(ite);
        } catch (IllegalAccessException iae) {
            // An access failure is only logged. The call then returns normally without writing a
            // dump.
            System.err.println("unexpected " + iae);
        }
    }

    /**
     * Find the "dumpHprofData()" method.
     */
    public static void findDumpMethod() {
        try {
            Class<?>[] argTypes = new Class[] { String.class };
            dumpMethod = Debug.class.getMethod("dumpHprofData", argTypes); //$NON-NLS-1$
        } catch (NoSuchMethodException nsme) {
            /* method unavailable; dumpMethod stays null */
        }
    }
}
