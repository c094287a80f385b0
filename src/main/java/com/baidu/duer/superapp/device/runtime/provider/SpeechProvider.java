/*
 * Declares the speech contract of the current runtime device: state queries, speech and ASR
 * requests, command sending with callbacks, and switches for enabled, busy, paused, ASR, wake-up,
 * dual mode, mic, volume, mute and loop. It holds no logic, so all behaviour comes from
 * implementers. PeripheralStatePayloadFactory reads getCurrentText() and getSessionId() from it to
 * fill headset fields.
 */
package com.baidu.duer.superapp.device.runtime.provider;

import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.dma.IDmaCommand;
import com.baidu.duer.dma.model.VoiceCommandState;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 当前设备的语音能力及状态提供者。
 */
public interface SpeechProvider {
    boolean isConnected();

    void onStateChanged(int startParam, int curParam, @Nullable String endParam);

    @NotNull
    String getToken();

    @NotNull
    String getSpeechId();

    @NotNull
    String getSessionId();

    int getProgress();

    @NotNull
    String getCurrentText();

    int getMode();

    void setMode(int mode);

    @NotNull
    VoiceCommandState getVoiceCommandState();

    /**
     * The result comes back through the callback, not through a return value.
     */
    void sendVoiceCommand(@NotNull VoiceCommandState state, @NotNull IDmaRequestCmdCallback callback);

    void sendCommand(int cmdId, @NotNull IDmaRequestCmdCallback callback);

    void provideSpeech(@Nullable String text, @IDmaCommand.AudioScene @Nullable String domain);

    /**
     * Adds a needUpdateTts flag to the two-argument form; the domain must be an AudioScene value.
     */
    void provideSpeech(@Nullable String text,
                       @IDmaCommand.AudioScene @Nullable String domain,
                       boolean needUpdateTts);

    void callingAsrStopSpeech();

    void callingAsrProvideSpeech(@Nullable String text,
                                 @IDmaCommand.AudioScene @Nullable String domainType);

    void dualProvideSpeech(@Nullable String text);

    void stopSpeech();

    void cancelSpeech();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isActive();

    int getState();

    boolean isRecording();

    boolean isBusy();

    void setBusy(boolean busy);

    boolean isSpeaking();

    boolean isPlaying();

    boolean isPaused();

    void setPaused(boolean paused);

    void setAsrEnabled(boolean enabled);

    void setWakeUpEnabled(boolean enabled);

    void setDualMode(boolean enabled);

    void setFeature(@NotNull FeatureIntegerType type);

    void setMicEnabled(boolean enabled);

    int getVolume();

    void setVolume(int volume);

    void setMute(boolean enabled);

    void setLoopEnabled(boolean enabled);

    void resetAsr();

    void release();

    void clear();
}
