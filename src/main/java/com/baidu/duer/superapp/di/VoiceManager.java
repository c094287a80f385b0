/*
 * Lazily created singleton, using a holder class that the JVM initializes on the first getInstance
 * call, that keeps one VoiceEngine; getEngine returns null until initEngine has stored an engine.
 */
package com.baidu.duer.superapp.di;

import android.content.Context;

import com.baidu.duer.superapp.voice.api.VoiceEngine;

public class VoiceManager {
    private volatile boolean initialized;

    private VoiceManager() {
    }

    private static class InstanceHolder {
        private final static VoiceManager INSTANCE = new VoiceManager();
    }

    public static VoiceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private VoiceEngine engine;

    public VoiceEngine getEngine() {
        return engine;
    }

    public void initEngine(VoiceEngine engine, Context context) {
        this.engine = engine;
        engine.init(context);
        // Set only after engine.init returns, so if init throws, isInitialized keeps reporting
        // false.
        this.initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
