package com.baidu.duer.superapp.core.audio;

import com.baidu.duer.superapp.service.audio.AudioCallbackHandler;
import com.baidu.duer.superapp.service.audio.AudioEventCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AudioCallbackHandler (looked up through Skeleton; DuerSdkManager hands it to the DCS audio player
 * module): the stream tokens the audio player has taken, each with the callback that took it. A
 * token is valid once registered. Every lookup shares the one registry.
 */
public class AudioCallbackHandlerImpl implements AudioCallbackHandler {
    private static final Map<String, AudioEventCallback> CALLBACKS = new ConcurrentHashMap<>();

    @Override
    public void registerCallback(String token, AudioEventCallback callback) {
        CALLBACKS.put(token, callback);
    }

    @Override
    public boolean isValid(String token) {
        return token != null && CALLBACKS.containsKey(token);
    }
}
