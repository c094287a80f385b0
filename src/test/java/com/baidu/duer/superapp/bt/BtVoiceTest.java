package com.baidu.duer.superapp.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;

import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.bt.interfaces.DuerDialogStateListener.DuerDialogState;
import com.baidu.duer.superapp.bt.service.BluetoothService;
import com.baidu.duer.superapp.bt.utils.SoundPlayerUtils;
import com.baidu.duer.superapp.bt.voice.DialogStateManager;
import com.baidu.duer.superapp.testing.Earbuds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Issue 9 job 5, Bluetooth voice: connected earbuds bring up the app's BluetoothService (BtSkeletonModule); their
 * voice command then wakes up, SCO starts, and once SCO audio is connected and the ding has played a voice request starts.
 */
@RunWith(RobolectricTestRunner.class)
public class BtVoiceTest {
    private Earbuds earbuds;

    @After
    public void tearDown() {
        if (earbuds != null) {
            earbuds.off();
        }
    }

    @Test
    public void connectedEarbudsStartTheServiceAndTheirVoiceCommandStartsScoAndAVoiceRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        earbuds = Earbuds.connect();
        Intent[] started = {null};
        Earbuds.waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null
                && BluetoothService.class.getName().equals(started[0].getComponent().getClassName()), 5000);
        Robolectric.buildService(BluetoothService.class, started[0]).create().startCommand(0, 1); // as the system does
        List<DuerDialogState> states = new ArrayList<>();
        DialogStateManager.INSTANCE.addListener(states::add);

        Robolectric.buildActivity(VoiceCommandActivity.class, new Intent(Intent.ACTION_VOICE_COMMAND)).setup();
        AudioManager audio = app.getSystemService(AudioManager.class);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertTrue(audio.isBluetoothScoOn());

        app.sendBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
        SoundPool pool = ReflectionHelpers.getField(SoundPlayerUtils.Companion.getInstance(), "soundPool");
        ShadowLooper.idleMainLooper();
        shadowOf(pool).notifyResourceLoaded(R.raw.ding, true);
        Earbuds.waitFor(() -> !states.isEmpty(), 5000);

        assertTrue("ding played", shadowOf(pool).wasResourcePlayed(R.raw.ding));
        assertEquals(DuerDialogState.LISTENING, states.get(0));
    }
}
