/*
 * Groups the requests into feature state reads and writes, signed request variants, speech-session
 * control for plain, call-ASR and dual speech, firmware logs, OTA transfer, and pass-through AT
 * and test commands. The state reads and writes are overloaded for boolean, integer and string
 * features, and only the boolean ones have signed variants. heartSocket, provideLocalAudioFile and
 * sendOtaPacket take no callback, so no answer to them is reported through this interface; OTA
 * progress is instead observed through setOtaPacketTransCallback.
 */
package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType;

/**
 * The commands the app sends to the earbuds. Each answer comes back through the callback as a
 * payload matched by request id; a null callback ignores the answer.
 */
public interface IDmaCommand {
    /** Marks a String that holds a Dma.AudioScene name (DmaDataProxy reads it with valueOf). */
    @interface AudioScene {
    }

    void heartSocket();

    void getDeviceInformation(IDmaRequestCmdCallback callback);

    void getDeviceConfiguration(IDmaRequestCmdCallback callback);

    void signPair(IDmaRequestCmdCallback callback);

    void getState(FeatureBooleanType type, IDmaRequestCmdCallback callback);

    void getState(FeatureIntegerType type, IDmaRequestCmdCallback callback);

    void getState(FeatureStringType type, IDmaRequestCmdCallback callback);

    void getStateWithSign(FeatureBooleanType type, IDmaRequestCmdCallback callback);

    void setState(FeatureBooleanType type, boolean value, IDmaRequestCmdCallback callback);

    void setState(FeatureIntegerType type, int value, IDmaRequestCmdCallback callback);

    void setState(FeatureStringType type, String value, IDmaRequestCmdCallback callback);

    void setStateWithSign(FeatureBooleanType type, boolean value, IDmaRequestCmdCallback callback);

    void forwardAtCommand(String command, IDmaRequestCmdCallback callback);

    void forwardTestCommand(String command, IDmaRequestCmdCallback callback);

    void issueMediaControl(Dma.MediaControl control, IDmaRequestCmdCallback callback);

    void getFirmwareLog(long time, IDmaRequestCmdCallback callback);

    void getLogConfirm(IDmaRequestCmdCallback callback);

    /**
     * audioScene names a Dma.AudioScene constant. audioFormat names a Dma.AudioFormat constant,
     * which the gateway also uses to pick its decoder.
     */
    void provideSpeech(String audioFormat, String audioScene, IDmaRequestCmdCallback callback);

    void stopSpeech(IDmaRequestCmdCallback callback);

    void endPointSpeech(IDmaRequestCmdCallback callback);

    void notifySpeechState(Dma.SpeechState state, IDmaRequestCmdCallback callback);

    void callingAsrProvideSpeech(String audioFormat, IDmaRequestCmdCallback callback);

    void callingAsrStopSpeech(IDmaRequestCmdCallback callback);

    void dualProvideSpeech(String audioFormat, IDmaRequestCmdCallback callback);

    void provideLocalAudioFile(String speechId, int state, int key);

    void sendOtaPacket(byte[] packet);

    void setOtaPacketTransCallback(IOtaPacketTransCallback callback);
}
