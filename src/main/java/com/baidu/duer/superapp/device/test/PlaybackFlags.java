package com.baidu.duer.superapp.device.test;

/**
 * Set while the production-test screen is open (ProductionTestActivity.onCreate/onDestroy, its
 * only callers).
 */
public class PlaybackFlags {
    public static volatile boolean playing;
}
