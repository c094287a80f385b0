package com.baidu.duer.superapp.device.tws;

import org.jetbrains.annotations.Nullable;

/**
 * <p>
 * The common interface which choose the {@link ScanDevice} from all discovered devices.
 * </p>
 */
public interface DeviceSink {

    /**
     * Try to choose the incoming device, which may be never chosen.
     *
     * @param device the device to be chose.
     * @return the device chose.
     */
    @Nullable ScanDevice offer(@Nullable final ScanDevice device);

}
