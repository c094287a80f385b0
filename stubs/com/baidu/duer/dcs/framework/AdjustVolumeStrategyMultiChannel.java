// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.framework;

/** Volume the other channels duck to while speech plays. */
public class AdjustVolumeStrategyMultiChannel {
    public final float duckVolume;

    public AdjustVolumeStrategyMultiChannel(float duckVolume) {
        this.duckVolume = duckVolume;
    }
}
