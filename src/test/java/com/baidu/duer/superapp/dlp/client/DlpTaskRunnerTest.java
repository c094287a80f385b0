package com.baidu.duer.superapp.dlp.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.baidu.duer.superapp.core.BaseWebFragment;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.core.webview.helper.WebLauncher;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.testing.Earbuds;
import com.baidu.dueros.common.Config;
import com.baidu.dueros.libdlp.peer.LocalDlpPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A web page's speaker message (SpeakerEventHandler, type 52: set the alarm volume) goes through
 * DlpClientManager to the current device over the DLP link that the registered TaskRunner opens,
 * and the device's answer comes back to the manager's read listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class DlpTaskRunnerTest {
    private LocalDlpPeer peer;
    private String url;
    private GeneralDevice current;

    @Before
    public void setUp() throws Exception {
        peer = new LocalDlpPeer();
        url = Config.URL;
        Config.URL = peer.url();
    }

    @After
    public void tearDown() {
        DeviceConnectionManager.getInstance().setSelectedDevice(null);
        DeviceConnectionManager.getInstance().removeDevice(current);
        peer.close();
        Config.URL = url;
    }

    @Test
    public void webPageSetsTheAlarmVolumeOfTheCurrentDevice() throws Exception {
        // the user's speaker from the cloud device list, selected on the main screen (MainDeviceCardCreator)
        DlpDevice dlp = new DlpDevice();
        dlp.setClientId("speaker-client");
        dlp.setCuid("speaker-cuid");
        current = new GeneralDevice();
        current.setDlpDevice(dlp);
        DeviceConnectionManager.getInstance().addDevice(current);
        // selected as the device list holds it; the JVM-wide manager's listeners are earlier tests' screens, which a
        // phone's fresh process wouldn't have
        DeviceConnectionManager.getInstance().setSelectedDevice(current);
        BlockingQueue<DlpMessageModel> reads = new LinkedBlockingQueue<>();
        DlpClientManager.getInstance().addOnReadListener(reads::add);

        Application app = RuntimeEnvironment.getApplication();
        WebLauncher.INSTANCE.openWebUrl(app, "http://127.0.0.1/alarm-volume.html", null);
        CommonWebActivity activity = Robolectric.buildActivity(CommonWebActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseWebFragment) {
                ((BaseWebFragment) f).getWebView().getMessageHandlers().get("sendData")
                        .handle("sendData", "{\"type\":52,\"data\":{\"volume\":20}}", answer -> { });
            }
        }

        Earbuds.waitFor(() -> peer.state("dlp.system_information").get("alarm_volume").getAsLong() == 20, 10000);
        assertEquals("speaker-client", peer.lastHeaders.get("client_id"));
        DlpMessageModel answer = reads.poll(10, TimeUnit.SECONDS);
        assertEquals("speaker-cuid", answer.getDeviceId());
        assertEquals("Status", answer.getEvent().getHeader().getName());
    }
}
