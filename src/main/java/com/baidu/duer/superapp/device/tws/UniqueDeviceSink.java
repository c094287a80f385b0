package com.baidu.duer.superapp.device.tws;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>
 * The kind of {@link DeviceSink} which filter the duplicate devices.
 * </p>
 */
public final class UniqueDeviceSink implements DeviceSink {

    @NotNull private final List<ScanDevice> devices = new ArrayList<>();

    @Override @Nullable
    public ScanDevice offer(@Nullable final ScanDevice device) {
        // Repeats are judged by ScanDevice.equals. A device offered again, or null, returns null,
        // so only its first offer is chosen.
        if (device == null || devices.contains(device)) {
            return null;
        }
        devices.add(device);
        return device;
    }
}
