/*
 * Writes a one-line answer file holding an error and points the dcs.answers and dcs.vadMillis
 * properties at it. It grants RECORD_AUDIO and connects the earbuds. It then starts speech from
 * the earbuds' side, waits until the device records, and waits again until the device stops
 * recording. tearDown clears both properties and deletes the file so later tests do not read them.
 */
package com.baidu.duer.superapp.device.runtime.processor.dcs;

import android.Manifest;

import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.testing.Earbuds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;

/** The speech cloud's error during the earbuds' request stops the app taking their speech (DcsCmdProcessor). */
@RunWith(RobolectricTestRunner.class)
public class DcsErrorTest {
    private Earbuds earbuds;
    private File answers;

    @After
    public void tearDown() {
        if (earbuds != null) {
            earbuds.off();
        }
        System.clearProperty("dcs.answers");
        System.clearProperty("dcs.vadMillis");
        answers.delete();
    }

    @Test
    public void cloudErrorDuringAnEarbudRequestStopsTakingTheirSpeech() throws Exception {
        // the cloud answers the request with "recognition failed" while the earbuds still stream
        answers = File.createTempFile("answers", ".jsonl");
        // One JSON object per line, ended by a newline, in the line-per-object form that the
        // file's .jsonl suffix names.
        Files.write(answers.toPath(), "{\"error\":10000,\"subError\":2001,\"errorMsg\":\"asr networking failed\"}\n".getBytes());
        System.setProperty("dcs.answers", answers.getPath());
        // 300 ms, written as a string because system properties hold only strings.
        System.setProperty("dcs.vadMillis", "300");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        earbuds = Earbuds.connect();
        // The DMA device appears only after the link is up, so it is fetched after this wait.
        Earbuds.waitFor(() -> DeviceManager.getInstance().getDmaDevice() != null, 10000);
        DmaDevice device = DeviceManager.getInstance().getDmaDevice();
        earbuds.peer.startSpeech();
        // This first wait proves that recording began, so the next wait ends on a real stop and
        // not on a recording that never started.
        Earbuds.waitFor(device::isRecording, 10000);

        Earbuds.waitFor(() -> !device.isRecording(), 10000);
    }
}
