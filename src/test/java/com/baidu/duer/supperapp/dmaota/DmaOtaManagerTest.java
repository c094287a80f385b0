package com.baidu.duer.supperapp.dmaota;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.superapp.core.network.ApiUrls;
import com.baidu.duer.superapp.testing.Earbuds;
import com.baidu.duer.supperapp.dmaota.service.SilentOtaService;
import com.baidu.duer.supperapp.dmaota.ui.OtaActivityTest;
import com.baidu.duer.supperapp.dmaota.util.OtaUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import proto.stub.UpdateServer;

/** DmaOtaManager, started when the earbuds connect, checks, tells the earbuds the target version and starts the silent update. */
@RunWith(RobolectricTestRunner.class)
public class DmaOtaManagerTest {
    private UpdateServer server;
    private Earbuds earbuds;

    @Before
    public void setUp() throws Exception {
        server = OtaActivityTest.startServers();
    }

    @After
    public void tearDown() {
        if (earbuds != null) {
            earbuds.off();
        }
        server.stop();
        ApiUrls.baseUrl = ApiUrls.ONLINE_BASE_URL;
    }

    @Test
    public void silentUpdateStartsAfterTheCheckAndDownloads() throws Exception {
        earbuds = OtaActivityTest.connectEarbuds();
        Application app = RuntimeEnvironment.getApplication();
        // the check's target version goes to the earbuds, then the silent update starts 10 s later
        Earbuds.waitFor(() -> earbuds.peer.getState(FeatureIntegerType.SILENT_OTA_VERSION.getNumber()) != null, 10000);
        assertEquals(OtaUtils.parseVersionCode("0.1.0.9"),
                earbuds.peer.getState(FeatureIntegerType.SILENT_OTA_VERSION.getNumber()).getInteger());
        Intent[] started = new Intent[1];
        Earbuds.waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null // (the Bluetooth voice service started at connect)
                && SilentOtaService.class.getName().equals(started[0].getComponent().getClassName()), 20000);
        assertEquals(SilentOtaService.class.getName(), started[0].getComponent().getClassName());
        assertEquals("1.0.0", started[0].getStringExtra("intent_firmware_version"));

        Robolectric.buildService(SilentOtaService.class, started[0]).create().startCommand(0, 1);
        // the service checks again and downloads the package; its TWS engine's transports can't load here
        // (their service UUID is blank in the tree), so the run ends at the exchange
        Earbuds.waitFor(() -> server.checks.size() == 2 && !server.downloads.isEmpty(), 10000);
    }
}
