/*
 * Manages one DMA peripheral session, from the Bluetooth link through authentication to feature
 * commands. A ChannelManager carries bytes over BLE or RFCOMM, and a data gateway decodes commands
 * and audio from them; listeners on both feed state into the shared ConnectionStateEngine
 * singleton. Connecting runs in this order: connect, the gateway's version check, a delayed
 * device-information request, the optional BLE-to-RFCOMM switch, then either a check of the stored
 * signature or a new sign pair with cloud verification. Only after that does
 * handleDeviceInformationReceived mark the session connected and query configuration and A2DP
 * state. Errors funnel into onChannelError, which reconnects up to three times before failing and
 * disconnecting.
 */
package com.baidu.duer.dma;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.dma.authentication.DmaAuthenticationManager;
import com.baidu.duer.dma.authentication.interfaces.IAuthenticationCallback;
import com.baidu.duer.dma.authentication.message.PeripheralAuthenticationInfo;
import com.baidu.duer.dma.authentication.message.PhoneAuthenticationInfo;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.ChannelManager;
import com.baidu.duer.dma.channel.ChannelState;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.channel.IChannelManage;
import com.baidu.duer.dma.channel.IProfileStateCallback;
import com.baidu.duer.dma.channel.OnChannelListener;
import com.baidu.duer.dma.data.DmaDataError;
import com.baidu.duer.dma.data.IAudioDataListener;
import com.baidu.duer.dma.data.IDataCustomer;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.dma.DmaCenteralCmdRecievedImp;
import com.baidu.duer.dma.data.dma.DmaDataGatewayManager;
import com.baidu.duer.dma.data.dma.IDataGateway;
import com.baidu.duer.dma.data.dma.IDmaCommand;
import com.baidu.duer.dma.data.dma.OnDmaRecievedCmdCallback;
import com.baidu.duer.dma.data.dma.SignAndRand;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.GetDeviceConfigurationPayload;
import com.baidu.duer.dma.data.payload.GetDeviceInformationPayload;
import com.baidu.duer.dma.data.payload.GetStatePayload;
import com.baidu.duer.dma.data.payload.SetStatePayload;
import com.baidu.duer.dma.data.payload.SignPairPayload;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.dma.model.BaseModel;
import com.baidu.duer.dma.model.IAudioRecognizeStateListener;
import com.baidu.duer.dma.model.IModelStrategy;
import com.baidu.duer.dma.model.PhoneWakeUpModel;
import com.baidu.duer.dma.model.TapModel;
import com.baidu.duer.dma.model.VoiceCommandState;
import com.baidu.duer.dma.model.WaitFollowWakeUpModel;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.utils.ArrayUtil;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.dma.utils.PcmUtils;

import java.io.IOException;

/**
 * Instances come from Builder.build; the constructor creates the channel manager and data gateway
 * at once, so the Builder must already hold a context.
 */
public class DmaDevice {

    /**
     * Receives speech start/stop, state-sync and configuration events posted to the main looper;
     * onRecordingStateChanged is instead called directly on whatever thread the data customer runs
     * on.
     */
    private IDmaCmdListener mDmaCommandListener;
    /**
     * Receives the audio streams and data errors; while it is null, incoming audio is dropped
     * without being buffered.
     */
    private IAudioDataListener mRecorderListener;

    /**
     * Holds the addresses, channel, context and debug mode; exchangeChannel rewrites it, so later
     * connect and reconnect calls use the new channel and address.
     */
    private Builder mBuilder;

    /**
     * Static, so toggling it through any instance turns hex logging of audio chunks on or off for
     * every DmaDevice.
     */
    private static boolean printAudioDataLog = false;

    /**
     * Null until the device-information reply arrives; the heartbeat, log commands, reconnect
     * decision and A2DP handling all check it before use.
     */
    private Dma.DeviceInformation information;

    private Dma.DeviceConfiguration configuration;

    /**
     * Volatile and reassigned to null by disconnect, after which every feature method below logs
     * and returns without sending anything.
     */
    volatile IDataGateway mDataGateway;

    private ChannelManager mChannelManager;

    /**
     * Built from the reported initiator type and set back to null by disconnectDma; initiator
     * types outside the switch in buildDeviceModel leave it unchanged.
     */
    private IModelStrategy mDeviceModel = null;

    private static final String TAG = "DmaDevice";

    /**
     * Bound to the main looper, so listener dispatch, heartbeats, the delayed device-info request,
     * the sign-verify timeout and the OTA retry all run on the main thread.
     */
    private Handler mInnerHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards against scheduling a second heartbeat chain; it is read by the runnable to decide
     * whether to reschedule itself.
     */
    private boolean isHeartbitStarted = false;
    /**
     * Milliseconds between heartbeats; the first beat also waits this long after startHeartSocket.
     */
    private int internalAliveTime = DEFAULT_INTERNAL_ALIVE_TIME;

    /**
     * Counts reconnects triggered by onChannelError; handleDeviceInformationReceived resets it to
     * 0 once a session reaches CONNECTED, so the limit applies per failing streak.
     */
    private int reconnectCount = 0;

    private static final int MAX_RECONNECT_COUNT = 3;

    private static final int DEFAULT_INTERNAL_ALIVE_TIME = 3 * 1000;

    /**
     * Heartbeat loop: each run sends one heartSocket and reposts itself after internalAliveTime
     * while the flag is set; stopHeartSocket clears the flag and removes pending posts, ending the
     * chain.
     */
    private Runnable mInnerRunable = new Runnable() {
        @Override
        public void run() {
            // Reads the gateway through the synchronized getter; if the session has been torn down
            // it is null and the beat is skipped, but the loop keeps rescheduling while the flag
            // stays set.
            IDmaCommand mDataGateway = getDataGateway();
            if (mDataGateway != null) {
                mDataGateway.heartSocket();
                Logger.d(TAG, "start heartSocket");
            }
            if (isHeartbitStarted) {
                mInnerHandler.postDelayed(mInnerRunable, internalAliveTime);
            }
        }
    };

    /**
     * Translates channel-layer events into ConnectionStateEngine states and notifications;
     * registered in initData and unregistered in disconnect, so events after disconnect are not
     * seen.
     */
    private OnChannelListener innerChannelListener = new OnChannelListener() {
        @Override
        public void onDeviceState(BluetoothDevice device, ChannelState state) {
            Logger.d(TAG, "onDeviceState##::" + state);
            // Only acts when the engine holds a connected session; the error 51 is recorded only
            // if no earlier error exists, so the first cause of a failure is the one kept.
            if (ChannelState.BT_CLOSED.equals(state)) {
                if (!ConnectionStateEngine.isEmpty() && ConnectionStateEngine.getInstance().isConnected()) {
                    if (ConnectionStateEngine.getInstance().getConnectContext().getError() == null) {
                        ConnectionStateEngine.getInstance().fail(new DmaError(51, "bluetooth is closed"));
                    }
                    disconnect(false);
                }
            } else if (ChannelState.A2DP_CONNECTED.equals(state)) {
                // Peripherals that report noA2Dp ignore classic audio link changes entirely.
                if (information != null && information.getNoA2Dp()) {
                    return;
                }
                if (!ConnectionStateEngine.isEmpty() && ConnectionStateEngine.getInstance().isConnected()) {
                    DeviceConnectContext context = ConnectionStateEngine.getInstance().getConnectContext();
                    // Events from other devices are filtered out by comparing the exact address
                    // string with the MAC being connected.
                    if (device.getAddress().equals(context.getConnectMac())) {
                        ConnectionStateEngine.getInstance().notify(new DmaNotify(2));
                    }
                }
            } else if (ChannelState.A2DP_DISCONNECTED.equals(state)) {
                if (information != null && information.getNoA2Dp()) {
                    return;
                }
                if (!ConnectionStateEngine.isEmpty() && ConnectionStateEngine.getInstance().isConnected()) {
                    DeviceConnectContext context = ConnectionStateEngine.getInstance().getConnectContext();
                    if (device.getAddress().equals(context.getConnectMac())) {
                        ConnectionStateEngine.getInstance().notify(new DmaNotify(1));
                    }
                }
            } else if (ChannelState.DISCONNECT.equals(state)) {
                // Link loss is handled separately because it may be the planned BLE drop that
                // precedes the switch to RFCOMM.
                onChannelDisconnected();
            } else if (ChannelState.SCO_CONNECT.equals(state)) {
                if (!ConnectionStateEngine.isEmpty() && ConnectionStateEngine.getInstance().isConnected()) {
                    notifyBindState(device, 7);
                }
            } else if (ChannelState.SCO_DISCONNECT.equals(state)) {
                // With no engine instance a SCO drop triggers a plain reconnect, which returns at
                // once if disconnect has already run; otherwise it only forwards bind state 8.
                if (ConnectionStateEngine.isEmpty()) {
                    reconnect();
                } else {
                    if (ConnectionStateEngine.getInstance().isConnected()) {
                        notifyBindState(device, 8);
                    }
                }
            } else if (ChannelState.CONNECTED.equals(state)) {

            } else if (ChannelState.UNBIND.equals(state)) {
                // Bind-state codes 4, 5 and 6 are forwarded through notifyBindState, which drops
                // them unless the device is the one being connected.
                notifyBindState(device, 4);

            } else if (ChannelState.BINDING.equals(state)) {
                notifyBindState(device, 5);

            } else if (ChannelState.BOUND.equals(state)) {
                notifyBindState(device, 6);
            }
        }

        // Channel errors take the same path as gateway and command errors so the retry limit is
        // shared.
        @Override
        public void onError(DmaError error) {
            Logger.e(TAG, "OnChannelListener::" + error.getErrorMessage());
            onChannelError(error);
        }
    };
    /**
     * Set by disconnect and not reset anywhere in this class, so after it is set, reconnect and
     * the cloud-verification callbacks return without acting for the rest of this instance's life.
     */
    private boolean isDisconnectExcuted;

    /**
     * Milliseconds to wait for the signature-verification state reply before reporting
     * SIGN_VERIFY_FAIL.
     */
    private static long CMD_GET_SIGN_PAIR_TIMER_OUT = 5000;
    /**
     * Non-null only while a verification timeout is pending; disconnectDma and
     * onGetSignVerifyState remove and clear it.
     */
    private Runnable waittingGetStateSignPairRunable;
    /**
     * A single reusable retry task; each deferral overwrites its packet, so a retry sends the most
     * recently deferred packet.
     */
    private DelayOtaRunnable mDelayOtaRunnable = new DelayOtaRunnable();

    /**
     * Re-enters sendOtaPacket, which either sends the stored packet if the command queue has
     * drained or defers it for another 10 seconds.
     */
    private class DelayOtaRunnable implements Runnable {
        private byte[] packet;

        @Override
        public void run() {
            Logger.d("silent_ota", "retry send ota packet after 10s");
            sendOtaPacket(packet);
        }

        void updatePacket(byte[] packet) {
            this.packet = packet;
        }
    }

    /**
     * Keeps the builder by reference, so later exchangeChannel changes to it also affect
     * getBleMac, getBtMac and getName.
     */
    public DmaDevice(Builder builder) {
        this.mBuilder = builder;
        initData();
    }

    public void openAudioDataLog() {
        printAudioDataLog = true;
    }

    public void closeAudioDataLog() {
        printAudioDataLog = false;
    }


    /**
     * Wires the listener first and then creates the gateway, whose data observer is handed to the
     * channel manager so inbound bytes reach the gateway.
     */
    private void initData() {
        mChannelManager = new ChannelManager(mBuilder.getContext());
        mChannelManager.registerChannelListener(innerChannelListener);
        initDataGateWay();

    }

    /**
     * PRESS_AND_HOLD and TAP share TapModel; each model gets the current gateway and the
     * stop-speech listener, which posts stop events to mDmaCommandListener.
     */
    private void buildDeviceModel(Dma.InitiatorType initiatorType) {
        switch (initiatorType) {
            case PRESS_AND_HOLD:
            case TAP:
                mDeviceModel = new TapModel(mBuilder.getContext(), getDataGateway(), getStopSpeechListener());
                break;
            case PHONE_WAKEUP:
                mDeviceModel = new PhoneWakeUpModel(mBuilder.getContext(), getDataGateway(), getStopSpeechListener());
                break;
            case WAIT_FOLLOW_WAKEUP:
                mDeviceModel = new WaitFollowWakeUpModel(mBuilder.getContext(), getDataGateway(), getStopSpeechListener());
                break;
            default:
                break;
        }
        Logger.d(TAG, "deviceModel has inited!");
    }

    /**
     * Handles the device-information reply. It stores the information and builds the model before
     * any early return, so both exist even when pairing does not continue. An empty classic MAC
     * stops here with the state left unchanged.
     */
    private void deviceInformationCmdAcked(Dma.DeviceInformation information) {
        Logger.d(TAG, "DMA Command - DeviceInformation::" + information.toString());
        setInformation(information);
        buildDeviceModel(information.getInitiatorType());
        if (TextUtils.isEmpty(information.getClassicBluetoothMac())) {
            Logger.e(TAG, "information.getClassicBluetoothMac() is null ");
            return;
        }
        // 检查Transports是否包含蓝牙双连接, 然后判断   getNoA2Dp字段不置位, 并且当前处于 ble模式
        if (exchangeTransport(information)) return;
        // Only the "ble" debug mode bonds the classic address here; in "default" mode an
        // RFCOMM-capable device has already been diverted by exchangeTransport above.
        if (!information.getNoA2Dp() && "ble".equals(mBuilder.getDebugConnectMode())) {
            getChannelManage().pair(information.getClassicBluetoothMac());
        }
        Channel channel = getChannelManage().getCurrentChannel();
        Logger.d(TAG, "current Channel::" + channel);
        // The pairing state set here is what handleDeviceInformationReceived later checks before
        // moving to CONNECTED.
        if (Channel.BLE.equals(channel)) {
            ConnectionStateEngine.getInstance().setState(ConnectionState.PAIRING_BLE);
        } else if (Channel.RFCOMM.equals(channel)) {
            ConnectionStateEngine.getInstance().setState(ConnectionState.PAIRING_RFCOMM);
        }
        // Continues with authentication; the rest of connecting resumes in the sign-verify or
        // sign-pair reply callbacks.
        signPairToPeripheral(mBuilder.getContext());
    }

    /*
        如果 是  rfcomm方式，不要进行配对操作， 应该拿到双连接的地址，然后进行连接，更新builer 即可
     */
    private boolean exchangeTransport(Dma.DeviceInformation information) {
        // Example: a device listing BLUETOOTH_RFCOMM, reached over BLE in "default" mode, gets
        // state DISCONNETING_BLE and its BLE link closed; the resulting DISCONNECT event reaches
        // onChannelDisconnected, which calls exchangeChannel with this classic MAC and RFCOMM.
        // Returns true only in that case, and the caller then stops.
        String classicMac = information.getClassicBluetoothMac().toUpperCase();
        Channel currentChannel = getChannelManage().getCurrentChannel();
        if (information.getSupportedTransportsList().contains(Dma.Transport.BLUETOOTH_RFCOMM)) { // 支持双连接
            if (!TextUtils.isEmpty(classicMac)) {
                if (Channel.BLE.equals(currentChannel) && "default".equals(mBuilder.getDebugConnectMode())) {
                    ConnectionStateEngine.getInstance().setState(ConnectionState.DISCONNETING_BLE);
                    disconnectDma(); //关闭ble后咱们自己内部也会调用一次disconnect
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Synchronized with getDataGateway so readers see a fully built gateway; the ack wait time
     * comes from the builder and is 0 if setCmdRequestWaittingAckTime was never called.
     */
    private synchronized void initDataGateWay() {
        Logger.e(TAG, "初始化DmaDataGatewayManager");
        mDataGateway = new DmaDataGatewayManager.Builder()
                .setRequestWaittingAckTime(mBuilder.getCmdRequestWaittingAckTime())
                .setCenteralResponse(new DmaCenteralCmdRecievedImp(getDmaRecievedCmdCallback()))
                .setDataCustomer(getDataCustomer())
                .build();
        // Without this the channel would receive bytes with nowhere to deliver them.
        mChannelManager.setChannelDataObsever(mDataGateway.getDataObserver());
    }

    /**
     * Bridges the gateway to the outside: outgoing bytes go to the channel, and decoded audio and
     * errors go to the listeners.
     */
    private IDataCustomer getDataCustomer() {
        return new IDataCustomer() {
            @Override
            public void onDataError(DmaDataError mError) {
                if (mRecorderListener != null) mRecorderListener.onDataError(mError);
            }

            // A failed write becomes a channel error with code 16 on BLE or 54 on RFCOMM; any
            // other channel keeps 0, and with no current channel the failure is dropped silently.
            @Override
            public void sendCommand(byte[] data) {

                if (mChannelManager != null) {
                    boolean result = mChannelManager.sendDataToChannel(data);
                    if (!result) {
                        Channel channel = mChannelManager.getCurrentChannel();
                        if (channel == null) return;
                        int errorCode = 0;
                        if (Channel.BLE.equals(channel)) {
                            errorCode = 16;
                        } else if (Channel.RFCOMM.equals(channel)) {
                            errorCode = 54;
                        }
                        onChannelError(new DmaError(errorCode, "spp send command error"));
                    }
                }
            }

            // Same failure handling as sendCommand except RFCOMM uses code 68, so command and
            // bulk-data failures can be told apart.
            @Override
            public void transData(byte[] data) {
                if (mChannelManager != null) {
                    boolean result = mChannelManager.sendDataToChannel(data);
                    if (!result) {
                        Channel channel = mChannelManager.getCurrentChannel();
                        if (channel == null) return;
                        int errorCode = 0;
                        if (Channel.BLE.equals(channel)) {
                            errorCode = 16;
                        } else if (Channel.RFCOMM.equals(channel)) {
                            errorCode = 68;
                        }
                        onChannelError(new DmaError(errorCode, "spp trans data error"));
                    }
                }
            }

            // Hex logging happens only when the static flag is on, because this runs for every
            // audio chunk; the logged size is the array length, not the length argument.
            @Override
            public void onAudioData(byte[] data, int length) throws IOException {
                if (mRecorderListener != null) {
                    if (printAudioDataLog)
                        Logger.d(TAG, "receive AudioData:: onAudioData size ::" + data.length + " onAudioData::" + ArrayUtil.toHex(data));
                    mRecorderListener.onAudioData(data, length);
                }
            }

            // Left beam audio is passed through unchanged, under the same listener and logging
            // rules as onAudioData.
            @Override
            public void onBeamDataLeft(byte[] data, int length) throws IOException {
                if (mRecorderListener != null) {
                    if (printAudioDataLog)
                        Logger.d(TAG, "receive AudioData:: onBeamDataLeft size ::" + data.length + " onAudioData::" + ArrayUtil.toHex(data));
                    mRecorderListener.onBeamDataLeft(data, length);
                }
            }

            // Right beam audio is passed through the same way; unlike the other two stream
            // callbacks it declares no IOException.
            @Override
            public void onBeamDataRight(byte[] data, int length) {
                if (mRecorderListener != null) {
                    if (printAudioDataLog)
                        Logger.d(TAG, "receive AudioData:: onBeamDataRight size ::" + data.length + " onAudioData::" + ArrayUtil.toHex(data));
                    mRecorderListener.onBeamDataRight(data, length);
                }
            }

            // Secondary audio stream, forwarded the same way.
            @Override
            public void onAudioSecData(byte[] data, int length) {
                if (mRecorderListener != null) {
                    if (printAudioDataLog)
                        Logger.d(TAG, "receive AudioData:: onAudioSecData size ::" + data.length + " onAudioData::" + ArrayUtil.toHex(data));
                    mRecorderListener.onAudioSecData(data, length);
                }
            }

            // Called directly rather than posted to the main looper, unlike the other
            // command-listener events.
            @Override
            public void onRecordingStateChanged(boolean isRecording) {
                if (mDmaCommandListener != null) {
                    mDmaCommandListener.onRecordingStateChanged(isRecording);
                }
            }

            // Gateway errors enter the shared retry and fail policy.
            @Override
            public void onError(DmaError error) {
                onChannelError(error);
            }

        };
    }


    /**
     * Handles commands the peripheral initiates; listener calls are posted to the main looper,
     * while gateway work runs on the calling thread.
     */
    private OnDmaRecievedCmdCallback getDmaRecievedCmdCallback() {

        return new OnDmaRecievedCmdCallback() {
            // If a speech stream is already running under a TapModel, the model is switched to
            // continuous recognition instead of restarting listening; otherwise listening starts
            // with the device's speech settings.
            @Override
            public void onStartSpeechReceived(Dma.StartSpeech startSpeech) {
                Logger.d(TAG, "DMA Command - StartSpeech");
                if (startSpeech == null) {
                    Logger.e(TAG, " StartSpeech  startSpeech == null");
                    return;
                }
                // Captured as final so the posted runnable can pass it and its prompt-tone flag to
                // the listener.
                final Dma.SpeechInitiator initiator = startSpeech.getInitiator();
                Logger.d(TAG, "Dma.SpeechInitiator:" + initiator.getType());

                Dma.SpeechSettings settings = startSpeech.getSettings();

                if (getDataGateway().isSpeechStreamRunning() && mDeviceModel instanceof TapModel) {
                    Logger.d(TAG, "#onStartSpeechReceived:: ContinuousAsr happened!!!");
                    ((TapModel) mDeviceModel).setContinuousAsr(true);
                } else {
                    getDataGateway().startListen(settings);
                }

                // getDeviceModel is read when the runnable runs, so a disconnect in between
                // delivers a null model.
                mInnerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDmaCommandListener != null) {
                            mDmaCommandListener.onStartSpeechReceived(getDeviceModel(), initiator, initiator.getPlayPromptTone());
                        }
                    }
                });
            }

            @Override
            public void onStopSpeechReceived() {
                Logger.d(TAG, "DMA Command - StopSpeech");
                mInnerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDmaCommandListener != null) {
                            mDmaCommandListener.onStopSpeechReceived(getDeviceModel());
                        }
                    }
                });
            }

            // Forwards device-pushed state changes to the listener on the main thread.
            @Override
            public void onSynchronizeState(final Dma.State state) {
                mInnerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDmaCommandListener != null) {
                            mDmaCommandListener.onSynchronizeState(state);
                        }
                    }
                });
            }

            // Wraps the protocol error code in a DmaError with code 39 so onChannelError can
            // recognise SIGN_VERIFY_FAIL and NOT_IN_PAIR_MODE.
            @Override
            public void onDmaError(String errorMessage, Dma.ErrorCode errorCode) {
                Logger.d(TAG, "onDmaError::" + errorCode.name());
                onChannelError(new DmaError(39, errorCode, "cmd resp error,dmaErrorCode= " + errorCode.toString()));
            }

            // Proceeds only if the engine is still connecting over the current channel, then moves
            // to GETTING_DEVICE_INFO and requests device information after 500 ms; the flag
            // argument is only logged.
            @Override
            public void onVersionVerify(boolean isVersionCompared) {
                Logger.d(TAG, "onVersionVerify::" + isVersionCompared);
                if (getChannelManage() == null) return;
                Channel channel = getChannelManage().getCurrentChannel();

                if (Channel.BLE.equals(channel)) {
                    if (!ConnectionStateEngine.getInstance().isConnectingByBle()) {
                        return;
                    }
                    ConnectionStateEngine.getInstance().setState(ConnectionState.GETTING_DEVICE_INFO_BLE);
                } else if (Channel.RFCOMM.equals(channel)) {
                    if (!ConnectionStateEngine.getInstance().isConnectingByRfcomm()) {
                        return;
                    }
                    ConnectionStateEngine.getInstance().setState(ConnectionState.GETTING_DEVICE_INFO_RFCOMM);
                }

                // Created once and reused so disconnectDma can cancel a pending request through
                // removeCallbacks.
                if (getDeviceInformationRunnable == null) {
                    getDeviceInformationRunnable = new Runnable() {
                        @Override
                        public void run() {
                            Logger.d(TAG, "postDelayed excute sendGetDeviceInfoCmd");
                            if (getDataGateway() != null) {
                                getDataGateway().getDeviceInformation(getDmaRequestCmdCallback());
                            }
                        }
                    };
                }
                mInnerHandler.postDelayed(getDeviceInformationRunnable, 500);
            }
        };
    }

    /**
     * Lazily created device-info request; kept in a field only so it can be cancelled.
     */
    private Runnable getDeviceInformationRunnable;


    /**
     * Shared reply handler for the device-info, configuration and sign-pair requests; it routes by
     * payload type and ignores any other payload.
     */
    private IDmaRequestCmdCallback getDmaRequestCmdCallback() {
        return new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload payload) {
                if (payload instanceof GetDeviceInformationPayload) {
                    GetDeviceInformationPayload getDeviceInformationPayload = (GetDeviceInformationPayload) payload;
                    Dma.DeviceInformation information = getDeviceInformationPayload.getDeviceInformation();
                    deviceInformationCmdAcked(information);
                } else if (payload instanceof GetDeviceConfigurationPayload) {
                    Logger.d(TAG, "DMA Command - DeviceConfiguration:::" + configuration);
                    GetDeviceConfigurationPayload deviceConfigurationPayload = (GetDeviceConfigurationPayload) payload;
                    Dma.DeviceConfiguration configuration = deviceConfigurationPayload.getDeviceConfiguration();
                    setConfiguration(configuration);
                } else if (payload instanceof SignPairPayload) {
                    SignPairPayload signPairPayload = (SignPairPayload) payload;
                    onSignPairAckRecieved(signPairPayload.getPairInformation());
                }
            }
        };
    }

    /**
     * Reads the verification result from the boolean value of the returned state; payloads other
     * than GetStatePayload are ignored.
     */
    private IDmaRequestCmdCallback getSignVerifyRequestCmdCallback() {
        return new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload payload) {
                if (payload instanceof GetStatePayload) {
                    GetStatePayload getStatePayload = (GetStatePayload) payload;
                    Dma.State state = getStatePayload.getState();
                    boolean signResult = state.getBoolean();
                    onGetSignVerifyState(signResult);
                }
            }
        };
    }

    /**
     * Lets a model end a speech turn on its own; the stop reaches the listener with that model on
     * the main thread.
     */
    private BaseModel.OnStopSpeechListener getStopSpeechListener() {
        return new BaseModel.OnStopSpeechListener() {
            @Override
            public void onStopSpeech(final IModelStrategy model) {
                mInnerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDmaCommandListener != null) {
                            mDmaCommandListener.onStopSpeechReceived(model);
                        }
                    }
                });
            }
        };
    }

    /**
     * Final connecting stage. BQB test mode jumps straight to CONNECTED, skipping configuration
     * and A2DP checks. Otherwise it acts only while pairing, so repeated calls after connecting do
     * nothing. The initiatorType argument is only logged.
     */
    private void handleDeviceInformationReceived(Dma.InitiatorType initiatorType) {
        Logger.d(TAG, "handleDeviceInformationReceived：：" + initiatorType);
        if (Constant.isBQBTestMode) {
            ConnectionStateEngine.getInstance().setState(ConnectionState.CONNECTED);
            return;
        }
        if (!(ConnectionStateEngine.getInstance().isPairingByBle() || ConnectionStateEngine.getInstance().isPairingByRfcomm())) {
            return;
        }
        // A successful connect clears the retry counter, so each new failure streak gets a fresh
        // three attempts.
        reconnectCount = 0;
        ConnectionStateEngine.getInstance().setState(ConnectionState.CONNECTED);

        if (getDataGateway() != null) {
            getDataGateway().getDeviceConfiguration(getDmaRequestCmdCallback());
        }
        // Phone wake-up devices are sent the cached query audio format with scene "SCENE_QUERY"
        // right after connecting.
        if (getDeviceModel() instanceof PhoneWakeUpModel) {
            getDeviceModel().provideSpeech(AudioformatCache.getInstance().getAudioformatQuery(), "SCENE_QUERY");
        }
        // Devices without A2DP get notification 3 and skip the profile query; the others get 2 or
        // 1 depending on the A2DP state of the classic MAC.
        if (information.getNoA2Dp() == true) {
            Logger.d(TAG, "information.getNoA2Dp");
            ConnectionStateEngine.getInstance().notify(new DmaNotify(3));
            return;
        }

        getChannelManage().getA2dpConnectState(information.getClassicBluetoothMac(), new IProfileStateCallback() {
            @Override
            public void onConnected(BluetoothDevice device) {
                Logger.d(TAG, "onConnected");
                ConnectionStateEngine.getInstance().notify(new DmaNotify(2));
            }

            @Override
            public void onNotConnected(BluetoothDevice device) {
                Logger.e(TAG, "onNotConnected");
                ConnectionStateEngine.getInstance().notify(new DmaNotify(1));
            }

            @Override
            public void onDisconnect() {
                ConnectionStateEngine.getInstance().notify(new DmaNotify(1));
            }
        });
    }

    /**
     * Connects without shielding classic Bluetooth.
     */
    public void connect() {
        connect(false);
    }

    /**
     * Selects the MAC that matches the builder's channel and records it with the CONNECTING state
     * before opening the link, so channel callbacks can match events against it. A null channel
     * only logs, and channels other than RFCOMM and BLE do nothing.
     */
    public void connect(boolean shieldBt) {
        if (mChannelManager != null) {
            if (mBuilder.getChannel() == null) {
                Logger.e(TAG, "mBuilder.getChannel() can not null");
                return;
            }
            if (Channel.RFCOMM.equals(mBuilder.getChannel())) {
                ConnectionStateEngine.getInstance().setConnectInfo(mBuilder.getBtMac(), Channel.RFCOMM);
                ConnectionStateEngine.getInstance().setState(ConnectionState.CONNECTING_RFCOMM);
                mChannelManager.connect(mBuilder.getBtMac(), mBuilder.getChannel(), shieldBt);
            } else if (Channel.BLE.equals(mBuilder.getChannel())) {
                ConnectionStateEngine.getInstance().setConnectInfo(mBuilder.getBleMac(), Channel.BLE);
                ConnectionStateEngine.getInstance().setState(ConnectionState.CONNECTING_BLE);
                mChannelManager.connect(mBuilder.getBleMac(), mBuilder.getChannel(), shieldBt);
            }
        }
    }

    /**
     * 切换连接通道：校验并更新 Builder 中的地址与通道后重新连接
     */
    public void exchangeChannel(String freeMac, Channel channel) {
        // An empty MAC or a null channel is rejected before the builder is touched.
        if (TextUtils.isEmpty(freeMac) || channel == null) {
            Logger.e(TAG, "exchangeChannel mac2 is null or channel is null");
            return;
        }
        // 两个channel一样没有必要切换
        if (mBuilder.getChannel().equals(channel)) {
            Logger.e(TAG, "exchangeChannel channel is same whit current!");
            return;
        }

        Logger.d(TAG, "mac2:::" + freeMac);
        // The address check ignores letter case, so "aa:bb" matches "AA:BB"; a different non-empty
        // stored address makes the switch abort with the builder unchanged.
        if (Channel.RFCOMM.equals(channel)) {
            // RFCOMM  需要和双连接关联
            if (!TextUtils.isEmpty(mBuilder.getBtMac()) && !mBuilder.getBtMac().toLowerCase().equals(freeMac.toLowerCase())) {
                Logger.e(TAG, "mBuilder.getBtMac() is not empty,so you must be check the channel and mac again :: " + mBuilder.getBtMac());
                return;
            }
            mBuilder.setBtMac(freeMac);
        } else if (Channel.BLE.equals(channel)) {
            if (!TextUtils.isEmpty(mBuilder.getBleMac()) && !mBuilder.getBleMac().toLowerCase().equals(freeMac.toLowerCase())) {
                Logger.e(TAG, "mBuilder.getBleMac() is not empty,so you must be check the channel and mac again");
                return;
            }
            mBuilder.setBleMac(freeMac);
        }
        // The channel is updated only after the address passed its check, so connect reads a
        // consistent pair.
        mBuilder.setChannel(channel);
        connect();
    }

    /**
     * Full teardown that also removes the stored signature and unbonds the classic address.
     */
    public void disconnect() {
        disconnect(true);
    }

    /**
     * Marks the instance as disconnected first so in-flight reconnects and cloud callbacks stop,
     * sets DESTROYED, optionally forgets pairing, then closes the link and gateway. Nothing here
     * recreates the gateway or re-registers the listener, so a later connect lacks both.
     */
    public void disconnect(boolean unpair) {
        isDisconnectExcuted = true;
        Logger.d(TAG, "disconnect, needUnPair::" + unpair);
        ConnectionStateEngine.getInstance().setState(ConnectionState.DESTROYED);

        if (unpair) {
            removeSignPairInfo();
        }
        // Unbonding needs a classic address from the builder; with only a BLE address nothing is
        // unpaired here.
        if (!TextUtils.isEmpty(mBuilder.getBtMac()) && unpair) {
            mChannelManager.unPair(mBuilder.getBtMac());
        }
        disconnectDma();
        mDataGateway = null;
        Logger.d(TAG, "unregisterChannelListener");
        // Unregistering after disconnectDma keeps the DISCONNECT event caused by this teardown
        // from reaching onChannelDisconnected.
        mChannelManager.unregisterChannelListener(innerChannelListener);
        mChannelManager.release();
    }

    /**
     * No-op before device information arrives, when the device disables heartbeats, or when a loop
     * already runs; the first beat comes after internalAliveTime, 3000 ms by default.
     */
    public synchronized void startHeartSocket() {
        if (information == null || information.getDisableHeartBeat()) {
            return;
        }
        if (isHeartbitStarted) {
            return;
        }

        Logger.i(TAG, "startHeartSocket");
        isHeartbitStarted = true;
        mInnerHandler.postDelayed(mInnerRunable, internalAliveTime);
    }

    /**
     * Safe to call repeatedly; removing callbacks also drops a beat that was already queued.
     */
    public synchronized void stopHeartSocket() {
        Logger.i(TAG, "stopHeartSocket");
        isHeartbitStarted = false;
        mInnerHandler.removeCallbacks(mInnerRunable);
    }

    /**
     * Reports false once the gateway has been released.
     */
    public boolean isRecording() {
        if (mDataGateway != null) {
            return mDataGateway.isSpeechStreamRunning();
        }
        return false;
    }

    /**
     * Stores first so the listener sees the new configuration when the posted callback runs.
     */
    public void setConfiguration(Dma.DeviceConfiguration configuration) {
        this.configuration = configuration;
        mInnerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDmaCommandListener != null) {
                    mDmaCommandListener.onConfigurationReceived();
                }
            }
        });
    }

    public Dma.DeviceConfiguration getConfiguration() {
        return configuration;
    }

    public void setInformation(Dma.DeviceInformation information) {
        this.information = information;
    }

    public Dma.DeviceInformation getInformation() {
        return information;
    }

    /**
     * Null before device information arrives, since the model and initiator come from that reply.
     */
    public Dma.InitiatorType getInitiatorType() {
        if (information != null) {
            return information.getInitiatorType();
        } else {
            Logger.e(TAG, "information.getInitiatorType() == null");
            return null;
        }
    }

    /**
     * Delegates to the DmaAuthenticationManager singleton, so the setting is shared by all
     * devices.
     */
    public boolean isFirmwareDebug() {
        return DmaAuthenticationManager.getInstance().isFirmwareDebug();
    }

    public void setFirmwareDebug(boolean isFirmwareDebug) {
        DmaAuthenticationManager.getInstance().setFirmwareDebug(isFirmwareDebug);
    }

    /**
     * Replacing the listener takes effect on the next audio chunk; null stops delivery.
     */
    public void setAudioDataListener(IAudioDataListener listener) {
        this.mRecorderListener = listener;
    }

    public void setOnDmaCommandListener(IDmaCmdListener listener) {
        this.mDmaCommandListener = listener;
    }

    /**
     * Aborts recognition on the model and drops buffered PCM; nothing happens before a model
     * exists.
     */
    public void onDcsErrorAppeared() {
        if (mDeviceModel == null) {
            return;
        }
        mDeviceModel.cancelRecognize();
        if (getDataGateway() != null) {
            getDataGateway().clearCachePcmData();
        }
    }

    /**
     * The model decides which callback fires; cancel and end both discard buffered PCM, while
     * start needs no action.
     */
    public void onDialogStateChanged(Dma.SpeechState state) {
        if (mDeviceModel == null) {
            return;
        }
        mDeviceModel.notifyDialogState(state, new IAudioRecognizeStateListener() {
            @Override
            public void startRecognize() {
            }

            @Override
            public void cancelRecognize() {
                Logger.d(TAG, "cancelRecognize");
                if (getDataGateway() != null) {
                    getDataGateway().clearCachePcmData();
                }
            }

            @Override
            public void endRecognize() {
                Logger.d(TAG, "endRecognize");
                if (getDataGateway() != null) {
                    getDataGateway().clearCachePcmData();
                }
            }


        });

    }

    public IModelStrategy getDeviceModel() {
        return mDeviceModel;
    }

    /**
     * Synchronized to match initDataGateWay; returns null after disconnect, which is what the
     * feature methods test for.
     */
    public synchronized IDataGateway getDataGateway() {
        return mDataGateway;
    }

    /**
     * Central error policy, synchronized because errors arrive from channel, gateway and timer
     * threads. The first error of a session is kept in the context. SIGN_VERIFY_FAIL is only
     * recorded. NOT_IN_PAIR_MODE fails and disconnects at once. Other errors retry while the count
     * is below three and Bluetooth is connected, then fail with the first recorded error.
     */
    private synchronized void onChannelError(final DmaError error) {
        Logger.e(TAG, "onChannelError::::" + error.toString());
        Logger.e(TAG, "onChannelError::::currentThread=" + Thread.currentThread().getName());
        Logger.e(TAG, "onChannelError::::" + ConnectionStateEngine.getInstance().getState());

        if (ConnectionStateEngine.isEmpty()) {
            return;
        }

        DeviceConnectContext context = ConnectionStateEngine.getInstance().getConnectContext();
        if (context.getError() == null) {
            context.fail(error);
        }

        // A verification failure records the error and returns without reconnecting or
        // disconnecting.
        if (Dma.ErrorCode.SIGN_VERIFY_FAIL.equals(error.getDmaError())) {
            return;
        }

        if (Dma.ErrorCode.NOT_IN_PAIR_MODE.equals(error.getDmaError())) {
            if (context.getError() != null) {
                ConnectionStateEngine.getInstance().fail(context.getError());
            } else {
                ConnectionStateEngine.getInstance().fail(error);
            }
            Logger.d(TAG, "onChannelError:::: goto disconnect1");
            disconnect(false);
            return;
        }

        // Example: errors arriving with counts 0, 1 and 2 each trigger a reconnect; the fourth,
        // with count 3, fails the session and disconnects without unpairing.
        if (reconnectCount < MAX_RECONNECT_COUNT && information != null
                && getChannelManage() != null
                && getChannelManage().isBTConnected(getChannelManage().getCurrentDevice())) {
            reconnectCount++;
            Logger.d(TAG, "try to reconnect:::" + reconnectCount);
            //训练音频模式下
            if (PcmUtils.getInstant().isWakeUpTrainingModel(mBuilder.getContext())) {
                if (getChannelManage() != null && !getChannelManage().isScoConnected()) {
                    reconnect(true);
                }
                return;
            }

            // The count still rises while SCO audio is connected, but no reconnect is started
            // then.
            if (getChannelManage() != null && !getChannelManage().isScoConnected()) {
                reconnect(true);
            }

        } else {
            if (context.getError() != null) {
                ConnectionStateEngine.getInstance().fail(context.getError());
            } else {
                ConnectionStateEngine.getInstance().fail(error);
            }
            Logger.d(TAG, "onChannelError:::: goto disconnect2");
            disconnect(false);
        }
    }

    /**
     * Needs device information for the key of classic MAC, serial and product ID; storage errors
     * are logged and not rethrown so teardown continues.
     */
    private void removeSignPairInfo() {
        if (information != null) {
            try {
                DmaAuthenticationManager.getInstance().removeSignPairInfo(mBuilder.getContext(), information.getClassicBluetoothMac(), information.getSerialNumber(), information.getProductId());
            } catch (Exception e) {
                Logger.e(TAG, "removeSignPairInfo", e);
            }
        }
    }

    /**
     * A drop of BLE during the planned transport switch reconnects over RFCOMM to the classic MAC
     * instead of tearing down; any other disconnect stops the heartbeat and closes the gateway.
     */
    private void onChannelDisconnected() {
        if (getInformation() != null && getInformation().getSupportedTransportsList().contains(Dma.Transport.BLUETOOTH_RFCOMM)) { // 支持双连接
            if ("default".equals(mBuilder.getDebugConnectMode()) && ConnectionStateEngine.getInstance().isDisConnectingByBle()) {
                String classicMac = getInformation().getClassicBluetoothMac().toUpperCase();
                exchangeChannel(classicMac, Channel.RFCOMM);
                return;
            }
        }
        stopHeartSocket();
        if (mDataGateway != null) mDataGateway.disconnect();
    }

    /**
     * Cancels the pending verification timeout and device-info request, clears authentication
     * state, stops the heartbeat, closes link and gateway, and drops the model. DESTROYED is
     * withheld while BLE is being dropped for the switch, so the DISCONNECT handler can still see
     * that state.
     */
    public void disconnectDma() {
        Logger.d(TAG, "DmaDevice#disconnectDma");
        if (waittingGetStateSignPairRunable != null) {
            mInnerHandler.removeCallbacks(waittingGetStateSignPairRunable);
            waittingGetStateSignPairRunable = null;
        }
        DmaAuthenticationManager.getInstance().clear();
        if (getDeviceInformationRunnable != null) {
            mInnerHandler.removeCallbacks(getDeviceInformationRunnable);
        }
        stopHeartSocket();
        if (mChannelManager != null) mChannelManager.disconnect();
        if (mDataGateway != null) mDataGateway.disconnect();
        mDeviceModel = null;
        if (!ConnectionStateEngine.getInstance().isDisConnectingByBle()) {
            ConnectionStateEngine.getInstance().setState(ConnectionState.DESTROYED);
        }
    }

    /**
     * Reconnect without shielding classic Bluetooth.
     */
    private synchronized void reconnect() {
        reconnect(false);
    }

    /**
     * 当出现错误的时候，尝试重连
     */
    private synchronized void reconnect(boolean shieldBT) {
        // Reuses the builder's current channel and MAC; ConnectionStateEngine.cloneObj runs
        // between teardown and the new connect, which then sets the CONNECTING state.
        if (isDisconnectExcuted) {
            return;
        }
        Logger.d(TAG, "reconnect()");
        disconnectDma();
        ConnectionStateEngine.cloneObj();
        connect(shieldBT);
    }

    /***
     *  蓝牙层上层逻辑使用，
     *  通知蓝牙当前的bind态
     */
    private void notifyBindState(BluetoothDevice device, int state) {
        // Forwards the bind state only for the MAC being connected, and puts that address on the
        // notification.
        DeviceConnectContext context = ConnectionStateEngine.getInstance().getConnectContext();

        if (!TextUtils.isEmpty(device.getAddress()) && device.getAddress().equals(context.getConnectMac())) {
            Logger.d(TAG, "notifyBindState::" + state);
            DmaNotify notify = new DmaNotify(state);
            notify.setConnectMac(device.getAddress());
            ConnectionStateEngine.getInstance().notify(notify);
        }
    }

    /**
     * Returns without a reply when no model exists; the model must be a BaseModel, and a null
     * callback is tolerated by the wrapper.
     */
    public void postGetBtVoiceCmdBootState(final IDmaRequestCmdCallback callback) {
        if (getDeviceModel() == null) {
            return;
        }
        ((BaseModel) getDeviceModel()).postGetBtVoiceCmdBootState(new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload payload) {
                if (callback != null) {
                    callback.callback(payload);
                }
            }
        });
    }

    /**
     * Like every feature call below, it logs and returns without invoking the callback when the
     * gateway is gone, so callers receive no reply after disconnect.
     */
    public void getLeftTapSetting(final IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getLeftTapSetting: getDataGateway is null ");
            return;
        }
        this.getDataGateway().getState(FeatureIntegerType.SEND_LEFT_TAP_SETTING, callback);
    }

    /**
     * Reads the right-side value of the tap-setting feature used by sendRightTapSetting.
     */
    public void getRightTapSetting(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getLeftTapSetting: getDataGateway is null ");
            return;
        }
        this.getDataGateway().getState(FeatureIntegerType.SEND_RIGHT_TAP_SETTING, callback);
    }

    /**
     * Writes the left tap setting; the same feature key serves both reading and writing.
     */
    public void sendLeftTapSetting(int to, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "sendLeftTapSetting:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().setState(FeatureIntegerType.SEND_LEFT_TAP_SETTING, to, callback);
    }

    public void sendRightTapSetting(int to, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "sendLeftTapSetting:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().setState(FeatureIntegerType.SEND_RIGHT_TAP_SETTING, to, callback);
    }

    /**
     * Reads a boolean feature state; the reply reaches the callback as a payload from the gateway.
     */
    public void getLeftIsInEar(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getLeftIsInEar:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().getState(FeatureBooleanType.LEFT_IS_IN_EAR, callback);
    }

    public void getRightIsInEar(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getRightIsInEar:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().getState(FeatureBooleanType.RIGHT_IS_IN_EAR, callback);
    }

    /**
     * Hold features are integers, read and written under the same TWS_HOLD keys.
     */
    public void getLeftHold(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getLeftHold:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().getState(FeatureIntegerType.TWS_HOLD_LEFT, callback);
    }

    public void getRightHold(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getRightHold:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().getState(FeatureIntegerType.TWS_HOLD_RIGHT, callback);
    }

    public void setLeftHold(int to, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "setLeftHold:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().setState(FeatureIntegerType.TWS_HOLD_LEFT, to, callback);
    }

    /**
     * Writes the noise-control setting; getTwsAncSetting reads the same key.
     */
    public void setTwsAncSetting(int to, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "setTwsAncSetting:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().setState(FeatureIntegerType.TWS_ANC_SETTINGS, to, callback);
    }

    public void getTwsAncSetting(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getTwsAncSetting:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().getState(FeatureIntegerType.TWS_ANC_SETTINGS, callback);
    }

    public void setRightHold(int to, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "setRightHold:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().setState(FeatureIntegerType.TWS_HOLD_RIGHT, to, callback);
    }


    /**
     * Per-side play state of the find voice, while sendFindTwsPlay toggles it with one flag.
     */
    public void getLeftFindTWSVoicePlaying(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getLeftFindTWSVoicePlaying:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().getState(FeatureBooleanType.FIND_VOICE_LEFT_PLAYING, callback);
    }

    public void getRightFindTWSVoicePlaying(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getLeftFindTWSVoicePlaying:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().getState(FeatureBooleanType.FIND_VOICE_RIGHT_PLAYING, callback);
    }

    /**
     * Starts or stops the find voice through the PLAY_FIND_VOICE flag.
     */
    public void sendFindTwsPlay(boolean enable, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "sendFindTwsPlay:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().setState(FeatureBooleanType.PLAY_FIND_VOICE, enable, callback);
    }


    /**
     * Reads and writes share the NEW_FEATURE_TTS_SETTING key.
     */
    public void getNewFeatureTtsState(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getNewFeatureTtsState:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().getState(FeatureBooleanType.NEW_FEATURE_TTS_SETTING, callback);
    }


    public void setNewFeatureTtsState(boolean enable, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "setNewFeatureTtsState:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().setState(FeatureBooleanType.NEW_FEATURE_TTS_SETTING, enable, callback);
    }


    /**
     * Flags the start or end of the fit-detection scene to the peripheral.
     */
    public void sendFitDetectionStart(boolean start, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "sendFitDetectionStart:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().setState(FeatureBooleanType.TWS_FIT_DETECTION_SCENE_NOTIFY, start, callback);
    }


    /**
     * Also requires the device to report log support; when it does not, only an error is logged
     * and the callback is never called.
     */
    public void getFirmwareLog(long startOffset, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getFirmwareLog:: getDataGateway is null ");
            return;
        }
        if (information != null && information.getSupportLog()) {
            this.getDataGateway().getFirmwareLog(startOffset,
                    new IDmaRequestCmdCallback() {
                        @Override
                        public void callback(BasePayload mBasePayload) {
                            if (callback != null) {
                                callback.callback(mBasePayload);
                            }
                        }
                    });
        } else {
            Logger.e(TAG, "getFirmwareLog:: Don't Support Log ");
        }
    }

    /**
     * Same log-support requirement as getFirmwareLog.
     */
    public void getLogConfirm(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getLogConfirm:: getDataGateway is null ");
            return;
        }
        if (information != null && information.getSupportLog()) {
            this.getDataGateway().getLogConfirm(
                    new IDmaRequestCmdCallback() {
                        @Override
                        public void callback(BasePayload mBasePayload) {
                            if (callback != null) {
                                callback.callback(mBasePayload);
                            }
                        }
                    });
        } else {
            Logger.e(TAG, "getLogConfirm:: Don't Support Log  ");
        }
    }


    /**
     * Sends the OOBE mode as an integer feature value.
     */
    public void setOobeMode(int oobeMode, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "sendOobeMode:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().setState(FeatureIntegerType.SET_OOBE_MODE, oobeMode, callback);
    }

    /**
     * Voice command reads and writes share SEND_VOICE_COMMAND.
     */
    public void getVoiceCommandState(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getVoiceCommandState: getDataGateway is null ");
            return;
        }
        this.getDataGateway().getState(FeatureIntegerType.SEND_VOICE_COMMAND, callback);
    }

    public void sendVoiceCommand(int voiceCommand, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "sendVoiceCommand:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().setState(FeatureIntegerType.SEND_VOICE_COMMAND, voiceCommand, callback);
    }

    /**
     * Passes the call state to the HANG_UP_CALL integer feature.
     */
    public void sendHangUpCall(int callState, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "sendHangUpCall:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().setState(FeatureIntegerType.HANG_UP_CALL, callState, callback);
    }

    /**
     * Reads the calling-ASR notification flag.
     */
    public void getCallAsrState(IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "getCallAsrState:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().getState(FeatureBooleanType.NOTIFY_CALLING_ASR_STATE, callback);
    }

    /**
     * Enables or disables signal detection through a boolean feature.
     */
    public void sendSignalDetection(boolean enable, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "sendSignalDetection:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().setState(FeatureBooleanType.SIGNAL_DETECTION, enable, callback);
    }

    /**
     * Fire-and-forget: the reply is only logged and no caller callback is taken.
     */
    public void setEarDetectionOnOff(boolean isOn) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "setEarDetectionOnOff:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().setState(FeatureBooleanType.EAR_DETECTION, isOn, new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload payload) {
                Logger.d(TAG, "receive EAR_DETECTION callback!");
            }
        });
    }

    /**
     * Sends the enum's number, then caches on the model the value the reply carries, not the
     * requested one: asking for X and getting Y back caches Y. Other payload types skip the cache
     * but still reach the callback.
     */
    public void setBtVoiceCmdBootState(VoiceCommandState state, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "setBtVoiceCmdBootState:: getDataGateway is null ");
            return;
        }
        FeatureIntegerType featureType = FeatureIntegerType.VOICE_COMMAND_STATE;
        int to = state.getNumber();
        this.getDataGateway().setState(featureType, to, new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload payload) {
                if (payload instanceof SetStatePayload) {
                    SetStatePayload payloadState = (SetStatePayload) payload;
                    Dma.State state = payloadState.getState();
                    if (mDeviceModel != null) {
                        int att = state.getInteger();
                        VoiceCommandState bootState = VoiceCommandState.forNumber(att);
                        ((BaseModel) mDeviceModel).setBtVoiceCmdBootState(bootState);
                    } else {
                        Logger.e(TAG, "拉起状态 setBtVoiceCmdBootState failed");
                    }
                }
                if (callback != null) {
                    callback.callback(payload);
                }
            }
        });
    }

    /**
     * Without a model it reports NOT_SUPPORT instead of a cached state.
     */
    public VoiceCommandState getBtVoiceCmdBootState() {
        if (mDeviceModel != null) {
            return ((BaseModel) mDeviceModel).getBtVoiceCmdBootState();
        }
        Logger.e(TAG, "getBtVoiceCmdBootState return not support!!!!!!!!!");
        return VoiceCommandState.NOT_SUPPORT;
    }

    /**
     * Returns without a reply when no model exists; the battery query goes through the model.
     */
    public void postGetBtBatteryState(final IDmaRequestCmdCallback callback) {

        if (getDeviceModel() == null) {
            return;
        }
        ((BaseModel) getDeviceModel()).postGetBtBatteryState(new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload payload) {
                if (callback != null) {
                    callback.callback(payload);
                }
            }
        });
    }


    /**
     * Sends at once only when the command queue is empty, so OTA data does not interleave with
     * pending commands; otherwise it retries in 10 seconds, and a null gateway drops the packet.
     */
    public void sendOtaPacket(byte[] packet) {
        if (mDataGateway != null) {
            if (mDataGateway.isDmaCmdQueEmpty()) {
                mDataGateway.sendOtaPacket(packet);
            } else {
                Logger.d("silent_ota", "dma queue is not empty!!!");
                mDelayOtaRunnable.updatePacket(packet);
                mInnerHandler.postDelayed(mDelayOtaRunnable, 10 * 1000L);
            }
        }
    }

    /**
     * Integer mode value sent as SOUND_MODE.
     */
    public void setSoundMode(int modeType, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "setSoundMode:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().setState(FeatureIntegerType.SOUND_MODE, modeType, callback);
    }

    /**
     * Integer scene value sent as DCS_SCENE.
     */
    public void setDcsSceneMode(int sceneMode, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "setDcsSceneMode:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().setState(FeatureIntegerType.DCS_SCENE, sceneMode, callback);
    }

    /**
     * The caller picks the feature key and the value is fixed at 0.
     */
    public void setA2dpConnectState(FeatureIntegerType featureType, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "setA2dpConnectState:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().setState(featureType, 0, callback);
    }

    /**
     * Integer format value sent as AUDIO_FORMAT_SETTING.
     */
    public void sendAudioFormatSetting(int to, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "sendAudioFormatSetting:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().setState(FeatureIntegerType.AUDIO_FORMAT_SETTING, to, callback);
    }

    /**
     * Enters or leaves OTA mode through a boolean feature.
     */
    public void sendOtaMode(boolean start, IDmaRequestCmdCallback callback) {
        if (getDataGateway() == null) {
            Logger.e(TAG, "sendOtaMode:: getDataGateway is null ");
            return;
        }
        this.getDataGateway().setState(FeatureBooleanType.OTA_MODE, start, callback);

    }


    /**
     * False until device information arrives.
     */
    public boolean supportSilentOta() {
        return getInformation() != null && getInformation().getSupportSota();
    }

    public String getBleMac() {
        if (mBuilder != null) {
            return mBuilder.getBleMac();
        }

        return null;
    }

    /**
     * Prefers the builder's classic address and falls back to the one the device reported; if the
     * builder holds null and no information exists, it returns null.
     */
    public String getBtMac() {
        String mac = null;
        if (mBuilder != null && mBuilder.getBtMac() != null) {
            mac = mBuilder.getBtMac();
        } else {
            if (information != null) {
                mac = information.getClassicBluetoothMac();
            }
        }

        return mac;
    }

    public String getName() {
        return mBuilder.getName();
    }

    /**
     * Exposes the channel manager through its interface, so callers can query link state but not
     * reassign it.
     */
    public IChannelManage getChannelManage() {
        return mChannelManager;
    }

    /**
     * Loads the stored pairing record for this device; a load failure disconnects without
     * unpairing. With both phone and peripheral records present, the stored signature is checked
     * against the device under a 5-second timeout. Otherwise a fresh sign pair starts, and its
     * reply arrives through getDmaRequestCmdCallback.
     */
    public void signPairToPeripheral(final Context mContext) {
        Logger.d(TAG, "signPairToPeripheral-------getDataGateway()---" + getDataGateway());
        DmaAuthenticationManager authManager = DmaAuthenticationManager.getInstance();
        try {
            authManager.parseSignPairInfo(mContext, information.getClassicBluetoothMac(), information.getSerialNumber(), information.getProductId(), information.getToken(), information.getTriadId(), information.getFirmwareVersion());
        } catch (Exception e) {
            Logger.e(TAG, "parseSignPairInfo", e);
            disconnect(false);
            return;
        }
        final PhoneAuthenticationInfo info = authManager.getPhoneAuthenticationInfo();
        final PeripheralAuthenticationInfo perInfo = authManager.getPeripheralAuthenticationInfo();
        if (info != null && perInfo != null) {//已有配对记录，直接校验
            Logger.d(TAG, "已有签名信息，直接验证");

            Dma.SignMethod method = perInfo.getSignMethod();
            SignAndRand signAndRand = new SignAndRand(info.getRand(), info.getSign(), method, information.getEnableAdvancedSecurity());
            if (getDataGateway() != null) {
                // The signature must be on the gateway before the signed state request, which
                // carries it.
                getDataGateway().setSignAndRand(signAndRand);
                getDataGateway().getStateWithSign(FeatureBooleanType.DMA_SIGN_VERIFY, getSignVerifyRequestCmdCallback());
                // Only one timeout runs at a time; a second call while one is pending keeps the
                // original deadline.
                if (waittingGetStateSignPairRunable == null) {
                    waittingGetStateSignPairRunable = new Runnable() {
                        @Override
                        public void run() {
                            // Cleared before reporting so later cancellation does not remove a
                            // spent task; the SIGN_VERIFY_FAIL error is only recorded by
                            // onChannelError.
                            waittingGetStateSignPairRunable = null;
                            onChannelError(new DmaError(39, Dma.ErrorCode.SIGN_VERIFY_FAIL, "cmd response error cause wait pair ack time out"));
                        }
                    };
                    mInnerHandler.postDelayed(waittingGetStateSignPairRunable, CMD_GET_SIGN_PAIR_TIMER_OUT);
                }
            }
        } else {
            Logger.d(TAG, "signPair 鉴权  info = " + info + "--perInfo = " + perInfo);
            if (getDataGateway() != null) {
                getDataGateway().signPair(getDmaRequestCmdCallback());
            }
        }
    }

    /**
     * Cancels the pending timeout first. Success also requires the authentication manager to be
     * non-empty; it then starts the heartbeat and finishes connecting. On failure the state
     * returns to PAIRING so that, after a new sign pair, handleDeviceInformationReceived passes
     * its pairing check.
     */
    public void onGetSignVerifyState(boolean signResult) {
        if (waittingGetStateSignPairRunable != null) {
            mInnerHandler.removeCallbacks(waittingGetStateSignPairRunable);
            waittingGetStateSignPairRunable = null;
        }
        Logger.d(TAG, "FeatureBooleanType.DMA_SIGN_VERIFY :::" + this);
        Logger.d(TAG, "state.getBoolean()：：：" + signResult);
        Dma.DeviceInformation dmaInformation = getInformation();
        if (signResult && !DmaAuthenticationManager.getInstance().isEmpty()) {
            startHeartSocket();
            handleDeviceInformationReceived(dmaInformation.getInitiatorType());
        } else {
            // 校验失败时清除本地签名信息并重新发起配对
            removeSignPairInfo();
            Logger.e(TAG, "鉴权失败，提示引导用户重新配对设备");
            if (getDataGateway() != null) {
                // Any channel other than BLE is treated as RFCOMM here.
                Channel channel = getChannelManage().getCurrentChannel();
                if (Channel.BLE.equals(channel)) {
                    ConnectionStateEngine.getInstance().setState(ConnectionState.PAIRING_BLE);
                } else {
                    ConnectionStateEngine.getInstance().setState(ConnectionState.PAIRING_RFCOMM);
                }
                getDataGateway().signPair(getDmaRequestCmdCallback());
            } else {
                Logger.e(TAG, "mDmaDevice.getDataGateway() == null!!!!!!!!!!!!!!!!!!!!!");
            }
        }
    }

    /**
     * Null pair information is ignored; the connect context gets fail(null) before cloud
     * verification starts.
     */
    public void onSignPairAckRecieved(Dma.PairInformation pairInformation) {
        if (pairInformation == null) return;
        Logger.d(TAG, "DMA Command - onSignPairAckRecieved::" + pairInformation.toString());

        DeviceConnectContext context = ConnectionStateEngine.getInstance().getConnectContext();
        if (context != null) {
            context.fail(null);
        }
        signPairToCloud(mBuilder.getContext(), pairInformation, new IAuthenticationCallback() {
            @Override
            public void onSuccess(PhoneAuthenticationInfo info) {
                Dma.DeviceInformation dmaInformation = getInformation();
                Dma.InitiatorType initiatorType = dmaInformation.getInitiatorType();
                handleDeviceInformationReceived(initiatorType);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                Logger.d(TAG, "signPairToCloud::" + errorCode + "------" + errorMessage);
                // Error 41 carries the code and message joined without a separator: code 500 with
                // "timeout" gives "500timeout"; the session is not disconnected here.
                ConnectionStateEngine.getInstance().fail(new DmaError(41, errorCode + errorMessage));
            }
        });
    }

    /**
     * Builds the peripheral record from the pair reply (signature lower-cased) and the device
     * information, and stores it before verifying. With no device information it returns without
     * calling the callback, leaving the session in pairing.
     */
    public void signPairToCloud(final Context mContext, final Dma.PairInformation pairInformation,
                                final IAuthenticationCallback callback) {
        Dma.DeviceInformation information = getInformation();
        if (information == null) {
            Logger.e(TAG, "mDmaDevice.getInformation() == null");
            return;
        }
        final PeripheralAuthenticationInfo perInfo = new PeripheralAuthenticationInfo(pairInformation.getSignMethod(),
                pairInformation.getRand(), information.getProductId(), information.getSerialNumber(),
                pairInformation.getSign().toLowerCase(), information.getToken(), information.getTriadId(), information.getFirmwareVersion());
        final DmaAuthenticationManager authManager = DmaAuthenticationManager.getInstance();
        authManager.setPeripheralAuthenticationInfo(perInfo);
        DmaAuthenticationManager.getInstance().verifyAndSign(mContext,
                information,
                perInfo,
                new IAuthenticationCallback() {

                    @Override
                    public void onSuccess(PhoneAuthenticationInfo info) {
                        // Results that arrive after disconnect are dropped, so a torn-down session
                        // does not resume.
                        if (isDisconnectExcuted) {
                            return;
                        }
                        authManager.setPhoneAuthenticationInfo(info);
                        // A failure to save is logged only; the session continues, but the record
                        // may be missing on the next connect.
                        try {
                            authManager.saveSignPairInfo(mContext,
                                    information.getClassicBluetoothMac(), perInfo, info);
                        } catch (Exception e) {
                            Logger.e(TAG, "saveSignPairInfo", e);
                        }
                        // Installed on the gateway before the caller's callback runs
                        // handleDeviceInformationReceived, which sends the configuration request.
                        SignAndRand signAndRand = new SignAndRand(info.getRand(), info.getSign(), pairInformation.getSignMethod(), information.getEnableAdvancedSecurity());
                        getDataGateway().setSignAndRand(signAndRand);
                        Logger.d(TAG, "verifyAndSign response success");
                        startHeartSocket();
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        if (isDisconnectExcuted) {
                            return;
                        }
                        Logger.e(TAG, "verifyAndSign onFailed::" + errorCode);
                        if (callback != null) {
                            callback.onFailed(errorCode, errorMessage);
                        }
                    }
                });
    }


    /**
     * Configuration for DmaDevice; debugConnectMode "default" enables the BLE-to-RFCOMM switch,
     * while "ble" bonds the classic address after device information arrives.
     */
    public static class Builder {
        private String name;
        private String btMac;
        private String bleMac;
        private Context mContext;
        private Channel channel;
        private String debugConnectMode = "default";
        /**
         * Left at 0 unless set; passed to the gateway builder as the command ack wait time.
         */
        private long cmdRquestWaittingAckTime;

        public Builder() {

        }

        public long getCmdRequestWaittingAckTime() {
            return cmdRquestWaittingAckTime;
        }

        public Builder setCmdRequestWaittingAckTime(long time) {
            cmdRquestWaittingAckTime = time;
            return this;
        }

        public String getName() {
            return name;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public String getBtMac() {
            return btMac;
        }

        public Builder setBtMac(String btMac) {
            this.btMac = btMac;
            return this;
        }

        public String getBleMac() {
            return bleMac;
        }

        public Builder setBleMac(String bleMac) {
            this.bleMac = bleMac;
            return this;
        }

        public String getDebugConnectMode() {
            return debugConnectMode;
        }

        public Builder setDebugConnectMode(String debugConnectMode) {
            this.debugConnectMode = debugConnectMode;
            return this;
        }

        public Context getContext() {
            return mContext;
        }

        /**
         * Keeps the application context so the device does not hold on to an activity; a null
         * argument throws.
         */
        public Builder setContext(Context mContext) {
            this.mContext = mContext.getApplicationContext();
            return this;
        }

        public Channel getChannel() {
            return channel;
        }

        public Builder setChannel(Channel channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Construction creates the channel manager from the context, so setContext must come
         * first.
         */
        public DmaDevice build() {
            return new DmaDevice(this);
        }
    }


}
