package com.baidu.duer.superapp.bt;

import com.baidu.duer.superapp.R;

/**
 * Layouts of the Bluetooth voice part, read from R.
 */
public final class BtLayoutResources {
    public static final int bluetooth_voice_activity = R.layout.bluetooth_voice_activity;

    private BtLayoutResources() {
    }
}
