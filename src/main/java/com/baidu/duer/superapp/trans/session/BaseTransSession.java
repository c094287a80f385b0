/*
 * Defines the shared contract for a translation session. Subclasses must report a mode string and
 * whether they are idle, and may override the audio-write and lifecycle hooks, which do nothing
 * here. The two factory helpers build a TransSession through its Builder, and createDefaultSession
 * just fixes the side and source id before delegating to createSession.
 */
package com.baidu.duer.superapp.trans.session;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.ValueListener;
import com.baidu.duer.superapp.trans.config.LanguageConfig;
import com.baidu.duer.superapp.trans.data.DefaultTransController;
import com.baidu.duer.superapp.trans.data.TransData;

public abstract class BaseTransSession {
    public abstract String getMode();
    public abstract boolean isIdle();

    /**
     * Receives raw bytes for the left channel; subclasses that own a recorder forward them, and
     * any other subclass drops them silently.
     */
    public void writeLeftAudio(byte[] data) {

    }

    public void writeRightAudio(byte[] data) {

    }

    /**
     * Hooks of the phone-side processors (com.baidu.duer.trans.processor); no-ops by default.
     */
    public boolean isSilent() {
        return false;
    }

    public void onCancel() {
    }

    public void startRecognition() {
    }

    public void stopAsr(SucceedListener listener) {
    }

    public void releaseMediaPlayer() {
    }

    public void setErrorListener(ValueListener listener) {
    }

    public void setExitListener(SucceedListener listener) {
    }

    /**
     * Every session built here is tagged "LEFT" with the Opus format string as its source id,
     * which suits sessions that have only one recorded speaker or that ignore the side.
     */
    protected TransSession createDefaultSession(LanguageConfig config, TransData.ShowArea area, DefaultTransController transport,
                                                BaseAudioRecorder recorder, String mode){
       return createSession(config, area, transport, recorder, mode, "LEFT", "OPUS_16KHZ_16KBPS_CBR_0_20MS");
    }

    protected TransSession createSession(LanguageConfig config, TransData.ShowArea area, DefaultTransController transport,
                                         BaseAudioRecorder recorder, String mode, String side, String sourceId){
        return new TransSession.Builder()
                .setLanguageConfig(config)
                .setShowArea(area)
                .setTransport(transport)
                .setAudioRecorder(recorder)
                .setTransMode(mode)
                .setSide(side)
                .setSourceId(sourceId)
                .build();
    }
}
