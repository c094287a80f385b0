/*
 * Turns high-level device requests into DMA protocol frames and moves them through a shared
 * DmaContext: each command method encodes a frame, wraps it with a fresh uuid and its callback,
 * and puts it on the context's pending control queue. A DmaCommandSender on its own thread drains
 * that queue and hands the bytes to the data customer's sendCommand. A CmdRequestObserver watches
 * the context's pending ack queue for replies that take longer than the configured wait. Incoming
 * bytes go through writeData to a DmaDataDispatcher running on a second thread. Speech-start
 * commands store a dialog id in the context, which the later stop and endpoint commands read back.
 */
package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.data.IDataCustomer;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.decode.IDataDecode;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.DmaProtocol;
import com.baidu.duer.dma.protocol.dma.bean.ControlEntity;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType;
import com.baidu.duer.dma.protocol.dma.bean.OtaPacketEntity;
import com.baidu.duer.dma.protocol.dma.engine.CmdRequestObserver;
import com.baidu.duer.dma.protocol.dma.engine.DmaCommandSender;
import com.baidu.duer.dma.protocol.dma.engine.DmaContext;
import com.baidu.duer.dma.protocol.dma.engine.IPendingControlSender;
import com.baidu.duer.dma.protocol.dma.engine.IRequestObserve;
import com.baidu.duer.dma.protocol.dma.parser.IDmaCenteralCmdRecieved;
import com.baidu.duer.dma.utils.CommonUtils;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.dma.utils.SignUtil;

import java.util.Random;

public class DmaDataProxy implements IDataProxy {
    private static final String TAG = "DmaDataProxy";

    /**
     * Shared by the observer, dispatcher, sender and every command method; created once in the
     * constructor and never reassigned.
     */
    DmaContext dmaContext = null;

    /**
     * Both threads are created in the constructor but run only after start(); the fields are
     * volatile because stop() nulls them.
     */
    private volatile Thread mDataSendThread = null;
    private volatile Thread mDataDispatchThread = null;

    private volatile DmaCommandSender mDmaDataSender = null;


    /**
     * Volatile because stop() nulls it; any later start() would then dereference null, so start()
     * and stop() are each one-shot.
     */
    private volatile IRequestObserve requestObserver;

    private volatile DmaDataDispatcher mDispatcher;

    /**
     * Read at send time by the anonymous IPendingControlSender, so frames are dropped rather than
     * sent while it is null.
     */
    private volatile IDataCustomer mDataCustomer;

    /**
     * The parameter shadows the field of the same name, so the observer and dispatcher receive the
     * argument directly, before the field is assigned further down.
     */
    public DmaDataProxy(long waittingAckTime, IDataCustomer mDataCustomer,
            IDmaCenteralCmdRecieved cmdReceiver, DmaProtocolVersionProvider versionProvider) {
        Logger.d(TAG, "DmaDataProxy construct ");

        dmaContext = new DmaContext();

        // The observer and the sender share the same pending ack queue through dmaContext, which
        // is how sent requests get matched to replies or time out.
        requestObserver = new CmdRequestObserver(dmaContext.getPendingAckQueue(), mDataCustomer);
        // waittingAckTime is passed through as-is; its unit is whatever CmdRequestObserver uses.
        requestObserver.setWaittingAckTime(waittingAckTime);

        mDispatcher = new DmaDataDispatcher(dmaContext, mDataCustomer, versionProvider, cmdReceiver);

        mDataDispatchThread = new Thread(mDispatcher, "DataDispatchThread");

        this.mDataCustomer = mDataCustomer;

        // The callback looks up the field at call time instead of capturing the constructor
        // argument, so it always uses the proxy's current customer.
        mDmaDataSender = new DmaCommandSender(dmaContext, new IPendingControlSender() {
            @Override
            public void pendingData(byte[] data) {
                if (DmaDataProxy.this.mDataCustomer != null) {
                    DmaDataProxy.this.mDataCustomer.sendCommand(data);
                }
            }
        });

        mDataSendThread = new Thread(mDmaDataSender, "DataSendThread");
    }


    /**
     * 返回签名结果
     *
     * @param enableAdvancedSecurity 是否使用高级安全模式
     * @param sign                   签名
     * @param uuid                   uuid
     * @param commandNumber          command number
     * @param signMethod             签名的方式
     *
     * @return 签名结果
     */
    private String getSign(boolean enableAdvancedSecurity, String sign, String uuid,
            int commandNumber, Dma.SignMethod signMethod) {
        // With advanced security off, the caller's sign is returned unchanged. With it on, sign,
        // uuid and command number are joined as text and then hashed. For example, sign "abc",
        // uuid "u1" and command 5 hash the string "abcu15". A sign method other than SHA256, SHA1
        // or MD5SUM also falls back to the raw sign.
        String result;
        if (!enableAdvancedSecurity) {
            result = sign;
        } else {
            // Putting the per-message uuid into the hashed text ties each signature to exactly one
            // frame.
            String signTemp = sign + uuid + String.valueOf(commandNumber);

            if (Dma.SignMethod.SHA256.equals(signMethod)) {
                result = SignUtil.encodeBySHA256(signTemp);
            } else if (Dma.SignMethod.SHA1.equals(signMethod)) {
                result = SignUtil.encodeBySHA1(signTemp);
            } else if (Dma.SignMethod.MD5SUM.equals(signMethod)) {
                result = SignUtil.encodeByMd5(signTemp);
            } else {
                result = sign;
            }
        }

        return result;
    }

    @Override
    public void forwardAtCommand(String payload, SignAndRand signAndRand,
            IDmaRequestCmdCallback callback) {
        // Each command gets a new short uuid. The same uuid is written into the frame and into the
        // ControlEntity, which is what links a reply to the callback.
        String uuid = CommonUtils.generateShortUuid();
        // The command number passed here has to be the one the frame is encoded as, or the hash
        // will not match what the receiver computes.
        String sign = getSign(signAndRand.isEnableAdvancedSecurity(), signAndRand.getSign(), uuid,
                              Dma.Command.FORWARD_AT_COMMAND.getNumber(),
                              signAndRand.getSignMethod());

        byte[] buf = new DmaProtocol().forwardAtCommand(uuid, payload, sign, signAndRand.getRand());

        ControlEntity entity = new ControlEntity(uuid, buf, callback);

        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public void forwardTestCommand(String command, IDmaRequestCmdCallback callback) {
        String uuid = CommonUtils.generateShortUuid();
        byte[] buff = new DmaProtocol().forwardTestCommand(uuid, command);
        ControlEntity entity = new ControlEntity(uuid, buff, callback);
        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public void getFirmwareLog(long logId, IDmaRequestCmdCallback callback) {
        String uuid = CommonUtils.generateShortUuid();
        byte[] buff = new DmaProtocol().getFirmwareLog(uuid, logId);
        ControlEntity entity = new ControlEntity(uuid, buff, callback);
        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public void getLogConfirm(IDmaRequestCmdCallback callback) {
        String uuid = CommonUtils.generateShortUuid();
        byte[] buff = new DmaProtocol().getLogConfirm(uuid);
        ControlEntity entity = new ControlEntity(uuid, buff, callback);
        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public boolean isDmaCmdQueEmpty() {
        // True only when nothing is waiting to be sent and nothing sent is still waiting for an
        // acknowledgement.
        return dmaContext.isPendingControlQueueEmpty() &&
               dmaContext.isPendingAckQueueEmpty();
    }

    @Override
    public void notifySpeechStateCmd(Dma.SpeechState speechState, IDmaRequestCmdCallback callback) {
        String uuid = CommonUtils.generateShortUuid();
        byte[] buff = new DmaProtocol().notifySpeechState(uuid, speechState);
        ControlEntity entity = new ControlEntity(uuid, buff, callback);
        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public void sendCallAsrStopSpeechCmd(IDmaRequestCmdCallback callback) {
        String uuid = CommonUtils.generateShortUuid();

        // This reuses the dialog id stored by the most recent provide-speech style command. If
        // none has been issued, it sends whatever DmaContext holds by default.
        byte[] buff = new DmaProtocol().callingAsrStopSpeech(dmaContext.getDialogId(), uuid);

        ControlEntity entity = new ControlEntity(uuid, buff, callback);

        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public void sendCallingAsrProvideSpeech(SignAndRand signAndRand, String audioFormat,
            IDmaRequestCmdCallback callback) {
        Logger.d(TAG, "sendCallingAsrProvideSpeech :: audioFormatStr = " + audioFormat);
        String uuid = CommonUtils.generateShortUuid();
        // nextInt(100) + 1 gives a dialog id from 1 to 100 inclusive. Consecutive dialogs can
        // therefore get the same id.
        int dialogId = new Random().nextInt(100) + 1;

        String sign = getSign(signAndRand.isEnableAdvancedSecurity(), signAndRand.getSign(), uuid,
                              Dma.Command.CALLINGASR_PROVIDE_SPEECH.getNumber(),
                              signAndRand.getSignMethod());

        byte[] buff =
                new DmaProtocol().callAsrProvideSpeech(dialogId, uuid, sign, signAndRand.getRand(),
                                                       audioFormat);
        // The id is stored only after the frame is built, and before it is queued. Later stop and
        // endpoint commands then refer to this dialog.
        dmaContext.setDialogId(dialogId);

        ControlEntity entity = new ControlEntity(uuid, buff, callback);
        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public void sendDualProvideSpeechCmd(SignAndRand signAndRand, String audioFormat,
            IDmaRequestCmdCallback callback) {
        Logger.d(TAG, "sendDualProvideSpeechCmd :: audioFormatStr = " + audioFormat);
        String uuid = CommonUtils.generateShortUuid();
        int dialogId = new Random().nextInt(100) + 1;

        String sign = getSign(signAndRand.isEnableAdvancedSecurity(), signAndRand.getSign(), uuid,
                              Dma.Command.DUALPROVIDE_SPEECH.getNumber(),
                              signAndRand.getSignMethod());


        byte[] buff = new DmaProtocol().dualProvideSpeech(dialogId, uuid, sign,
                                                          signAndRand.getRand(),
                                                          audioFormat);
        // As in the calling-ASR path, the stored id is what sendStopSpeechCmd and sendEndpointCmd
        // will put in their frames.
        dmaContext.setDialogId(dialogId);
        ControlEntity entity = new ControlEntity(uuid, buff, callback);
        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public void sendEndpointCmd(IDmaRequestCmdCallback callback) {
        String uuid = CommonUtils.generateShortUuid();

        byte[] buff = new DmaProtocol().endPointSpeech(dmaContext.getDialogId(), uuid);

        ControlEntity entity = new ControlEntity(uuid, buff, callback);

        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public void sendGetDeviceConfigurationCmd(IDmaRequestCmdCallback callback) {

        if (dmaContext != null) {

            String uuid = CommonUtils.generateShortUuid();
            byte[] buff = new DmaProtocol().getDeviceConfiguration(uuid);
            ControlEntity entity = new ControlEntity(uuid, buff, callback);
            dmaContext.putToPendingControlQueue(entity);
        }
    }

    @Override
    public void sendGetDeviceInfoCmd(IDmaRequestCmdCallback callback) {
        if (dmaContext != null) {
            String uuid = CommonUtils.generateShortUuid();
            byte[] buff = new DmaProtocol().getDeviceInformation(uuid);
            ControlEntity entity = new ControlEntity(uuid, buff, callback);
            dmaContext.putToPendingControlQueue(entity);
        }
    }

    @Override
    public void sendGetStateCmd(FeatureStringType featureType,
            IDmaRequestCmdCallback callback) {
        String uuid = CommonUtils.generateShortUuid();

        // This is the unsigned get-state form. The two trailing nulls fill the rand and sign slots
        // that the signed FeatureBooleanType overload supplies.
        byte[] buff = new DmaProtocol().getState(uuid, featureType, null, null);

        ControlEntity entity = new ControlEntity(uuid, buff, callback);

        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public void sendHeartSocketCmd(IDmaRequestCmdCallback callback) {
        String uuid = CommonUtils.generateShortUuid();

        // Heartbeat is a plain get-state request for DMA_ALIVE. It is the only command in this
        // class flagged with setHeartSocket(true).
        byte[] buff = new DmaProtocol().getState(uuid, FeatureBooleanType.DMA_ALIVE, null, null);

        ControlEntity entity = new ControlEntity(uuid, buff, callback);
        entity.setHeartSocket(true);
        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public void sendIssueMediaControlCmd(Dma.MediaControl val, int mediaId,
            IDmaRequestCmdCallback callback) {
        String uuid = CommonUtils.generateShortUuid();
        byte[] buff = new DmaProtocol().issueMediaControl(uuid, val, mediaId);
        ControlEntity entity = new ControlEntity(uuid, buff, callback);
        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public void sendProvideLocalAudioFileCmd(SignAndRand signAndRand, String audioFormat,
            int audioId, int scene,
            IDmaRequestCmdCallback callback) {
        Logger.d(TAG, "sendProvideLocalAudioFileCmd :: localAudioFileId = " + audioId);
        String uuid = CommonUtils.generateShortUuid();
        // This path also replaces the stored dialog id. A later stop or endpoint command therefore
        // targets the local-audio dialog.
        int dialogId = new Random().nextInt(100) + 1;

        String sign = getSign(signAndRand.isEnableAdvancedSecurity(), signAndRand.getSign(), uuid,
                              Dma.Command.PROVIDE_LOCAL_AUDIO_FILE.getNumber(), signAndRand.getSignMethod());

        byte[] buff =
                new DmaProtocol().provideLocalAudioFile(dialogId, uuid, sign, signAndRand.getRand(),
                                                        audioFormat, audioId, scene);

        dmaContext.setDialogId(dialogId);
        ControlEntity entity = new ControlEntity(uuid, buff, callback);
        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public void sendProvideSpeechCmd(SignAndRand signAndRand, String audioFormatStr,
            String audioSceneStr, IDmaRequestCmdCallback callback) {
        Logger.d(TAG, "sendProvideSpeechCmd :: audioFormatStr = " + audioFormatStr);
        String uuid = CommonUtils.generateShortUuid();
        int dialogId = new Random().nextInt(100) + 1;

        String sign = getSign(signAndRand.isEnableAdvancedSecurity(), signAndRand.getSign(), uuid,
                              Dma.Command.PROVIDE_SPEECH.getNumber(),
                              signAndRand.getSignMethod());

        // Enum valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for null. In either case nothing is queued and the dialog id is
        // left unchanged.
        byte[] buff = new DmaProtocol().provideSpeech(dialogId,
                                                      uuid,
                                                      sign,
                                                      signAndRand.getRand(),
                                                      Dma.AudioFormat.valueOf(audioFormatStr),
                                                      Dma.AudioScene.valueOf(audioSceneStr));

        dmaContext.setDialogId(dialogId);
        ControlEntity entity = new ControlEntity(uuid, buff, callback);
        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public void sendSetStateCmd(FeatureIntegerType featureType, int value,
            IDmaRequestCmdCallback callback) {
        String uuid = CommonUtils.generateShortUuid();

        byte[] buff = new DmaProtocol().setState(uuid, featureType, value);

        ControlEntity entity = new ControlEntity(uuid, buff, callback);

        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public void sendSignPairCmd(IDmaRequestCmdCallback callback) {
        String uuid = CommonUtils.generateShortUuid();
        byte[] buff = new DmaProtocol().signPair(uuid);
        ControlEntity entity = new ControlEntity(uuid, buff, callback);
        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public void sendStopSpeechCmd(IDmaRequestCmdCallback callback) {
        String uuid = CommonUtils.generateShortUuid();

        byte[] buff = new DmaProtocol().stopSpeech(dmaContext.getDialogId(), uuid);

        ControlEntity entity = new ControlEntity(uuid, buff, callback);

        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public void setPacketTransCallback(IOtaPacketTransCallback packetTransCallback) {
        dmaContext.setOtaPacketTransCallback(packetTransCallback);
    }

    @Override
    public void start() {
        // The observer, dispatcher thread and sender thread are started in that order. A Java
        // Thread can be started only once, so a second call throws IllegalThreadStateException.
        requestObserver.start();

        mDataDispatchThread.start();

        mDataSendThread.start();
    }

    @Override
    public void startListen(IDataDecode decode) {
        // The flag and the decoder are set on the dispatcher, which reads them from its own thread
        // while it handles incoming data.
        mDispatcher.setSpeechRunning(true);
        mDispatcher.setDataDecode(decode);
    }


    @Override
    public void stop() {
        Logger.d(TAG, "DmaDataProxy::stop");
        if (requestObserver != null) {
            requestObserver.stop();
            requestObserver = null;
        }

        if (dmaContext != null) {
            // Frames still queued and requests still waiting for acknowledgement are discarded
            // here, before the worker threads are interrupted.
            dmaContext.clearPendingAckQueue();
            dmaContext.clearPendingControlQueue();
        }

        if (mDispatcher != null) {
            mDispatcher.release();
            mDispatcher = null;
        }

        if (mDataDispatchThread != null) {
            mDataDispatchThread.interrupt();
            mDataDispatchThread = null;
        }

        if (mDmaDataSender != null) {
            // The sender object is interrupted as well as its thread, so its loop can end even if
            // it is not blocked in an interruptible wait.
            mDmaDataSender.interrupt();
            mDmaDataSender = null;
        }

        if (mDataSendThread != null) {
            mDataSendThread.interrupt();
            mDataSendThread = null;
        }
    }

    @Override
    public void stopListen() {
        mDispatcher.setSpeechRunning(false);
        mDispatcher.setDataDecode(null);
    }

    @Override
    public void transOtaPacket(byte[] data) {
        // OTA packets carry no uuid or callback. Per-packet progress is reported through the
        // callback registered with setPacketTransCallback.
        byte[] buff = new DmaProtocol().silentOtaPacket(
                data);

        OtaPacketEntity entity = new OtaPacketEntity(buff);
        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public boolean writeData(byte[] buff, int length) {
        // The result is whatever the dispatcher reports for accepting these bytes. It is meant to
        // be called after start(), while the dispatcher is alive.
        return mDispatcher.writeData(buff, length);

    }


    @Override
    public void sendGetStateCmd(FeatureBooleanType type,
            IDmaRequestCmdCallback callback) {
        String uuid = CommonUtils.generateShortUuid();

        byte[] buff = new DmaProtocol().getState(uuid, type, null, null);

        ControlEntity entity = new ControlEntity(uuid, buff, callback);

        dmaContext.putToPendingControlQueue(entity);
    }


    @Override
    public void sendSetStateCmd(FeatureStringType featureType, String value,
            IDmaRequestCmdCallback callback) {
        String uuid = CommonUtils.generateShortUuid();

        byte[] buff = new DmaProtocol().setState(uuid, featureType, value);

        ControlEntity entity = new ControlEntity(uuid, buff, callback);

        dmaContext.putToPendingControlQueue(entity);
    }


    @Override
    public void sendGetStateCmd(FeatureBooleanType featureType, SignAndRand signAndRand,
            IDmaRequestCmdCallback callback) {
        String uuid = CommonUtils.generateShortUuid();

        // The signed variant uses the GET_STATE command number. Rand and sign are written into the
        // frame in place of the nulls used by the unsigned overload.
        String sign = getSign(signAndRand.isEnableAdvancedSecurity(), signAndRand.getSign(), uuid,
                              Dma.Command.GET_STATE.getNumber(),
                              signAndRand.getSignMethod());

        byte[] buff =
                new DmaProtocol().getState(uuid, featureType, signAndRand.getRand(), sign);

        ControlEntity entity = new ControlEntity(uuid, buff, callback);

        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public void sendSetStateCmd(FeatureBooleanType featureType, boolean value,
            IDmaRequestCmdCallback callback) {
        String uuid = CommonUtils.generateShortUuid();

        // The unsigned boolean set-state puts nulls in the rand and sign slots. The overload below
        // fills them from signAndRand.
        byte[] buff = new DmaProtocol().setState(uuid, featureType, value, null, null);

        ControlEntity entity = new ControlEntity(uuid, buff, callback);

        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public void sendSetStateCmd(FeatureBooleanType type, boolean value,
            SignAndRand signAndRand, IDmaRequestCmdCallback callback) {

        String uuid = CommonUtils.generateShortUuid();

        // SET_STATE is the command number used for this signature, matching the frame built on the
        // next statement.
        String sign = getSign(signAndRand.isEnableAdvancedSecurity(), signAndRand.getSign(), uuid,
                              Dma.Command.SET_STATE.getNumber(), signAndRand.getSignMethod());

        byte[] buff = new DmaProtocol().setState(uuid, type, value, signAndRand.getRand(), sign);

        ControlEntity entity = new ControlEntity(uuid, buff, callback);

        dmaContext.putToPendingControlQueue(entity);
    }

    @Override
    public void sendGetStateCmd(FeatureIntegerType featureType,
            IDmaRequestCmdCallback callback) {
        String uuid = CommonUtils.generateShortUuid();

        byte[] buff = new DmaProtocol().getState(uuid, featureType, null, null);

        ControlEntity entity = new ControlEntity(uuid, buff, callback);

        dmaContext.putToPendingControlQueue(entity);
    }


}
