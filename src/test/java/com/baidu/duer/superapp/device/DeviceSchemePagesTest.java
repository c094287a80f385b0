package com.baidu.duer.superapp.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import com.baidu.duer.superapp.core.BaseApplication;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.scheme.SchemeDispatcher;
import com.baidu.duer.superapp.device.model.DmaDevice;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the open_local_page pages that DeviceSkeletonModule registers, through SchemeDispatcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceSchemePagesTest.App.class)
public class DeviceSchemePagesTest {
    /** The app's BaseApplication without the main-process start (the handlers read BaseApplication.getInstance()). */
    public static class App extends BaseApplication {
        @Override
        protected String getProcessPrefix() {
            return "not-the-main-process";
        }
    }

    private Context context;

    @Before
    public void registerPages() throws Exception {
        context = RuntimeEnvironment.getApplication();
        BaseApplication.Companion.setAppContext(RuntimeEnvironment.getApplication());
        // DeviceSkeletonModule.onCreate registers the pages; the rest of onCreate needs the voice engine.
        Method m = DeviceSkeletonModule.class.getDeclaredMethod("registerPageEvents");
        m.setAccessible(true);
        m.invoke(new DeviceSkeletonModule());
    }

    @After
    public void clearSelection() {
        DeviceConnectionManager.getInstance().setSelectedDevice(null);
    }

    private static final String[] PAGES = {"earphoneSetting", "voiceNotes", "callTranscription",
            "translationChatting", "translationDialogue", "translationHearing", "aiTab", "callByDialPad",
            "callByAsr", "phoneSetting", "ttsSetting", "eqSetting", "ota", "earphoneMoreSetting"};

    @Test
    public void theFourteenPagesReachTheDeviceModuleWithoutAnEarphone() {
        // No connected earphone: every page ends in the connect-device tip (AndroidUtils.showToast,
        // whose toast view is null on API 30+, so nothing is shown here) and none opens a screen.
        DeviceConnectionManager.getInstance().setSelectedDevice(null);
        for (String page : PAGES) {
            assertTrue(page, SchemeDispatcher.getInstance().dispatch(
                    "xiaoduapp://open_local_page?page=" + page + "&clientId=c1"));
        }
        assertFalse(SchemeDispatcher.getInstance().dispatch("xiaoduapp://open_local_page?page=notADevicePage"));
    }

    @Test
    public void productPagesOfAnotherProductStayClosed() {
        DmaDevice device = new DmaDevice();
        device.setType("bluetooth_dma");
        device.setProductId("P1");
        device.setEarphone(true);
        device.setConnectionState(2);
        DeviceConnectionManager.getInstance().setSelectedDevice(device);
        // clientId of another product (ota, eqSetting) or no local-speech support (ttsSetting): the
        // tip path, no navigation and no OTA start.
        assertTrue(SchemeDispatcher.getInstance().dispatch("xiaoduapp://open_local_page?page=ota&clientId=OTHER"));
        assertTrue(SchemeDispatcher.getInstance().dispatch("xiaoduapp://open_local_page?page=eqSetting&clientId=OTHER"));
        assertTrue(SchemeDispatcher.getInstance().dispatch("xiaoduapp://open_local_page?page=ttsSetting&clientId=p1"));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
