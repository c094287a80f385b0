/*
 * Drives a firmware-upgrade session over a shared SPP connection and holds its state: the current
 * step, segment and packet positions, and a retry count. initConfig must run first. It stores the
 * device and file settings, registers with EventBus, starts a worker HandlerThread whose
 * TransportHandler runs numbered commands one at a time, attaches to the SppConnection and arms a
 * first timeout. A main-looper handler fires timeouts by replaying a command on the worker.
 * Connection drops lead to delayed reconnects or a full reset, received bytes go to the subclass's
 * onReceive, and commands other than 128 (connect) and 129 (disconnect) go to its handleCommand.
 * release sets stopped, and nothing here clears it again.
 */
package com.baidu.duer.supperapp.dmaota.otaengine.bluetooth.spp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.baidu.duer.dma.utils.ArrayUtil;
import com.baidu.duer.superapp.core.device.DeviceDmaService;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.ids.ResourceIds;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import com.baidu.duer.supperapp.dmaota.OtaListener;
import com.baidu.duer.supperapp.dmaota.event.OtaSwitchEvent;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;

import com.orhanobut.logger.Logger;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractOtaTransport {
    private final String logTag = "AbsOtaTransport";
    protected Object lock = new Object();
    protected Context context;
    protected String deviceAddress;
    protected String filePath;
    protected String binVersion;
    // timeout时间
    protected final int timeoutMs = 3000;
    protected int progressOffset = 0;
    private Handler timeoutHandler;
    // 发送失败的次数
    protected long failCount = 0;
    // 升级的具体阶段回调
    protected OtaListener listener;
    // 当前 segment 的下标
    protected int subIndex = 0;
    // 当前 segment 内 packet 的下标
    protected int packetIndex = 0;
    protected boolean ackPending = false;
    // 传输完成后是否发送重启指令
    protected boolean rebootOnFinish = true;
    protected int errorCode = 0;
    protected int mtuSize = 611;
    // 写数据缓存标志位
    protected volatile boolean writeReady = true;
    protected HandlerThread workThread;
    protected TransportHandler workHandler;
    protected DeviceDmaService deviceManager;
    protected SppConnection connector;
    private SppConnection.Listener connectorListener = new SppConnection.Listener() {
        @Override
        public void onConnectionChanged(boolean isConnected) {
            Logger.t(logTag).i("onConnectionStateChanged " + isConnected + ",step= " + step);
            // After release, late connection callbacks are ignored, so a final disconnect cannot
            // start reconnects.
            if (stopped) {
                return;
            }
            if(isConnected) {
                AbstractOtaTransport.this.onConnected();
            } else {
                // The pending timeout is cancelled because it would replay its command, usually
                // 129 (disconnect), on top of the reconnect handling below.
                AbstractOtaTransport.this.removeTimeout();
                if(step == OtaStepStatus.OTA_STEP_GET_BIN_PATH
                        ||step == OtaStepStatus.OTA_STEP_SPP_CONNECTING){
                    // retryCount is pre-incremented, so drops 1 to 5 each schedule a reconnect 5 s
                    // later; drop 6 (6 > 5) calls resetAndReconnect, which sets the count back to
                    // 0.
                    if (++retryCount  > maxRetries) {
                        resetAndReconnect();
                    } else {
                        // The Runnable goes on the main-looper timeout handler, but removeTimeout
                        // only removes messages with what 2, so it does not cancel this delayed
                        // reconnect.
                        timeoutHandler.postDelayed(new Runnable() {
                            @Override
                            public void run(){
                                scheduleReconnect();
                            }
                        },5000);
                    }
                }else if(step == OtaStepStatus.OTA_STEP_GET_FIREWARE_VERSION
                            || step == OtaStepStatus.OTA_STEP_SPP_CONNECTED
                            || step == OtaStepStatus.OTA_STEP_SEND_BREAK_POINT
                            || step == OtaStepStatus.OTA_STEP_CONFIG
                            || step == OtaStepStatus.OTA_STEP_TRANSPORT_ING
                            ) {
                        // Once connected, any drop resets the whole session without counting
                        // retries; a drop in other steps, such as TRANSPORT_END or IDLE, is
                        // ignored.
                        resetAndReconnect();
                    }
            }
        }
        @Override
        public void onData(byte[] data) {
            AbstractOtaTransport.this.onReceive(data);
        }
    };
    // 重连的最大次数
    protected final int maxRetries = 5;
    // 重连的次数
    protected int retryCount = 0;
    // 是否停止，即release过
    protected boolean stopped = false;
    protected boolean transferEnabled;
    // 当前阶段
    protected OtaStepStatus step = OtaStepStatus.OTA_STEP_IDLE;
    // 升级方式
    protected ProductResult.OtaMode otaMode;

    protected abstract UUID getServiceUuid();

    protected abstract void onReceive(byte[] data);

    protected abstract void handleCommand(int what);

    public AbstractOtaTransport(Context context, OtaListener listener) {
        // Only what 2 is handled: arg2 holds the command to replay on the worker. Timeouts are
        // dropped once the step is TRANSPORT_END or IDLE, which is how release and a finished
        // transfer make pending timeouts harmless.
        this.timeoutHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // timeout
                    case 2:
                        if (step== OtaStepStatus.OTA_STEP_TRANSPORT_END
                                || step== OtaStepStatus.OTA_STEP_IDLE) {
                            return;
                        }
                        Logger.t(logTag).i("sendTimeout info sendCmdDelayed ; cmd " + msg.arg2);
                        sendCmdDelayed(msg.arg2, 0);
                        break;
                    default:
                        break;
                }
            }
        };
        this.context = context;
        this.listener = listener;
        // Fetched once here; resetAndReconnect depends on it being non-null.
        deviceManager = DmaOtaManager.INSTANCE.getDeviceService();
    }

    /**
     * Reports the current step as started. resetAndReconnect uses it to announce again the step in
     * which the session failed.
     */
    protected void notifyStep() {
        if (listener != null) {
            listener.onStepStarted(step);
        }
    }

    /**
     * Every step change goes through here, so the listener receives onStepFinished for each
     * transition, including IDLE on release.
     */
    protected void setStep(OtaStepStatus step) {
        this.step = step;
        if (listener != null) {
            listener.onStepFinished(step);
        }
    }

    protected void updateProgress(float progress) {
        Logger.t(logTag).i("updateProgress:::" + progress);
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    protected int getMtuSize() {
        return mtuSize;
    }

    /**
     * Runs on the worker via command 128 and needs initConfig to have set the connector and
     * deviceAddress. The step becomes SPP_CONNECTING only when connect returns true; otherwise it
     * is left unchanged.
     */
    public void connect() {
        if(!isStopped()) {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress);
            if(connector.connect(device, getServiceUuid())){
                setStep(OtaStepStatus.OTA_STEP_SPP_CONNECTING);
            }
        }
    }

    public void disconnect() {
        if(connector != null) {
            connector.disconnect();
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    protected boolean isTransferEnabled() {
        return transferEnabled;
    }

    /**
     * Clearing retryCount means the next series of drops starts again from the full retry
     * allowance.
     */
    protected void onConnected() {
        setStep(OtaStepStatus.OTA_STEP_SPP_CONNECTED);
        retryCount = 0;
        Logger.t(logTag).i("onConnected ");
    }

    /**
     * Zeroing the positions makes the next transfer start from the first segment. The step is not
     * changed, and commands already queued on the worker still run.
     */
    protected void resetAndReconnect() {
        notifyStep();
        // 不清空消息队列
        retryCount = 0;
        subIndex = 0;
        packetIndex = 0;
        progressOffset = 0;
        deviceManager.checkAndConnect();
    }

    protected void scheduleReconnect() {
        Logger.t(logTag).i("reconnect times:" +retryCount + ",step=" + step
                + "span:" + "3000");
        Logger.t(logTag).d("reconnect " + step + " SPAN TIME IS " + "3000");

        // Because sendCmdDelayed first removes any queued 128, repeated calls leave only one
        // connect pending, 3 s from the latest call.
        sendCmdDelayed(128, 3000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtaStateChangeEvent(OtaSwitchEvent event) {
        // TWSCOMMON_TTS 模式下开启时重新走升级流程；关闭时若正在传输则继续发送数据
        if (event.getEnabled() == true && otaMode == ProductResult.OtaMode.TWSCOMMON_TTS) {
            //断开连接，让其走开始流程
            resetAndReconnect();
            sendCmdDelayed(129, 0);
        }
        if (event.getEnabled() == false && step == OtaStepStatus.OTA_STEP_TRANSPORT_ING) {
            sendCmdDelayed(132, 20);
        }
    }

    /*Handler*/
    public class TransportHandler extends Handler {
        public TransportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs serially on workThread. 128 and 129 are handled here, and every other value
            // goes to the subclass's handleCommand.
            switch (msg.what) {
                case 128:
                    connect();
                    break;
                case 129:
                    disconnect();
                    break;
                default:
                    handleCommand(msg.what);
                    break;
            }
        }
    }

    /**
     * Setting TRANSPORT_END also makes the timeout handler ignore any timeout still pending.
     */
    protected void finishTransfer() {
        setStep(OtaStepStatus.OTA_STEP_TRANSPORT_END);
        subIndex = 0;
        packetIndex = 0;
        progressOffset = 0;
    }

    protected void onWriteAcked() {
        writeReady = true;
    }

    public void setRebootOnFinish(boolean reboot) {
        rebootOnFinish = reboot;
    }

    public void setOtaMode(ProductResult.OtaMode mode) {
        otaMode = mode;
    }

    /**
     * Settings are stored before any command is posted. The null and isRegistered guards let a
     * repeated call reuse the existing thread, handler, connector and subscription.
     */
    public void initConfig(String mac, String filePath, String binVersion, boolean transferEnabled, int mtuSize) {
        this.filePath = filePath;
        this.deviceAddress = mac;
        this.binVersion = binVersion;
        this.mtuSize = mtuSize;
        this.transferEnabled = transferEnabled;
        Logger.t(logTag).i("initConfig mBinVersion: " + this.binVersion);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (workThread == null) {
            workThread = new HandlerThread(logTag);
            workThread.start();
        }
        if (workHandler == null) {
            workHandler = new TransportHandler(workThread.getLooper());
        }

        if (connector == null) {
            connector = SppConnection.getInstance();
            // Any existing link on the shared connection is closed before this transport's
            // listener is attached.
            connector.disconnect();
            connector.addListener(connectorListener);
        }
        // Unless a later removeTimeout cancels it, this issues 129 (disconnect) after 20 s.
        sendTimeout(ResourceIds.dma_ota_dma_exchange_out, 129, 20000);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The step is set to IDLE before shutdown, so a timeout still queued on the main looper does
     * nothing when it fires. The worker queue is cleared before the thread quits.
     */
    public void release() {
        stopped = true;
        setStep(OtaStepStatus.OTA_STEP_IDLE);
        if (connector != null) {
            connector.removeListener(connectorListener);
            connector.disconnect();
        }
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        if (workThread != null && workThread.isAlive()) {
            workThread.quit();
        }
        EventBus.getDefault().unregister(this);
    }

    /** 移除超时消息 */
    protected void removeTimeout() {
        Logger.t(logTag).i("removeTimeout info ");
        timeoutHandler.removeMessages(2);
    }

    /** 发送延时命令 */
    protected void sendCmdDelayed(int cmd, long delayMillis) {
        // Before initConfig there is no worker, so commands are dropped silently.
        if (workHandler == null) return;
        // At most one instance of each command is queued at a time: sending 132 with a 40 ms delay
        // replaces a 132 already waiting.
        workHandler.removeMessages(cmd);
        if (delayMillis == 0) {
            workHandler.sendEmptyMessage(cmd);
        } else {
            workHandler.sendEmptyMessageDelayed(cmd, delayMillis);
        }
        Logger.t(logTag).i("sendCmdDelayed ; cmd " + Integer.toHexString(cmd) + " ; millis " + delayMillis);
    }

    /**
     * Returns false when stopped or when the connector refuses the write. On success, writeReady
     * is set to true again at once.
     */
    protected boolean sendData(byte[] data) {
        if (!isStopped()) {
            if(connector.send(data)) {
                onWriteAcked();
                Logger.t(logTag).i("sendData mConnector.write(data  , isResponse)"
                        + " send true mWritten reset to false  data " + ArrayUtil.toHex(data));
                return true;
            } else {
                Logger.t(logTag).d("sendData mConnector.write(data) return false failCount = " + failCount );
            }
        }
        return false;
    }

    /** 设置超时，超时后重新发送 cmd */
    protected void sendTimeout(int info, int cmd, long delayMillis) {
        Logger.t(logTag).i("sendTimeout info " + info
                + " ; cmd " + Integer.toHexString(cmd)
                + " ; millis " + delayMillis);
        // Only one timeout is armed at a time, because arming a new one cancels the previous one.
        // Only arg2 is replayed; arg1 appears only in the log.
        removeTimeout();
        Message m = timeoutHandler.obtainMessage(2);
        m.arg1 = info;
        m.arg2 = cmd;
        timeoutHandler.sendMessageDelayed(m, delayMillis);
    }

}
