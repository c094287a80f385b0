package com.baidu.duer.superapp.bt;

import com.baidu.duer.superapp.R;

/**
 * Raw sound resources of the Bluetooth voice part, read from R.
 */
public final class SoundResources {
    public static final int ding = R.raw.ding;
    public static final int network2 = R.raw.network2;

    private SoundResources() {
    }
}
