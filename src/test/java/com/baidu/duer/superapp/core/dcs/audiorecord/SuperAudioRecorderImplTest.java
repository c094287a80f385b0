/*
 * Checks when SuperAudioRecorderImpl passes written PCM to its listeners. After switching to
 * BUILD_IN, written data is dropped. Without RECORD_AUDIO permission, startRecordIfAllowed starts
 * nothing, so written data is dropped too. Both tests add the same listener to a new recorder,
 * write three bytes and expect the list of received buffers to stay empty.
 */
package com.baidu.duer.superapp.core.dcs.audiorecord;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The recorder hands the headset's PCM to the speech engine only while PCM capture is chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuperAudioRecorderImplTest {
    private Application app;
    /**
     * JUnit creates a new test instance for each test, so this list starts empty every time.
     */
    private final List<byte[]> received = new ArrayList<>();
    private final BaseAudioRecorder.IRecorderListener listener = new BaseAudioRecorder.SimpleRecorderListener() {
        @Override
        public void onData(byte[] data) {
            received.add(data);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void pcmDataIsDroppedAfterSwitchingBackToBuiltIn() {
        // Permission is granted, so only the switch to BUILD_IN can explain the data being
        // dropped.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SuperAudioRecorderImpl recorder =
                new SuperAudioRecorderImpl(SuperAudioRecorderImpl.AudioRecorderType.PCM, app);
        recorder.addRecorderListener(listener);
        // Recording starts in PCM mode, then switches away before any data is written.
        recorder.startRecord();
        recorder.switchRecorder(SuperAudioRecorderImpl.AudioRecorderType.BUILD_IN);
        recorder.writeData(new byte[]{1, 2, 3});
        assertEquals(0, received.size());
    }

    @Test
    public void withoutRecordPermissionNothingStarts() {
        // With permission denied, the failure comes from the permission check, not from the
        // recorder type.
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        SuperAudioRecorderImpl recorder =
                new SuperAudioRecorderImpl(SuperAudioRecorderImpl.AudioRecorderType.PCM, app);
        recorder.addRecorderListener(listener);
        // The recorder is still of type PCM, yet nothing reaches the listener.
        recorder.startRecordIfAllowed(true);
        recorder.writeData(new byte[]{1, 2, 3});
        assertEquals(0, received.size());
    }
}
