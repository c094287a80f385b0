package com.baidu.duer.superapp.dlp.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.core.webview.helper.WebLauncher;
import com.baidu.duer.superapp.host.StartHost;
import com.baidu.duer.superapp.login.LoginActivity;
import com.baidu.duer.superapp.oversea.R;
import com.baidu.duer.superapp.testing.Earbuds;
import com.baidu.duer.webview.BridgeWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A speaker's setting from its web page, from the start: the user signs in, the app loads the account's cloud device list (the API stand-in
 * lists the speaker LocalDlpPeer stands in for) and selects the speaker; its web page sets the alarm volume
 * (SpeakerEventHandler, type 52) through DlpClientManager, DlpTaskRunner and RemoteDlpClient to the speaker, whose
 * answer comes back to the page (dispatchDlpFromNative).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.InstallStep.class)
public class DlpTaskRunnerTest {

    @Test
    public void signedInUsersSpeakerTakesThePagesAlarmVolumeAndAnswersThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Earbuds.waitFor(() -> DeviceConnectionManager.getInstance().isLoaded(), 10000); // the app's start-up is done
        StartHost.tap(Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.item_login_google));
        Earbuds.waitFor(() -> DeviceConnectionManager.getInstance().getSelectedDevice() instanceof GeneralDevice, 10000);
        assertEquals("Local speaker", DeviceConnectionManager.getInstance().getSelectedDevice().getName());

        WebLauncher.INSTANCE.openWebUrl(app, "http://127.0.0.1/alarm-volume.html", null);
        CommonWebActivity activity = Robolectric.buildActivity(CommonWebActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        BridgeWebView view = StartHost.webPage(activity.getSupportFragmentManager()).getWebView();
        view.getWebViewClient().onPageFinished(view, view.getUrl()); // the page has loaded
        view.getMessageHandlers().get("sendData").handle("sendData", "{\"type\":52,\"data\":{\"volume\":20}}", answer -> { });

        Earbuds.waitFor(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("dispatchDlpFromNative"), 10000);
        String js = shadowOf(view).getLastEvaluatedJavascript();
        JSONObject toClient = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')))
                .getJSONObject("data").getJSONObject("to_client");
        assertEquals("Status", toClient.getJSONObject("header").getString("name"));
        assertEquals(20, toClient.getJSONObject("payload").getInt("alarm_volume"));
    }
}
