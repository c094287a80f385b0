/*
 * Every command goes through proxy(), so each one is dropped with an error log until onChannelData
 * or setSync creates the proxy, and again after disconnect clears it. Channel input, startListen,
 * stopListen, setSync and disconnect are synchronized on the instance, so a version exchange
 * cannot race a decoder swap or a teardown. Listening state is the decoder field itself: non-null
 * means a DecoderThead is running and forwarding its PCM to the data customer. The value given to
 * setSignAndRand is attached to the signed state calls, AT forwarding, each provide-speech request
 * and the local-audio-file request.
 */
package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.channel.IChannelDataObserver;
import com.baidu.duer.dma.data.DmaDataError;
import com.baidu.duer.dma.data.IDataCustomer;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.decode.BesOpusDecoder;
import com.baidu.duer.dma.data.decode.BesSbcDecoder;
import com.baidu.duer.dma.data.decode.DecoderThead;
import com.baidu.duer.dma.data.decode.Esp32SpeexDecoder;
import com.baidu.duer.dma.data.decode.IDecoder;
import com.baidu.duer.dma.data.decode.OnDataDecoderCallback;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.TransportHelper;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType;
import com.baidu.duer.dma.protocol.dma.bean.VersionExchange;
import com.baidu.duer.dma.protocol.dma.parser.IDmaCenteralCmdRecieved;
import com.baidu.duer.dma.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The data side of one DMA link. The earbuds open with a 20-byte version exchange; once it is
 * read the protocol engine (DmaDataProxy) starts with that version and every later byte goes to
 * it. Commands sent before then are dropped. startListen picks the decoder for the speech's
 * audio format and feeds the PCM to the data customer.
 */
public class DmaDataGatewayManager implements IDataGateway {
    private static final String TAG = "DmaDataGatewayManager";
    /**
     * The version exchange must carry this id for onVersionVerify to report a match; a mismatch is
     * only reported, and the proxy still starts.
     */
    private static final short PROTOCOL_ID = (short) 0xFDC2;

    /**
     * Handed unchanged to every DmaDataProxy this manager creates.
     */
    private final long waittingAckTime;
    private final IDmaCenteralCmdRecieved centeralResponse;
    private final IDataCustomer dataCustomer;
    /**
     * Collects channel bytes until the exchange length is reached. It is never cleared and is only
     * read while versionExchanged is false.
     */
    private final ByteArrayOutputStream versionBuffer = new ByteArrayOutputStream();
    private volatile IDataProxy dataProxy;
    private volatile boolean versionExchanged;
    private volatile DecoderThead decoder;
    /**
     * Holds empty strings until setSignAndRand replaces it. It is volatile because setSignAndRand
     * is not synchronized while readers run on other threads.
     */
    private volatile SignAndRand signAndRand = new SignAndRand("", "", Dma.SignMethod.SHA256, false);

    /**
     * A single observer instance; every write goes to onChannelData, whose result it returns.
     */
    private final IChannelDataObserver dataObserver = new IChannelDataObserver() {
        @Override
        public boolean writeData(byte[] value, int dataLen) {
            return onChannelData(value, dataLen);
        }
    };

    private DmaDataGatewayManager(Builder builder) {
        this.waittingAckTime = builder.waittingAckTime;
        this.centeralResponse = builder.centeralResponse;
        this.dataCustomer = builder.dataCustomer;
    }

    /**
     * Example with a 20-byte exchange: a 12-byte chunk is buffered and returns true. A following
     * 15-byte chunk makes 27 bytes; the first 20 are parsed, the proxy starts, and the remaining 7
     * go to it. After that, chunks go straight to the proxy, and the method returns false once
     * disconnect has cleared the proxy.
     */
    private synchronized boolean onChannelData(byte[] value, int dataLen) {
        if (versionExchanged) {
            IDataProxy proxy = dataProxy;
            return proxy != null && proxy.writeData(value, dataLen);
        }
        versionBuffer.write(value, 0, dataLen);
        byte[] all = versionBuffer.toByteArray();
        if (all.length < TransportHelper.VERSION_EXCHANGE_LENGTH) {
            return true;
        }
        VersionExchange exchange = new TransportHelper().parseVersionExchange(all);
        // A null parse result counts as a mismatch, and the protocol falls back to version 1.0.
        boolean compared = exchange != null && exchange.getProtocolId() == PROTOCOL_ID;
        Logger.d(TAG, "version exchange::" + compared + " " + (exchange == null ? "" : exchange.getMajorVersion() + "." + exchange.getMinorVersion()));
        versionExchanged = true;
        DmaProtocolVersionProvider provider = exchange == null ? new DmaProtocolVersionProvider(1, 0)
                : new DmaProtocolVersionProvider(exchange.getMajorVersion(), exchange.getMinorVersion());
        dataProxy = new DmaDataProxy(waittingAckTime, dataCustomer, centeralResponse, provider);
        // The proxy is started before the trailing bytes are written, so bytes that followed the
        // exchange in the same chunk reach a running proxy.
        dataProxy.start();
        int rest = all.length - TransportHelper.VERSION_EXCHANGE_LENGTH;
        if (rest > 0) {
            byte[] tail = new byte[rest];
            System.arraycopy(all, TransportHelper.VERSION_EXCHANGE_LENGTH, tail, 0, rest);
            dataProxy.writeData(tail, rest);
        }
        // Reported only after the proxy is set, so a receiver that reacts by sending commands is
        // not dropped by proxy().
        centeralResponse.onVersionVerify(compared);
        return true;
    }

    private IDataProxy proxy() {
        IDataProxy proxy = dataProxy;
        if (proxy == null) {
            Logger.e(TAG, "command dropped: version not exchanged yet");
        }
        return proxy;
    }

    @Override
    public IChannelDataObserver getDataObserver() {
        return dataObserver;
    }

    @Override
    public boolean hasVersionExchanged() {
        return versionExchanged;
    }

    @Override
    public boolean isDmaCmdQueEmpty() {
        IDataProxy proxy = dataProxy;
        // Reports empty when no proxy exists, whether before the handshake or after disconnect.
        return proxy == null || proxy.isDmaCmdQueEmpty();
    }

    @Override
    public boolean isSpeechStreamRunning() {
        // Reads false from the moment stopDecoder clears the field, including briefly while
        // startListen swaps decoders.
        return decoder != null;
    }

    @Override
    public void setSignAndRand(SignAndRand data) {
        signAndRand = data;
    }

    @Override
    public synchronized void setSync() {
        // Skips the version exchange: it marks the exchange done and, if no proxy exists, starts
        // one assuming protocol 1.0, so later channel bytes go straight to the proxy; a second
        // call changes nothing.
        versionExchanged = true;
        if (dataProxy == null) {
            dataProxy = new DmaDataProxy(waittingAckTime, dataCustomer, centeralResponse, new DmaProtocolVersionProvider(1, 0));
            dataProxy.start();
        }
    }

    /**
     * Any format other than SBC and Speex gets the Opus decoder.
     */
    static IDecoder decoderFor(Dma.AudioFormat format) {
        switch (format) {
            case SBC_16KHZ_MONO:
                return new BesSbcDecoder();
            case SPEEX_16KHZ_MONO:
                return new Esp32SpeexDecoder();
            default:
                return new BesOpusDecoder();
        }
    }

    /** Speech the phone asks for streams in the format it named (the earbuds' own START_SPEECH names its format). */
    private void listenFor(String audioFormat) {
        // valueOf throws for a name that is not a Dma.AudioFormat constant, or for null; callers
        // have already sent their request by then, so the exception reaches them after the send.
        startListen(Dma.SpeechSettings.newBuilder().setAudioFormat(Dma.AudioFormat.valueOf(audioFormat)).build());
    }

    @Override
    public synchronized void startListen(Dma.SpeechSettings settings) {
        IDataProxy proxy = proxy();
        // Without a proxy nothing starts and no recording-state change is reported.
        if (proxy == null) {
            return;
        }
        stopDecoder();
        Dma.AudioFormat format = settings == null ? Dma.AudioFormat.OPUS_16KHZ_16KBPS_CBR_0_20MS : settings.getAudioFormat();
        DecoderThead thread = new DecoderThead(decoderFor(format));
        thread.setCallback(new OnDataDecoderCallback() {
            @Override
            public void onDataDecode(byte[] data, int len) {
                try {
                    // An IOException from the customer is logged and goes no further than this
                    // callback.
                    dataCustomer.onAudioData(data, len);
                } catch (IOException e) {
                    Logger.e(TAG, "onAudioData", e);
                }
            }

            @Override
            public void onSecDataDecode(byte[] data, int len) {
                dataCustomer.onAudioSecData(data, len);
            }

            @Override
            public void onBeamDataLeft(byte[] data, int len) {
                try {
                    dataCustomer.onBeamDataLeft(data, len);
                } catch (IOException e) {
                    Logger.e(TAG, "onBeamDataLeft", e);
                }
            }

            @Override
            public void onBeamDataRight(byte[] data, int len) {
                dataCustomer.onBeamDataRight(data, len);
            }

            @Override
            public void onError() {
                // A decoder error is reported as lost audio, with no channel or index.
                dataCustomer.onDataError(new DmaDataError(DmaDataError.AUDIO_DATA_LOSE));
            }
        });
        thread.excute();
        decoder = thread;
        proxy.startListen(thread);
        dataCustomer.onRecordingStateChanged(true);
    }

    /**
     * The field is cleared before the release, so isSpeechStreamRunning and clearCachePcmData stop
     * seeing the old decoder at once.
     */
    private void stopDecoder() {
        DecoderThead thread = decoder;
        decoder = null;
        if (thread != null) {
            thread.release();
        }
    }

    @Override
    public synchronized void stopListen() {
        // Captured before teardown, so onRecordingStateChanged(false) is sent only if a session
        // was running; a repeated stopListen reports nothing.
        boolean wasRunning = decoder != null;
        IDataProxy proxy = dataProxy;
        if (proxy != null) {
            // The proxy stops routing audio before the decoder is released.
            proxy.stopListen();
        }
        stopDecoder();
        if (wasRunning) {
            dataCustomer.onRecordingStateChanged(false);
        }
    }

    @Override
    public void clearCachePcmData() {
        DecoderThead thread = decoder;
        if (thread != null) {
            thread.clearCache();
        }
    }

    @Override
    public synchronized void disconnect() {
        // stopListen runs while the proxy still exists. Afterwards every command is dropped by
        // proxy() and channel data returns false, while hasVersionExchanged stays true.
        stopListen();
        IDataProxy proxy = dataProxy;
        dataProxy = null;
        if (proxy != null) {
            proxy.stop();
        }
    }

    @Override
    public void heartSocket() {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.sendHeartSocketCmd(null);
        }
    }

    @Override
    public void getDeviceInformation(IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.sendGetDeviceInfoCmd(callback);
        }
    }

    @Override
    public void getDeviceConfiguration(IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.sendGetDeviceConfigurationCmd(callback);
        }
    }

    @Override
    public void signPair(IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.sendSignPairCmd(callback);
        }
    }

    @Override
    public void getState(FeatureBooleanType type, IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.sendGetStateCmd(type, callback);
        }
    }

    @Override
    public void getState(FeatureIntegerType type, IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.sendGetStateCmd(type, callback);
        }
    }

    @Override
    public void getState(FeatureStringType type, IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.sendGetStateCmd(type, callback);
        }
    }

    @Override
    public void getStateWithSign(FeatureBooleanType type, IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.sendGetStateCmd(type, signAndRand, callback);
        }
    }

    @Override
    public void setState(FeatureBooleanType type, boolean value, IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.sendSetStateCmd(type, value, callback);
        }
    }

    @Override
    public void setState(FeatureIntegerType type, int value, IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.sendSetStateCmd(type, value, callback);
        }
    }

    @Override
    public void setState(FeatureStringType type, String value, IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.sendSetStateCmd(type, value, callback);
        }
    }

    @Override
    public void setStateWithSign(FeatureBooleanType type, boolean value, IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.sendSetStateCmd(type, value, signAndRand, callback);
        }
    }

    @Override
    public void forwardAtCommand(String command, IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.forwardAtCommand(command, signAndRand, callback);
        }
    }

    @Override
    public void forwardTestCommand(String command, IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.forwardTestCommand(command, callback);
        }
    }

    @Override
    public void issueMediaControl(Dma.MediaControl control, IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.sendIssueMediaControlCmd(control, 0, callback);
        }
    }

    @Override
    public void getFirmwareLog(long time, IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.getFirmwareLog(time, callback);
        }
    }

    @Override
    public void getLogConfirm(IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.getLogConfirm(callback);
        }
    }

    @Override
    public void provideSpeech(String audioFormat, String audioScene, IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.sendProvideSpeechCmd(signAndRand, audioFormat, audioScene, callback);
            // Decoding starts right after the request is handed to the proxy, without waiting for
            // its answer.
            listenFor(audioFormat);
        }
    }

    @Override
    public void stopSpeech(IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.sendStopSpeechCmd(callback);
        }
    }

    @Override
    public void endPointSpeech(IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.sendEndpointCmd(callback);
        }
    }

    @Override
    public void notifySpeechState(Dma.SpeechState state, IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.notifySpeechStateCmd(state, callback);
        }
    }

    @Override
    public void callingAsrProvideSpeech(String audioFormat, IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.sendCallingAsrProvideSpeech(signAndRand, audioFormat, callback);
            listenFor(audioFormat);
        }
    }

    @Override
    public void callingAsrStopSpeech(IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.sendCallAsrStopSpeechCmd(callback);
        }
    }

    @Override
    public void dualProvideSpeech(String audioFormat, IDmaRequestCmdCallback callback) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.sendDualProvideSpeechCmd(signAndRand, audioFormat, callback);
            listenFor(audioFormat);
        }
    }

    @Override
    public void provideLocalAudioFile(String speechId, int state, int key) {
        Logger.d(TAG, "provideLocalAudioFile::" + speechId + " state=" + state + " key=" + key);
        IDataProxy proxy = proxy();
        if (proxy != null) {
            // speechId is the page's format, state the recording's id (its round), key its channel count
            proxy.sendProvideLocalAudioFileCmd(signAndRand, speechId, state, key, null);
            listenFor(speechId); // the earbuds play the recording as speech audio
        }
    }

    @Override
    public void sendOtaPacket(byte[] packet) {
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.transOtaPacket(packet);
        }
    }

    @Override
    public void setOtaPacketTransCallback(IOtaPacketTransCallback callback) {
        // The callback is not kept by this class: one set before the handshake is dropped and has
        // to be set again later.
        IDataProxy proxy = proxy();
        if (proxy != null) {
            proxy.setPacketTransCallback(callback);
        }
    }

    /**
     * Fields left unset stay 0 or null; the manager calls both the receiver and the customer
     * without null checks.
     */
    public static class Builder {
        private long waittingAckTime;
        private IDmaCenteralCmdRecieved centeralResponse;
        private IDataCustomer dataCustomer;

        public Builder setRequestWaittingAckTime(long time) {
            waittingAckTime = time;
            return this;
        }

        public Builder setCenteralResponse(IDmaCenteralCmdRecieved centeralResponse) {
            this.centeralResponse = centeralResponse;
            return this;
        }

        public Builder setDataCustomer(IDataCustomer dataCustomer) {
            this.dataCustomer = dataCustomer;
            return this;
        }

        public DmaDataGatewayManager build() {
            return new DmaDataGatewayManager(this);
        }
    }
}
