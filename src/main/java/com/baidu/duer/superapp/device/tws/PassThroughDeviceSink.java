package com.baidu.duer.superapp.device.tws;

import org.jetbrains.annotations.Nullable;

/**
 * <p>
 * The kind of {@link DeviceSink} which always chooses the parameter device if it is not null.
 * </p>
 */
public final class PassThroughDeviceSink implements DeviceSink {

    @Override @Nullable
    public ScanDevice offer(@Nullable final ScanDevice device) {
        // Nothing is filtered or remembered. Every offer, including repeats and null, is returned
        // as is.
        return device;
    }
}
