package com.baidu.duer.superapp.device;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.superapp.core.dcs.audiorecord.SuperAudioRecorderImpl;
import com.baidu.duer.superapp.di.VoiceManager;
import com.baidu.duer.superapp.testing.Earbuds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DeviceSkeletonModule moves the speech recorder to the earbuds on connect and back to the phone when they go away. */
@RunWith(RobolectricTestRunner.class)
public class DeviceModuleTest {

    @Test
    public void recorderFollowsTheEarbudsLink() throws Exception {
        Earbuds earbuds = Earbuds.connect();
        SuperAudioRecorderImpl recorder = (SuperAudioRecorderImpl) VoiceManager.getInstance().getEngine().getAudioRecorder();
        Earbuds.waitFor(() -> recorder.getRecorderType() == SuperAudioRecorderImpl.AudioRecorderType.PCM, 5000);

        earbuds.off();
        assertEquals(SuperAudioRecorderImpl.AudioRecorderType.BUILD_IN, recorder.getRecorderType());
    }
}
