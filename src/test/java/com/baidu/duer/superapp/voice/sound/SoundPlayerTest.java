/*
 * Checks that when earbuds request the phone's prompt tone, SoundPlayer's ding has finished
 * playing before the voice engine reports LISTENING. The test grants the microphone permission,
 * makes shadow media report a short playable duration, connects earbuds, and records the ding
 * player's state at each LISTENING transition, expecting exactly one record, PLAYBACK_COMPLETED.
 */
package com.baidu.duer.superapp.voice.sound;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.MediaPlayer;

import com.baidu.duer.dcs.api.IDialogStateListener;
import com.baidu.duer.superapp.di.VoiceManager;
import com.baidu.duer.superapp.testing.Earbuds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Earbuds that ask for the phone's prompt tone hear the ding (SoundPlayer, the app's asset) before it listens. */
@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {
    /**
     * Held in a field so tearDown can switch the earbuds off even when the test fails midway.
     */
    private Earbuds earbuds;

    @After
    public void tearDown() {
        if (earbuds != null) {
            earbuds.off();
        }
    }

    @Test
    public void earbudsAskingForThePromptToneHearTheDingFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Listening needs the microphone, so without this grant the engine would not reach
        // LISTENING.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every media source reports a 200 ms duration and no preparation delay, which lets the
        // shadow player prepare and complete the ding.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        earbuds = Earbuds.connect();
        // The private mediaPlayer is read by reflection so its shadow state can be inspected at
        // the moment listening starts.
        MediaPlayer ding = ReflectionHelpers.getField(SoundPlayer.getInstance(), "mediaPlayer");
        // A copy-on-write list because the listener may add from the engine's thread while the
        // test thread polls it.
        List<ShadowMediaPlayer.State> dingWhenListening = new CopyOnWriteArrayList<>();
        VoiceManager.getInstance().getEngine().addDialogStateListener(state -> {
            if (state == IDialogStateListener.DialogState.LISTENING) {
                dingWhenListening.add(shadowOf(ding).getState());
            }
        });

        earbuds.peer.startSpeech(true);
        Earbuds.waitFor(() -> !dingWhenListening.isEmpty(), 10000);

        // Exactly one LISTENING is expected, and the ding must already be completed when it
        // occurs.
        assertEquals(List.of(ShadowMediaPlayer.State.PLAYBACK_COMPLETED), dingWhenListening);
    }
}
