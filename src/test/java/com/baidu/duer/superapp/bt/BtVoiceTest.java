package com.baidu.duer.superapp.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.oauth.api.SimpleAccessTokenManager;
import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.bt.interfaces.DuerDialogStateListener.DuerDialogState;
import com.baidu.duer.superapp.bt.service.BluetoothService;
import com.baidu.duer.superapp.bt.utils.SoundPlayerUtils;
import com.baidu.duer.superapp.bt.voice.DialogStateManager;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.bridge.DuerSdkManager;
import com.baidu.duer.superapp.core.bridge.VoiceEngineTest;
import com.baidu.duer.superapp.di.VoiceManager;
import com.baidu.duer.superapp.service.user.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bluetooth voice: with the service up and a headset connected, the voice command wakes up, SCO
 * starts, and once SCO audio is connected and the ding has played a voice request starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtVoiceTest.App.class)
public class BtVoiceTest {
    public static class App extends BaseApplication {
        @Override
        protected String getProcessPrefix() {
            return "not-the-main-process";
        }
    }

    @Test
    public void voiceCommandStartsScoAndAVoiceRequest() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Skeleton.getInstance().registerService(UserService.class, VoiceEngineTest.SignedInUser.class.getName());
        HashMap<String, String> token = new HashMap<>();
        token.put("access_token", "token-1");
        token.put("expires_in", "3600");
        new SimpleAccessTokenManager().storeTokenInfo(token);
        VoiceManager.getInstance().initEngine(new DuerSdkManager(), app);
        ShadowLooper.idleMainLooper();

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(headset).addConnectedDevice(adapter.getRemoteDevice("00:11:22:33:44:55"));
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);

        Robolectric.buildService(BluetoothService.class).create();
        List<DuerDialogState> states = new ArrayList<>();
        DialogStateManager.INSTANCE.addListener(states::add);

        Robolectric.buildActivity(VoiceCommandActivity.class).setup();
        AudioManager audio = app.getSystemService(AudioManager.class);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertTrue(audio.isBluetoothScoOn());

        app.sendBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
        ShadowLooper.idleMainLooper();
        Field pool = SoundPlayerUtils.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        shadowOf((SoundPool) pool.get(SoundPlayerUtils.Companion.getInstance())).notifyResourceLoaded(R.raw.ding, true);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        assertTrue("ding played", shadowOf((SoundPool) pool.get(SoundPlayerUtils.Companion.getInstance()))
                .wasResourcePlayed(R.raw.ding));
        assertEquals(DuerDialogState.LISTENING, states.get(0));
    }
}
