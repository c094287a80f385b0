package com.baidu.duer.superapp.dlp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.android.skeleton.bootstrap.DlpNotifyServiceModule;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.dueros.common.Config;
import com.baidu.dueros.libaccount.Account;
import com.baidu.dueros.libdlp.bean.Header;
import com.baidu.dueros.libdlp.bean.ToServer;
import com.baidu.dueros.libdlp.bean.speakerController.SpeakerControllerSetVolumePayload;
import com.baidu.dueros.libdlp.bean.speakerController.SpeakerControllerStatusPayload;
import com.baidu.dueros.libdlp.peer.LocalDlpPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * DlpClientManager's messages reach the DLP device over the link the registered TaskRunner opens,
 * and the device's answer comes back to the manager's read listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class DlpTaskRunnerTest {
    private LocalDlpPeer peer;

    @Before
    public void setUp() throws Exception {
        peer = new LocalDlpPeer();
        Config.URL = peer.url();
        Account.getInstance().setBduss("bduss-of-user");
        new DlpNotifyServiceModule().reload();
    }

    @After
    public void tearDown() {
        peer.close();
        Account.getInstance().setBduss(null);
    }

    @Test
    public void managerEventGoesToTheDeviceOnceTheLinkIsUp() throws Exception {
        SpeakerControllerSetVolumePayload setVolume = new SpeakerControllerSetVolumePayload();
        setVolume.setVolume(30);
        ToServer event = new ToServer(new Header("dlp.speaker_controller", "SetVolume"), setVolume);
        BlockingQueue<DlpMessageModel> reads = new LinkedBlockingQueue<>();
        DlpClientManager.getInstance().addOnReadListener(reads::add);
        DlpClientManager.getInstance().sendEventToServer(
                new DlpMessageModel("device-1", "client-1", null, null, event), null);

        long end = System.currentTimeMillis() + 10000;
        while (peer.state("dlp.speaker_controller").get("volume").getAsLong() != 30
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(30, peer.state("dlp.speaker_controller").get("volume").getAsLong());
        assertEquals("client-1", peer.lastHeaders.get("client_id"));
        assertTrue(peer.received.toString().contains("SetVolume"));
        DlpMessageModel answer = reads.poll(10, TimeUnit.SECONDS);
        assertEquals("device-1", answer.getDeviceId());
        assertEquals("dlp.speaker_controller", answer.getEvent().getHeader().getNamespace());
        assertEquals(30, ((SpeakerControllerStatusPayload) answer.getEvent().getPayload()).getVolume());
    }
}
