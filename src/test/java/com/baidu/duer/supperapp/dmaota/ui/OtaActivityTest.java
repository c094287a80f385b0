package com.baidu.duer.supperapp.dmaota.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.network.ApiUrls;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.settings.OverseaTwsSettingsActivity;
import com.baidu.duer.superapp.stub.ApiServer;
import com.baidu.duer.superapp.testing.Earbuds;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import proto.ServerConfig;
import proto.stub.UpdateServer;

/** The update screen, opened from the earbuds' settings OTA row, checks, downloads and sends the package. */
@RunWith(RobolectricTestRunner.class)
public class OtaActivityTest {
    private static ApiServer api;
    private UpdateServer server;
    private Earbuds earbuds;
    private org.robolectric.android.controller.ActivityController<OtaActivity> screen;

    /** The API stand-in (the earbuds' product config) and a fresh update stand-in, set as the app's hosts. */
    public static UpdateServer startServers() throws Exception {
        if (api == null) {
            api = ApiServer.start(0);
        }
        ApiUrls.baseUrl = api.url();
        UpdateServer server = UpdateServer.start(0);
        ServerConfig.setDefaultHost(server.domainName());
        return server;
    }

    @Before
    public void setUp() throws Exception {
        server = startServers();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy(); // the user leaves the update screen (its engine is let go)
        }
        if (earbuds != null) {
            earbuds.off();
        }
        server.stop();
        api.store.get("dueros://appserver/dma/Config").getJSONObject("dmaProductInfo").getJSONObject("ota").put("otaMode", "ACTIONSTWS");
        ApiUrls.baseUrl = ApiUrls.ONLINE_BASE_URL;
    }

    /** The stand-in TWS earbuds (firmware 1.0.0, silent update supported) connected, both sides on. */
    public static Earbuds connectEarbuds(Dma.State... states) throws Exception {
        Earbuds.allowConnectPermissions();
        Earbuds e = Earbuds.place(Earbuds.MAC, Earbuds.information(Earbuds.MAC).toBuilder().setSupportSota(true).build());
        for (Dma.State state : states) {
            e.peer.putState(state);
        }
        DeviceManager.getInstance().checkAndConnect();
        Earbuds.waitFor(() -> DeviceManager.getInstance().getRuntimeDevice() != null, 15000);
        for (FeatureBooleanType side : new FeatureBooleanType[]{FeatureBooleanType.LEFT_IS_ACTIVATED, FeatureBooleanType.RIGHT_IS_ACTIVATED}) {
            e.peer.synchronizeState(Dma.State.newBuilder().setFeature(side.getNumber()).setBoolean(true).build());
        }
        Earbuds.waitFor(() -> DmaOtaManager.INSTANCE.isOtaEnabledValue(), 15000);
        return e;
    }

    /** The earbuds' settings page, its OTA row tapped: the update screen it opens. */
    /**
     * After the update manager's own check on connecting (it sets up the update client for this product), the
     * settings row opens the update screen, which shows the 0.1.0.9 found (1.0.9 beside the earbuds' 1.0.0); the
     * user taps update, then confirms the start tips.
     */
    private OtaActivity startUpdate() throws Exception {
        Earbuds.waitFor(() -> !server.checks.isEmpty(), 10000);
        OtaActivity ota = openFromSettings();
        Earbuds.waitFor(() -> text(ota, R.id.title).endsWith("1.0.9"), 10000);
        com.baidu.duer.superapp.host.StartHost.tap(ota.findViewById(R.id.update_btn));
        com.baidu.duer.superapp.host.StartHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        return ota;
    }

    private OtaActivity openFromSettings() {
        Intent settings = new Intent().putExtra(OverseaTwsSettingsActivity.KEY_DEVICE_INFO,
                DeviceConnectionManager.getInstance().getSelectedDevice());
        OverseaTwsSettingsActivity page = Robolectric.buildActivity(OverseaTwsSettingsActivity.class, settings).setup().get();
        com.baidu.duer.superapp.host.StartHost.tap(page.findViewById(R.id.item_ota_settings));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(OtaActivity.class.getName(), next.getComponent().getClassName());
        screen = Robolectric.buildActivity(OtaActivity.class, next).setup();
        return screen.get();
    }

    private static String text(OtaActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsRowOpensTheUpdateThatChecksDownloadsAndSends() throws Exception {
        earbuds = connectEarbuds();
        // Robolectric hands every RFCOMM caller one socket: the DMA link keeps the one it has, the
        // update's own SPP channel gets a fresh one, which the earbuds' update side answers
        com.baidu.duer.dma.standin.ActionsOtaPeer update = earbuds.updateLink();
        OtaActivity ota = startUpdate();
        Earbuds.waitFor(() -> !server.downloads.isEmpty(), 10000);
        assertEquals(2, server.checks.size()); // checked again before downloading
        Earbuds.waitFor(() -> text(ota, R.id.update_btn).equals(ota.getString(R.string.dma_ota_rebooting)), 20000);
        assertEquals(100, ((android.widget.ProgressBar) ota.findViewById(R.id.progressBar)).getProgress());
        assertTrue(text(ota, R.id.progress_text).endsWith(" 100"));
        assertArrayEquals(server.firmware(), update.image()); // the package went over the SPP link whole
        // the update client told the server the task began (its task-status request) before handing the
        // verified package to the engine
        assertTrue(server.reports.toString(), server.reports.get(0).startsWith(ServerConfig.PATH_D));

        // the earbuds restart with the new firmware and come back: the screen reconnects them and shows its version
        // (in the form they reported before); the update client checks again with it and is offered nothing
        Earbuds.waitFor(() -> text(ota, R.id.update_btn).equals(ota.getString(R.string.dma_ota_update_finish)), 30000);
        assertEquals(ota.getString(R.string.dma_ota_version) + "1.0.9", text(ota, R.id.title));
        Earbuds.waitFor(() -> server.checks.size() >= 3, 10000);
        assertFalse(DmaOtaManager.INSTANCE.hasNewOtaVersion());
    }

    /**
     * Earbuds that stay away after the update (turned off while they restart): the screen's reconnects fail, and it ends
     * with its failure text and Retry; the app has left update mode, so other earbuds the user then connects link.
     */
    @Test
    public void earbudsThatDoNotComeBackEndTheUpdateWithRetry() throws Exception {
        earbuds = connectEarbuds();
        earbuds.updateLink();
        OtaActivity ota = startUpdate();
        Earbuds.waitFor(() -> text(ota, R.id.update_btn).equals(ota.getString(R.string.dma_ota_rebooting)), 20000);
        earbuds.off();
        earbuds = null;
        Earbuds.waitFor(() -> text(ota, R.id.update_btn).equals(ota.getString(R.string.dma_ota_retry)), 60000);
        assertEquals(ota.getString(R.string.dma_ota_fail_tws), text(ota, R.id.new_version_des));
        earbuds = Earbuds.place("AA:BB:CC:DD:EE:02", Earbuds.information("AA:BB:CC:DD:EE:02")); // not bound before
        DeviceManager.getInstance().checkAndConnect();
        Earbuds.waitFor(() -> DeviceManager.getInstance().getRuntimeDevice() != null && ConnectionStateEngine.getInstance().isConnected(), 15000);
    }

    /** A product whose firmware takes the BES engine (otaMode in the API's product config): the package goes over the vendor OTA link, group by group with CRCs, and the earbuds get it whole. */
    @Test
    public void besProductSendsThePackageOverTheBesLink() throws Exception {
        api.store.get("dueros://appserver/dma/Config").getJSONObject("dmaProductInfo").getJSONObject("ota").put("otaMode", "BES");
        earbuds = connectEarbuds();
        OtaActivity ota = startUpdate();
        Earbuds.waitFor(() -> text(ota, R.id.update_btn).equals(ota.getString(R.string.dma_ota_rebooting)), 60000);
        byte[] firmware = server.firmware(); // all but its last 4 bytes are the image (BesOtaEngine.sendFileInfo)
        assertArrayEquals(java.util.Arrays.copyOf(firmware, firmware.length - 4),
                ((com.baidu.duer.dma.standin.BesOtaPeer) lib.device.ota.core.connect.DeviceConnector.peer).image());
    }

    /** BES earbuds turned off during the transfer drop its link: the transfer fails at once with the screen's failure text and Retry, and Retry with the earbuds back on installs the update. */
    @Test
    public void besTransferToEarbudsTurnedOffFailsAndRetryWithThemBackInstalls() throws Exception {
        api.store.get("dueros://appserver/dma/Config").getJSONObject("dmaProductInfo").getJSONObject("ota").put("otaMode", "BES");
        earbuds = connectEarbuds();
        OtaActivity ota = startUpdate();
        com.baidu.duer.dma.standin.BesOtaPeer update = (com.baidu.duer.dma.standin.BesOtaPeer) lib.device.ota.core.connect.DeviceConnector.peer;
        Earbuds.waitFor(() -> update.image().length > 0, 30000);
        earbuds.off();
        Earbuds.waitFor(() -> text(ota, R.id.update_btn).equals(ota.getString(R.string.dma_ota_retry)), 5000); // at once, not at the engine's 30 s timeout
        assertEquals(ota.getString(R.string.dma_ota_fail_tws_c), text(ota, R.id.new_version_des)); // these earbuds' type's text
        assertNull(earbuds.peer.getState(FeatureIntegerType.OTA_STATE.getNumber())); // nothing installed

        int checks = server.checks.size();
        earbuds = connectEarbuds();
        Earbuds.waitFor(() -> server.checks.size() > checks, 10000); // the update manager's own check on connecting
        com.baidu.duer.superapp.host.StartHost.tap(ota.findViewById(R.id.update_btn));
        Earbuds.waitFor(() -> text(ota, R.id.update_btn).equals(ota.getString(R.string.dma_ota_rebooting)), 60000);
        assertEquals(1, earbuds.peer.getState(FeatureIntegerType.OTA_STATE.getNumber()).getInteger());
    }
}
