package proto;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide statics: the app context and network type, initially -1.
 */
public final class SdkContext {
    public static Context appContext;
    public static final AtomicInteger netType = new AtomicInteger(-1);
}
