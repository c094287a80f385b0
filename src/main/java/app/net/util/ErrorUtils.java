/*
 * Turns a throwable's full stack trace into a string, and getStackTrace simply delegates to
 * getStackTraceString.
 */
package app.net.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stack traces as text for the network log.
 */
public class ErrorUtils {
    public static String getStackTraceString(Throwable e) {
        StringWriter writer = new StringWriter();
        // Prints into the in-memory buffer instead of standard error.
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String getStackTrace(Throwable e) {
        return getStackTraceString(e);
    }
}
