/*
 * Declares the command and data-flow contract that DmaDataProxy implements. Every send method
 * takes a callback for its reply. sendGetStateCmd and sendSetStateCmd are overloaded by feature
 * type, boolean, integer or string, and some boolean forms take a SignAndRand so the frame carries
 * a rand and signature. start() must run before queued commands can be sent or incoming data
 * dispatched. writeData is the entry point for incoming bytes.
 */
package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.decode.IDataDecode;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType;

public interface IDataProxy {

    void forwardAtCommand(String payload, SignAndRand signAndRand,
            IDmaRequestCmdCallback callback);

    void forwardTestCommand(String command, IDmaRequestCmdCallback callback);

    void getFirmwareLog(long logId, IDmaRequestCmdCallback callback);

    void getLogConfirm(IDmaRequestCmdCallback callback);


    /**
     * True only when both the outgoing queue and the awaiting-acknowledgement queue are empty.
     */
    boolean isDmaCmdQueEmpty();

    void notifySpeechStateCmd(Dma.SpeechState speechState, IDmaRequestCmdCallback callback);


    void sendCallAsrStopSpeechCmd(IDmaRequestCmdCallback callback);

    void sendCallingAsrProvideSpeech(SignAndRand signAndRand, String audioFormat,
            IDmaRequestCmdCallback callback);

    void sendDualProvideSpeechCmd(SignAndRand signAndRand, String audioFormat,
            IDmaRequestCmdCallback callback);

    void sendEndpointCmd(IDmaRequestCmdCallback callback);

    void sendGetDeviceConfigurationCmd(IDmaRequestCmdCallback callback);

    void sendGetDeviceInfoCmd(IDmaRequestCmdCallback callback);

    void sendGetStateCmd(FeatureBooleanType type, IDmaRequestCmdCallback callback);

    void sendGetStateCmd(FeatureStringType featureType, IDmaRequestCmdCallback callback);

    void sendGetStateCmd(FeatureBooleanType featureType, SignAndRand signAndRand,
            IDmaRequestCmdCallback callback);

    void sendGetStateCmd(FeatureIntegerType featureType, IDmaRequestCmdCallback callback);


    /**
     * In the shown implementation this is a DMA_ALIVE get-state marked as a heartbeat.
     */
    void sendHeartSocketCmd(IDmaRequestCmdCallback callback);

    void sendIssueMediaControlCmd(Dma.MediaControl val, int mediaId, IDmaRequestCmdCallback callback);

    void sendProvideLocalAudioFileCmd(SignAndRand signAndRand, String audioFormat, int audioId,
            int scene, IDmaRequestCmdCallback callback);

    void sendProvideSpeechCmd(SignAndRand signAndRand, String audioFormatStr, String audioSceneStr,
            IDmaRequestCmdCallback callback);

    //设置String字段的featureType
    void sendSetStateCmd(FeatureStringType featureType, String value,
            IDmaRequestCmdCallback callback);

    void sendSetStateCmd(FeatureBooleanType featureType, boolean value,
            IDmaRequestCmdCallback callback);

    void sendSetStateCmd(FeatureBooleanType type, boolean value, SignAndRand signAndRand,
            IDmaRequestCmdCallback callback);

    //设置int字段的featureType
    void sendSetStateCmd(FeatureIntegerType featureType, int value,
            IDmaRequestCmdCallback callback);

    void sendSignPairCmd(IDmaRequestCmdCallback callback);

    void sendStopSpeechCmd(IDmaRequestCmdCallback callback);


    void setPacketTransCallback(IOtaPacketTransCallback packetTransCallback);

    void start();

    /**
     * The decoder passed here receives speech data until stopListen() clears it.
     */
    void startListen(IDataDecode decode);

    void stop();

    void stopListen();

    void transOtaPacket(byte[] data);


    /**
     * Feeds length bytes from buff into incoming-data handling; the boolean reports whether they
     * were accepted.
     */
    boolean writeData(byte[] buff, int length);


}
