// Stand-in for the Actions Bluetooth SDK's SPP device (com.actions.ibluz.device.a_2) (vendor, not served): it behaves as
// the BLE stand-in BluzDeviceBle does (no earbud link exists here).
package com.actions.ibluz.device;

import android.content.Context;

import java.util.UUID;

public class a_2 extends BluzDeviceBle {
    public a_2(Context context, boolean secure, UUID uuid) {
        super(context, null);
    }
}
