package com.baidu.duer.superapp.device.runtime.processor.dcs;

import android.Manifest;

import com.baidu.duer.dcs.framework.DcsSdkImpl;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.di.VoiceManager;
import com.baidu.duer.superapp.testing.Earbuds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** Issue 24 point 2: the speech cloud's error during the earbuds' request stops the app taking their speech (DcsCmdProcessor). */
@RunWith(RobolectricTestRunner.class)
public class DcsErrorTest {
    private Earbuds earbuds;

    @After
    public void tearDown() {
        if (earbuds != null) {
            earbuds.off();
        }
        System.clearProperty("dcs.vadMillis");
    }

    @Test
    public void cloudErrorDuringAnEarbudRequestStopsTakingTheirSpeech() throws Exception {
        System.setProperty("dcs.vadMillis", "10000"); // the request stays open until the error
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        earbuds = Earbuds.connect();
        Earbuds.waitFor(() -> DeviceManager.getInstance().getDmaDevice() != null, 10000);
        DmaDevice device = DeviceManager.getInstance().getDmaDevice();
        earbuds.peer.startSpeech();
        Earbuds.waitFor(device::isRecording, 10000);

        // the cloud reports that recognition failed
        DcsSdkImpl sdk = ReflectionHelpers.getField(VoiceManager.getInstance().getEngine(), "sdk");
        ReflectionHelpers.callInstanceMethod(sdk.getInternalApi(), "fireError",
                ReflectionHelpers.ClassParameter.from(DcsErrorCode.class, new DcsErrorCode(10000, 2001, "asr networking failed")));
        Earbuds.waitFor(() -> !device.isRecording(), 2000);
    }
}
