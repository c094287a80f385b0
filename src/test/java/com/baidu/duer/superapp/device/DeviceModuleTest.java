package com.baidu.duer.superapp.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.superapp.MainActivity;
import com.baidu.duer.superapp.core.dcs.audiorecord.SuperAudioRecorderImpl;
import com.baidu.duer.superapp.di.VoiceManager;
import com.baidu.duer.superapp.oversea.R;
import com.baidu.duer.superapp.testing.Earbuds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 10 job 1: DeviceSkeletonModule moves the recorder to the earbuds on connect and shows the DMA error dialog when a device that is not earphones goes away. */
@RunWith(RobolectricTestRunner.class)
public class DeviceModuleTest {

    @Test
    public void recorderFollowsTheLinkAndALostSpeakerShowsTheErrorDialog() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Earbuds speaker = Earbuds.place(Earbuds.MAC, Earbuds.information(Earbuds.MAC).toBuilder().setIsEarphone(false).build());
        DeviceManager.getInstance().checkAndConnect();
        Earbuds.waitFor(() -> ConnectionStateEngine.getInstance() != null && ConnectionStateEngine.getInstance().isConnected(), 15000);
        SuperAudioRecorderImpl recorder = (SuperAudioRecorderImpl) VoiceManager.getInstance().getEngine().getAudioRecorder();
        Earbuds.waitFor(() -> recorder.getRecorderType() == SuperAudioRecorderImpl.AudioRecorderType.PCM, 5000);

        speaker.off();
        assertEquals(SuperAudioRecorderImpl.AudioRecorderType.BUILD_IN, recorder.getRecorderType());
        String title = RuntimeEnvironment.getApplication().getString(R.string.dma_error_dialog_title);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && shows(d.getWindow().getDecorView(), title)));
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
