/*
 * One Robolectric test runs two voice commands through connected Earbuds. It waits for the app to
 * start BluetoothService and then runs that service by hand. For each command it launches
 * VoiceCommandActivity and polls, through Earbuds.waitFor, a list of states filled by a
 * DialogStateManager listener. For the first command it checks the audio mode, SCO, the ding count
 * and the PROVIDE_SPEECH messages the earbuds received. The second command must ask for speech
 * again, and its recorded audio must reach a recorder listener. tearDown undoes the system
 * property and the connection even when an assertion fails.
 */
package com.baidu.duer.superapp.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.bt.interfaces.DuerDialogStateListener.DuerDialogState;
import com.baidu.duer.superapp.bt.service.BluetoothService;
import com.baidu.duer.superapp.bt.utils.SoundPlayerUtils;
import com.baidu.duer.superapp.bt.voice.DialogStateManager;
import com.baidu.duer.superapp.di.VoiceManager;
import com.baidu.duer.superapp.testing.Earbuds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Bluetooth voice: connected earbuds bring up the app's BluetoothService (BtSkeletonModule); their
 * voice command then wakes up, SCO starts, and once the system reports SCO audio connected and the ding has played,
 * one voice request runs until the cloud has heard its end; a second command runs the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class BtVoiceTest {
    /**
     * Kept in a field so tearDown can switch the earbuds off; it stays null if the test fails
     * before connecting.
     */
    private Earbuds earbuds;

    @After
    public void tearDown() {
        // System properties are JVM-wide, so the 300 set by the test would otherwise remain
        // visible to later tests.
        System.clearProperty("dcs.vadMillis");
        // Null when Earbuds.connect never ran or threw.
        if (earbuds != null) {
            earbuds.off();
        }
    }

    @Test
    public void connectedEarbudsStartTheServiceAndEachVoiceCommandMakesOneVoiceRequestToItsEnd() throws Exception {
        // Set before the earbuds connect and before any voice command starts.
        System.setProperty("dcs.vadMillis", "300");
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application so the app's recording-permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        earbuds = Earbuds.connect();
        // A one-element array, because the lambda cannot assign a local variable; it keeps the
        // last service intent polled.
        Intent[] started = {null};
        // Each poll takes the next started service intent, so any intent for another service is
        // consumed and skipped until BluetoothService's appears.
        Earbuds.waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null
                && BluetoothService.class.getName().equals(started[0].getComponent().getClassName()), 5000);
        // Robolectric only records startService calls. Building the service with the captured
        // intent, then calling create and onStartCommand with flags 0 and startId 1, runs it the
        // way the system would.
        Robolectric.buildService(BluetoothService.class, started[0]).create().startCommand(0, 1); // as the system does
        List<DuerDialogState> states = new ArrayList<>();
        // Registered before the first command, so the first recorded state belongs to that command
        // (checked below).
        DialogStateManager.INSTANCE.addListener(states::add);

        Robolectric.buildActivity(VoiceCommandActivity.class, new Intent(Intent.ACTION_VOICE_COMMAND)).setup();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Checked right after setup, so entering communication mode and turning on SCO must happen
        // during the activity's start.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertTrue(audio.isBluetoothScoOn());

        // THINKING seen and IDLE as the latest state means the request reached the cloud and the
        // dialog came back to rest; the limit is 10 seconds.
        Earbuds.waitFor(() -> states.contains(DuerDialogState.THINKING) && states.get(states.size() - 1) == DuerDialogState.IDLE, 10000);
        // The shadow of the singleton's SoundPool records each playback per resource id.
        SoundPool pool = ReflectionHelpers.getField(SoundPlayerUtils.Companion.getInstance(), "soundPool");
        assertEquals("one ding", 1, shadowOf(pool).getResourcePlaybacks(R.raw.ding).size());
        assertEquals(DuerDialogState.LISTENING, states.get(0));
        // Exactly one LISTENING state means the command made one request, not a retry.
        assertEquals("one request", 1, Collections.frequency(states, DuerDialogState.LISTENING));
        // The earbuds' peer keeps every received message, so this count is cumulative; here it
        // must be one.
        assertEquals(1, earbuds.peer.getReceived().stream().filter(e -> e.getCommand() == Dma.Command.PROVIDE_SPEECH).count());
        assertFalse("SCO released", audio.isBluetoothScoOn());

        // a second voice command: the first one's stream has ended, so the earbuds are asked for speech again and it is heard
        states.clear();
        // An AtomicLong gives the test thread a visible count, whichever thread calls onData.
        AtomicLong heard = new AtomicLong();
        // Added before the second command, so only that command's audio is counted.
        VoiceManager.getInstance().getEngine().getAudioRecorder().addRecorderListener(new BaseAudioRecorder.SimpleRecorderListener() {
            @Override
            public void onData(byte[] data) {
                heard.addAndGet(data.length);
            }
        });
        Robolectric.buildActivity(VoiceCommandActivity.class, new Intent(Intent.ACTION_VOICE_COMMAND)).setup();
        Earbuds.waitFor(() -> states.contains(DuerDialogState.THINKING) && states.get(states.size() - 1) == DuerDialogState.IDLE, 10000);
        // Two PROVIDE_SPEECH messages in total: one for each command.
        assertEquals(2, earbuds.peer.getReceived().stream().filter(e -> e.getCommand() == Dma.Command.PROVIDE_SPEECH).count());
        assertTrue("audio heard", heard.get() > 0);
    }
}
