/*
 * Connects `RemoteDlpClientImpl` and `RemoteDlpClient` to a `LocalDlpPeer`, whose URL is written
 * into the static `Config.URL` before any client is built. One listener pushes connection states,
 * write statuses and received messages into three blocking queues. Tests poll these with timeouts
 * because the callbacks arrive on other threads. The peer's `online` and `sessionValid` flags,
 * `close` and `closeStreams` make it fail in set ways, and it records `lastHeaders` and `acked`
 * for checks. The codes observed are: state 0 after connecting, 1 after disconnect or loss, 2 for
 * an offline device; write 5 on success, 6 before connecting, and 10, 9 or 8 for the peer's
 * failures.
 */
package com.baidu.dueros.libdlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.dueros.common.Config;
import com.baidu.dueros.libaccount.Account;
import com.baidu.dueros.libdlp.bean.Header;
import com.baidu.dueros.libdlp.bean.Payload;
import com.baidu.dueros.libdlp.bean.ToClientOuter;
import com.baidu.dueros.libdlp.bean.ToServer;
import com.baidu.dueros.libdlp.bean.ToServerOuter;
import com.baidu.dueros.libdlp.bean.settings.SettingsGetStatusAckPayload;
import com.baidu.dueros.libdlp.bean.settings.SettingsGetStatusPayload;
import com.baidu.dueros.libdlp.bean.speakerController.SpeakerControllerAdjustVolumePayload;
import com.baidu.dueros.libdlp.bean.speakerController.SpeakerControllerSetVolumePayload;
import com.baidu.dueros.libdlp.bean.speakerController.SpeakerControllerStatusPayload;
import com.baidu.dueros.libdlp.bean.systemInformation.SystemInfomationSetAlarmVolumePayload;
import com.baidu.dueros.libdlp.bean.systemInformation.SystemInformationStatusPayload;
import com.baidu.dueros.libdlp.bean.systemUpdate.SystemUpdatePayload;
import com.baidu.dueros.libdlp.bean.systemUpdate.SystemUpdateUpdateProgressStatusPayload;
import com.baidu.dueros.libdlp.bean.tvlink.StartLinkPayload;
import com.baidu.dueros.libdlp.bean.tvlink.TvLinkStatusPayload;
import com.baidu.dueros.libdlp.peer.LocalDlpPeer;
import com.baidu.dueros.libscan.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The DLP link against the local stand-in peer: connect, send settings, volume,
 * system-information, update and TV-link messages, parse the answers, ping and error codes.
 */
@RunWith(RobolectricTestRunner.class)
public class DlpLinkTest {
    /**
     * A new peer is made for each test and closed in `tearDown`, so flags changed by one test do
     * not leak into the next.
     */
    private LocalDlpPeer peer;
    /**
     * `poll` with a timeout returns null when nothing arrives, so a missing callback fails an
     * assertion instead of hanging the test.
     */
    private final BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
    private final BlockingQueue<Integer> writes = new LinkedBlockingQueue<>();
    private final BlockingQueue<ToClientOuter> reads = new LinkedBlockingQueue<>();
    /**
     * Only the status of each write is kept; the written message is not needed by any assertion.
     */
    private final ILinkLayer.Listener listener = new ILinkLayer.Listener() {
        @Override
        public void onRead(ToClientOuter data) {
            reads.add(data);
        }

        @Override
        public void onWrite(int status, ToServerOuter data) {
            writes.add(status);
        }

        @Override
        public void onConnectionStateChange(int status) {
            states.add(status);
        }
    };

    @Before
    public void setUp() throws Exception {
        peer = new LocalDlpPeer();
        // `Config.URL` is static, so it must point at this test's peer before any client is
        // constructed.
        Config.URL = peer.url();
        // The `Account` singleton is shared across tests; the BDUSS set here is checked as a
        // cookie header and is cleared again in `tearDown`.
        Account.getInstance().setBduss("bduss-of-user");
    }

    @After
    public void tearDown() {
        peer.close();
        Account.getInstance().setBduss(null);
    }

    private RemoteDlpClientImpl connectedClient() throws Exception {
        // The first `DeviceInfo` value "client-1" is what the peer later sees in the "client_id"
        // header.
        RemoteDlpClientImpl client = new RemoteDlpClientImpl(new DeviceInfo("client-1", "device-1"), "token", null, "uuid-1", true);
        client.registerListener(listener);
        client.connect(0);
        // Connecting yields state 0 and one read for the status frame; both are consumed here so
        // `exchange` starts with empty queues.
        assertEquals(Integer.valueOf(0), states.poll(10, TimeUnit.SECONDS));
        // the status frame itself is delivered as a server message
        assertNotNull(reads.poll(10, TimeUnit.SECONDS).getServerMessage());
        assertTrue(client.isConnected());
        return client;
    }

    /**
     * Each call writes one message and consumes exactly one write status (5) and one read, whose
     * namespace must match the request's. An extra read left in the queue would misalign every
     * later exchange. `Class.cast` throws if the converter chose a different payload class for the
     * answer.
     */
    private <T extends Payload> T exchange(ILinkLayer client, String namespace, String name, Payload payload,
            Class<T> answer) throws Exception {
        client.write(new ToServerOuter(new ToServer(new Header(namespace, name), payload), "uuid-1"));
        assertEquals(Integer.valueOf(5), writes.poll(10, TimeUnit.SECONDS));
        ToClientOuter read = reads.poll(10, TimeUnit.SECONDS);
        assertNotNull(read);
        assertEquals(namespace, read.getToClient().getHeader().getNamespace());
        return answer.cast(read.getToClient().getPayload());
    }

    @Test
    public void sendsPayloadsAndParsesWhatTheDeviceAnswers() throws Exception {
        RemoteDlpClientImpl client = connectedClient();

        SpeakerControllerSetVolumePayload setVolume = new SpeakerControllerSetVolumePayload();
        setVolume.setVolume(30);
        // The device answers a set volume of 30 with a status reporting 30.
        assertEquals(30, exchange(client, "dlp.speaker_controller", "SetVolume", setVolume,
                SpeakerControllerStatusPayload.class).getVolume());
        SpeakerControllerAdjustVolumePayload adjust = new SpeakerControllerAdjustVolumePayload();
        adjust.setVolume(90);
        // The test expects 100 after adjusting by 90 from 30, not 30 + 90 = 120.
        assertEquals(100, exchange(client, "dlp.speaker_controller", "AdjustVolume", adjust,
                SpeakerControllerStatusPayload.class).getVolume());

        SettingsGetStatusAckPayload settings = exchange(client, "dlp.settings", "GetStatus",
                new SettingsGetStatusPayload(), SettingsGetStatusAckPayload.class);
        // `deviceName` is read as a public field; the raw message also keeps keys such as
        // "incomingCallWhiteList" that the assertion does not parse.
        assertEquals("Local speaker", settings.deviceName);
        assertTrue(settings.getRawMessage().contains("incomingCallWhiteList"));

        SystemInfomationSetAlarmVolumePayload alarm = new SystemInfomationSetAlarmVolumePayload();
        alarm.setAlarmVolume(20);
        // The value set through `setAlarmVolume` appears as "alarm_volume" in the raw text of the
        // answer.
        assertTrue(exchange(client, "dlp.system_information", "SetAlarmVolume", alarm,
                SystemInformationStatusPayload.class).getRawMessage().contains("\"alarm_volume\":20"));

        SystemUpdateUpdateProgressStatusPayload progress = exchange(client, "dlp.system_update", "Update",
                new SystemUpdatePayload(), SystemUpdateUpdateProgressStatusPayload.class);
        // `getPercent` returns an `Integer`, so the expected value is boxed to compare as objects.
        assertEquals(Integer.valueOf(100), progress.getPercent());

        StartLinkPayload link = new StartLinkPayload();
        link.setForce(1);
        TvLinkStatusPayload tv = exchange(client, "dlp.extensions.tv_link", "StartLink", link, TvLinkStatusPayload.class);
        assertEquals("CONNECTED", tv.getConnectedStatus());
        assertEquals("peer-tv", tv.getConnctedDeviceId());

        // every to_client message was ACKed, and requests carry the account cookie
        assertEquals(6, waitForAcks(6));
        // `lastHeaders` reflects the most recent request, which carries the account cookie built
        // from the BDUSS set in `setUp`.
        assertEquals("BDUSS=bduss-of-user", peer.lastHeaders.get("cookie"));
        assertEquals("client-1", peer.lastHeaders.get("client_id"));
        client.disconnect();
        // Disconnecting reports state 1 through the same listener.
        assertEquals(Integer.valueOf(1), states.poll(10, TimeUnit.SECONDS));
    }

    /**
     * ACKs reach the peer asynchronously, so this polls up to 100 times at 50 ms (about 5 seconds)
     * and returns whatever count it reached.
     */
    private int waitForAcks(int expected) throws InterruptedException {
        for (int i = 0; i < 100 && peer.acked.size() < expected; i++) {
            Thread.sleep(50);
        }
        return peer.acked.size();
    }

    @Test
    public void sendErrorsGiveTheirCodes() throws Exception {
        RemoteDlpClientImpl client = connectedClient();
        // One message object is reused for every write; `getToServerResponse` holds the response
        // text from the latest attempt.
        ToServerOuter data = new ToServerOuter(new ToServer(new Header("dlp.speaker_controller", "GetStatus"), new Payload()), "u");
        // With the peer offline, the write reports status 10 and the response text contains
        // "-207".
        peer.online = false;
        client.write(data);
        assertEquals(Integer.valueOf(10), writes.poll(10, TimeUnit.SECONDS));
        assertTrue(data.getToServerResponse().contains("-207"));
        // `online` is still false here; with the session also invalid, the status becomes 9.
        peer.sessionValid = false;
        client.write(data);
        assertEquals(Integer.valueOf(9), writes.poll(10, TimeUnit.SECONDS));
        // With the peer closed, the write reports 8, and the response text says "no network".
        peer.close();
        client.write(data);
        assertEquals(Integer.valueOf(8), writes.poll(10, TimeUnit.SECONDS));
        assertTrue(data.getToServerResponse().contains("no network"));
    }

    @Test
    public void pingRefusedWithSessionEndedDisconnects() throws Exception {
        RemoteDlpClientImpl client = connectedClient();
        // The session is invalidated after connecting but before the first ping runs. Idling the
        // main looper runs that ping, and its refusal drops the link with state 1.
        peer.sessionValid = false;
        // the first ping is posted to the main looper when the link comes up
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(1), states.poll(10, TimeUnit.SECONDS));
        assertFalse(client.isConnected());
    }

    @Test
    public void endOfStreamDisconnects() throws Exception {
        RemoteDlpClientImpl client = connectedClient();
        // Closing the peer's streams ends the read side, which reports state 1 without any call to
        // `disconnect`.
        peer.closeStreams();
        assertEquals(Integer.valueOf(1), states.poll(10, TimeUnit.SECONDS));
        assertFalse(client.isConnected());
    }

    @Test
    public void remoteClientWaitsForTheDeviceThenExchanges() throws Exception {
        // `RemoteDlpClient` is a different client class from `RemoteDlpClientImpl`; it is built
        // with null for two of its arguments.
        RemoteDlpClient client = new RemoteDlpClient(new DeviceInfo("client-1", "device-1"), null, null, "uuid-1");
        client.registerListener(listener);
        // not connected: the write fails at once with 6
        client.write(new ToServerOuter(new ToServer(new Header("dlp.speaker_controller", "GetStatus"), new Payload()), "u"));
        // The failure is reported at once, so a one-second poll is enough.
        assertEquals(Integer.valueOf(6), writes.poll(1, TimeUnit.SECONDS));

        client.connect(10);
        assertEquals(Integer.valueOf(0), states.poll(10, TimeUnit.SECONDS));
        SpeakerControllerSetVolumePayload setVolume = new SpeakerControllerSetVolumePayload();
        setVolume.setVolume(-5);
        // The test expects a set volume of -5 to come back as 0.
        assertEquals(0, exchange(client, "dlp.speaker_controller", "SetVolume", setVolume,
                SpeakerControllerStatusPayload.class).getVolume());
        client.disconnect();
        assertEquals(Integer.valueOf(1), states.poll(10, TimeUnit.SECONDS));
        assertFalse(client.isConnected());
    }

    @Test
    public void remoteClientReportsAnOfflineDeviceAsFailure() throws Exception {
        RemoteDlpClient client = new RemoteDlpClient(new DeviceInfo("client-1", "device-1"), null, null, "uuid-1");
        client.registerListener(listener);
        // The device is offline before connecting, so `connect` ends with state 2 instead of 0.
        peer.online = false;
        client.connect(0);
        assertEquals(Integer.valueOf(2), states.poll(10, TimeUnit.SECONDS));
        assertFalse(client.isConnected());
    }
}
