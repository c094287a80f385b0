/*
 * Tests the environment check with a ShadowAudioRecord source that supplies a synthetic square
 * wave as 16-bit PCM. detect() runs a one-second check on the singleton detector and waits up to
 * ten seconds for onComplete or onError. A low and a high amplitude must give opposite verdicts.
 * tearDown releases the detector and removes the source so that each test starts fresh.
 */
package com.baidu.tts.customtimbre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Custom voice: the environment check records a second of audio and judges its noise. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnvironmentDetectorTest {

    /**
     * Both onComplete and onError count down the one latch. result starts at -1, so a run that
     * ends in onError fails the result assertion instead of passing.
     */
    static class Result implements EnvDetectorListener {
        final CountDownLatch done = new CountDownLatch(1);
        int result = -1;
        float level;
        TimbreRecorderError error;

        @Override
        public void onError(TimbreRecorderError er) {
            error = er;
            done.countDown();
        }

        @Override
        public void onComplete(int resault, float nosie_level) {
            result = resault;
            level = nosie_level;
            done.countDown();
        }

        @Override
        public void onRecordStart() {
        }

        @Override
        public void onRecordVolume(int volue) {
        }

        @Override
        public void onRecordData(byte[] data) {
        }

        @Override
        public void onRecordFinished() {
        }
    }

    /** Feeds a square wave of the given amplitude as 16-bit PCM. */
    private static void feed(final int amplitude) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Writes alternating +amplitude and -amplitude samples, low byte first, and stops
                // before an odd trailing byte. For amplitude 8000 (0x1F40), the first sample gives
                // the bytes 0x40 and 0x1F, and the second sample, -8000, gives 0xC0 and 0xE0.
                for (int i = 0; i + 1 < sizeInBytes; i += 2) {
                    int v = ((i / 2) % 2 == 0) ? amplitude : -amplitude;
                    audioData[offsetInBytes + i] = (byte) v;
                    audioData[offsetInBytes + i + 1] = (byte) (v >> 8);
                }
                // Reports the whole requested size on every read, so reads never come up short.
                return sizeInBytes;
            }
        });
    }

    @After
    public void tearDown() {
        EnvironmentDetector.getInstance(RuntimeEnvironment.getApplication()).release();
        ShadowAudioRecord.clearSource();
    }

    private Result detect() throws Exception {
        EnvironmentDetector detector = EnvironmentDetector.getInstance(RuntimeEnvironment.getApplication());
        Result r = new Result();
        detector.setEnvDetectorListener(r);
        detector.performEnvDetection(new JSONObject().put(SpeechConstants.PARAM_INT_DETECT_TIME, 1));
        assertTrue("detection finished", r.done.await(10, TimeUnit.SECONDS));
        return r;
    }

    @Test
    public void quietRoomPasses() throws Exception {
        feed(10);
        Result r = detect();
        assertEquals(1, r.result);
        // -50 is the boundary both tests share: the quiet level must be at or below it and the
        // noisy level above it.
        assertTrue(r.level <= -50);
    }

    @Test
    public void noisyRoomFails() throws Exception {
        feed(8000);
        Result r = detect();
        assertEquals(0, r.result);
        assertTrue(r.level > -50);
    }
}
