package com.baidu.duer.superapp.dlp.client;

import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.duer.superapp.task2.TaskListener;
import com.baidu.duer.superapp.task2.TaskRunner;
import com.baidu.dueros.common.Logger;
import com.baidu.dueros.libaccount.Account;
import com.baidu.dueros.libdlp.ILinkLayer;
import com.baidu.dueros.libdlp.RemoteDlpClient;
import com.baidu.dueros.libdlp.bean.ToClient;
import com.baidu.dueros.libdlp.bean.ToClientOuter;
import com.baidu.dueros.libdlp.bean.ToServer;
import com.baidu.dueros.libdlp.bean.ToServerOuter;
import com.baidu.dueros.libscan.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The TaskRunner that DlpClientManager.sendEventToServer hands its messages to: each
 * DlpMessageModel goes to its device (deviceId) over one libdlp RemoteDlpClient, opened on the
 * device's first message with the account's token and BDUSS. Messages wait until the link is up.
 * The skeleton makes a new runner for every lookup, so the links are kept per process.
 */
public class DlpTaskRunner implements TaskRunner {
    private static final String TAG = "DlpTaskRunner";
    private static final int CONNECT_TIMEOUT_SECONDS = 30;
    private static final Map<String, Link> LINKS = new HashMap<>();

    @Override
    public void submit(Object key, TaskListener listener) {
        if (!(key instanceof DlpMessageModel) || ((DlpMessageModel) key).getEvent() == null) {
            return;
        }
        DlpMessageModel model = (DlpMessageModel) key;
        Link link;
        synchronized (LINKS) {
            link = LINKS.get(model.getDeviceId());
            if (link == null) {
                link = new Link(new DeviceInfo(model.getClientId(), model.getDeviceId()));
                LINKS.put(model.getDeviceId(), link);
            }
        }
        link.send(new ToServerOuter(model.getEvent(), UUID.randomUUID().toString()));
    }

    /** The DLP links follow their devices, not the app's foreground: nothing to start. */
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    private static class Link implements ILinkLayer.Listener {
        private final DeviceInfo device;
        private final RemoteDlpClient client;
        private final List<ToServerOuter> pending = new ArrayList<>();
        private boolean connecting;

        Link(DeviceInfo device) {
            this.device = device;
            client = new RemoteDlpClient(device, Account.getInstance().getAccessToken(),
                    Account.getInstance().getBduss(), UUID.randomUUID().toString());
            client.registerListener(this);
        }

        synchronized void send(ToServerOuter message) {
            if (client.isConnected()) {
                client.write(message);
                return;
            }
            pending.add(message);
            if (!connecting) {
                connecting = true;
                try {
                    client.connect(CONNECT_TIMEOUT_SECONDS);
                } catch (Exception e) {
                    Logger.e(TAG, "connect: " + e);
                    connecting = false;
                }
            }
        }

        /** What the device sends goes to DlpClientManager's read listeners as a message model. */
        @Override
        public void onRead(ToClientOuter data) {
            ToClient toClient = data.getToClient();
            if (toClient == null || toClient.getHeader() == null) {
                return;
            }
            DlpClientManager.getInstance().notifyRead(new DlpMessageModel(device.getDeviceId(), device.getClientId(),
                    null, null, new ToServer(toClient.getHeader(), toClient.getPayload())));
        }

        @Override
        public void onWrite(int status, ToServerOuter data) {
            Logger.i(TAG, "onWrite: " + status);
        }

        @Override
        public synchronized void onConnectionStateChange(int status) {
            Logger.i(TAG, "onConnectionStateChange: " + status);
            connecting = false;
            // 0 = connected: what waited goes out in order; 1/2 (closed, device offline) drop it.
            List<ToServerOuter> out = new ArrayList<>(pending);
            pending.clear();
            if (status == 0) {
                for (ToServerOuter message : out) {
                    client.write(message);
                }
            }
        }
    }
}
