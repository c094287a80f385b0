package com.baidu.duer.superapp.dlp.client;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.duer.superapp.dlp.util.DlpUtil;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.duer.superapp.task.TaskListener;
import com.baidu.duer.superapp.task.TaskRunner;
import com.baidu.dueros.libaccount.Account;
import com.baidu.dueros.libdlp.ILinkLayer;
import com.baidu.dueros.libdlp.RemoteDlpClient;
import com.baidu.dueros.libdlp.bean.ToClient;
import com.baidu.dueros.libdlp.bean.ToClientOuter;
import com.baidu.dueros.libdlp.bean.ToServer;
import com.baidu.dueros.libdlp.bean.ToServerOuter;
import com.baidu.dueros.libscan.DeviceInfo;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The TaskRunner that DlpClientManager.sendEventToServer hands its messages to: each
 * DlpMessageModel goes to its device (deviceId) over one libdlp RemoteDlpClient, opened on the
 * device's first message with the account's token and BDUSS (the signed-in session's). Messages wait until the link is up.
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
            UserService user = Skeleton.getInstance().generateServiceInstance(UserService.class);
            Account.getInstance().setBduss(user == null ? null : user.getBduss()); // the library's account: the app's session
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
                    Logger.t(TAG).e("connect: " + e);
                    connecting = false;
                }
            }
        }

        /** What the device sends goes to DlpClientManager's read listeners as a message model, and as text to the pages. */
        @Override
        public void onRead(ToClientOuter data) {
            ToClient toClient = data.getToClient();
            if (toClient == null || toClient.getHeader() == null) {
                return;
            }
            String outer = DlpUtil.toClientOuterToString(data); // with the payload as the device sent it
            DlpClientManager.getInstance().notifyRead(new DlpMessageModel(device.getDeviceId(), device.getClientId(),
                    null, null, new ToServer(toClient.getHeader(), toClient.getPayload())),
                    outer == null ? null : JsonParser.parseString(outer).getAsJsonObject().get("to_client").toString());
        }

        @Override
        public void onWrite(int status, ToServerOuter data) {
            Logger.t(TAG).i("onWrite: " + status);
        }

        @Override
        public synchronized void onConnectionStateChange(int status) {
            Logger.t(TAG).i("onConnectionStateChange: " + status + " (" + device.getDeviceId() + ")");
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
