package com.baidu.duer.superapp.testing;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowBluetoothA2dp;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothHeadset;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.Util;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Test host: the phone system's part of the app's Bluetooth voice and media that Robolectric leaves out (registered
 * in robolectric.properties).
 */
public final class ShadowPhoneSystem {
    private ShadowPhoneSystem() {
    }

    /** Each client gets its own profile proxy from the system: closing one tells no listener and leaves the others'. */
    @Implements(BluetoothAdapter.class)
    public static class Adapter extends ShadowBluetoothAdapter {
        @Implementation
        @Override
        protected void closeProfileProxy(int profile, BluetoothProfile proxy) {
        }
    }

    /** The app disconnects a device's A2DP link (its unbind does) or connects it: the system changes it and broadcasts the change. */
    @Implements(BluetoothA2dp.class)
    public static class A2dp extends ShadowBluetoothA2dp {
        @Implementation
        protected boolean disconnect(BluetoothDevice device) {
            if (getConnectionState(device) != BluetoothProfile.STATE_CONNECTED) {
                return false;
            }
            addDevice(device, BluetoothProfile.STATE_DISCONNECTED);
            return changed(BluetoothProfile.A2DP, BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, device, BluetoothProfile.STATE_DISCONNECTED);
        }

        /** The app connects the A2DP link of paired earbuds that are on (after pairing them again): the system links them. */
        @Implementation
        protected boolean connect(BluetoothDevice device) {
            if (!ShadowEarbudsDevice.EARBUDS.containsKey(device.getAddress()) || device.getBondState() != BluetoothDevice.BOND_BONDED) {
                return false;
            }
            addDevice(device, BluetoothProfile.STATE_CONNECTED);
            return changed(BluetoothProfile.A2DP, BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, device, BluetoothProfile.STATE_CONNECTED);
        }
    }

    /** The app disconnects a device's HFP link: as A2dp (Robolectric's drops it without the broadcast). */
    @Implements(BluetoothHeadset.class)
    public static class Headset extends ShadowBluetoothHeadset {
        @Implementation
        @Override
        protected boolean disconnect(BluetoothDevice device) {
            return super.disconnect(device) && changed(BluetoothProfile.HEADSET, BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, device, BluetoothProfile.STATE_DISCONNECTED);
        }

        /** The app connects the HFP link: as A2dp. */
        @Implementation
        @Override
        protected boolean connect(BluetoothDevice device) {
            return ShadowEarbudsDevice.EARBUDS.containsKey(device.getAddress()) && device.getBondState() == BluetoothDevice.BOND_BONDED
                    && super.connect(device) && changed(BluetoothProfile.HEADSET, BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, device, BluetoothProfile.STATE_CONNECTED);
        }
    }

    private static boolean changed(int profile, String action, BluetoothDevice device, int state) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(profile, state);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, BluetoothProfile.STATE_CONNECTED + BluetoothProfile.STATE_DISCONNECTED - state)
                .putExtra(BluetoothProfile.EXTRA_STATE, state));
        return true;
    }

    /**
     * Starting SCO: the system reports the SCO audio connecting, then, once the headset's audio link is up a moment
     * later (unless SCO was stopped meanwhile), connected while a headset is (else disconnected).
     */
    @Implements(AudioManager.class)
    public static class Audio extends ShadowAudioManager {
        private static final long SCO_LINK_MILLIS = 300;
        private static int scoState = AudioManager.SCO_AUDIO_STATE_DISCONNECTED;

        @Implementation
        protected void startBluetoothSco() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            boolean headset = adapter != null && adapter.isEnabled()
                    && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
            sco(AudioManager.SCO_AUDIO_STATE_CONNECTING);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (scoState == AudioManager.SCO_AUDIO_STATE_CONNECTING) {
                    sco(headset ? AudioManager.SCO_AUDIO_STATE_CONNECTED : AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
                }
            }, SCO_LINK_MILLIS);
        }

        @Implementation
        protected void stopBluetoothSco() {
            if (scoState != AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                sco(AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
            }
        }

        private static void sco(int state) {
            RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                    .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, state).putExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, scoState));
            scoState = state;
        }
    }

    /** A sound loads a moment after load() and the pool's listener hears it on the main thread. */
    @Implements(SoundPool.class)
    public static class Sounds extends ShadowSoundPool {
        @RealObject
        private SoundPool pool;
        private SoundPool.OnLoadCompleteListener listener;

        @Implementation
        @Override
        protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
            super.setOnLoadCompleteListener(listener);
            this.listener = listener;
        }

        @Implementation
        @Override
        protected int load(Context context, int resId, int priority) {
            int sampleId = super.load(context, resId, priority);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onLoadComplete(pool, sampleId, 0);
                }
            });
            return sampleId;
        }
    }

    /**
     * A looping player plays its media once per loop. Robolectric's schedules the next end twice when a loop
     * restarts (the restart's and the event handler's), so each loop doubled its pending events and the main
     * looper soon ran nothing else: the same event is pending once. As a phone's, the player opens a file path it is
     * given (a missing one throws FileNotFoundException), can't prepare media it can't read (Mp3MediaInfo's): prepare()
     * throws IOException, prepareAsync() reports it to the OnErrorListener; and a seek's target is its position at once.
     */
    @Implements(MediaPlayer.class)
    public static class Media extends ShadowMediaPlayer {
        @Override
        public void postEventDelayed(MediaEvent e, long delay) {
            getHandler().removeMessages(MEDIA_EVENT, e);
            super.postEventDelayed(e, delay);
        }

        @Implementation
        @Override
        protected void setDataSource(String path) throws IOException {
            if (Uri.parse(path).getScheme() == null) {
                new FileInputStream(path).close();
            }
            super.setDataSource(path);
        }

        @Implementation
        @Override
        protected void prepareAsync() {
            super.prepareAsync();
            if (getMediaInfo().getPreparationDelay() < 0) {
                postEvent((mp, player) -> player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
            }
        }

        @Implementation
        @Override
        protected void prepare() {
            if (getMediaInfo().getPreparationDelay() < 0) {
                setState(State.ERROR);
                throw Util.sneakyThrow(new IOException("Prepare failed.: status=0x1"));
            }
            super.prepare();
        }

        @Implementation(minSdk = Build.VERSION_CODES.O)
        @Override
        protected void seekTo(long msec, int mode) {
            super.seekTo(msec, mode);
            if (isPrepared()) {
                setCurrentPosition((int) Math.max(0, Math.min(msec, getDurationRaw())));
            }
        }
    }
}
