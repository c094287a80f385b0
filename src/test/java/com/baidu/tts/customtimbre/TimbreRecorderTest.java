/*
 * Tests one TimbreRecorder session. The audio source reports full reads, and recording starts with
 * session id "voice" and index 3. The test waits for onRecordStart, stops the recorder, then waits
 * for onFinish or onError and checks the reported session and code. tearDown releases the
 * singleton recorder and removes the source.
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

/** Custom voice: a recording session streams its audio up and finishes with the server's reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimbreRecorderTest {
    /**
     * The started latch opens on onRecordStart, so stopRecoder runs only once recording has begun.
     * The finished latch opens on onFinish or onError. finishCode starts at -1, so a session that
     * ends in onError fails the code assertion.
     */
    static class Session implements TimbreRecorderListener {
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(1);
        String finishedSession;
        int finishCode = -1;
        TimbreRecorderError error;

        @Override
        public void onError(String sessionId, TimbreRecorderError e) {
            error = e;
            finished.countDown();
        }

        @Override
        public void onFinish(String sessionId, int errorCode, String result) {
            finishedSession = sessionId;
            finishCode = errorCode;
            finished.countDown();
        }

        @Override
        public void onRecordStart(String sessionId) {
            started.countDown();
        }

        @Override
        public void onRecordVolume(String sessionId, int volume) {
        }

        @Override
        public void onRecordData(String sessionId, byte[] data) {
        }

        @Override
        public void onRecordFinished(String sessionId) {
        }
    }

    @After
    public void tearDown() {
        TimbreRecorder.getInstance(RuntimeEnvironment.getApplication()).release();
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void sessionUploadsAndFinishes() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Leaves the buffer untouched but reports it full, so the recorder gets data
                // without waiting.
                return sizeInBytes;
            }
        });
        TimbreRecorder recorder = TimbreRecorder.getInstance(RuntimeEnvironment.getApplication());
        Session session = new Session();
        recorder.setTimbreRecorderListener(session);
        recorder.startRecoder(new JSONObject()
                .put(SpeechConstants.PARAM_STRING_SESSIONID, "voice")
                .put(SpeechConstants.PARAM_INT_INDEX, 3));
        assertTrue(session.started.await(10, TimeUnit.SECONDS));
        recorder.stopRecoder();
        assertTrue(session.finished.await(10, TimeUnit.SECONDS));
        // The expected "voice_3" is the session id and the index joined by an underscore.
        assertEquals("voice_3", session.finishedSession);
        assertEquals(0, session.finishCode);
    }
}
