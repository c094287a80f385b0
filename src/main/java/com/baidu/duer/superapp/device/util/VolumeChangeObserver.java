/*
 * Reports changes of the music stream volume to one listener and can set that stream to half its
 * maximum. register installs a receiver for the volume-changed broadcast; for music-stream events
 * the receiver reads the current level from AudioManager and passes it on. The receiver holds the
 * observer weakly, so it does not keep this object alive. unregister removes the receiver and
 * drops the listener.
 */
package com.baidu.duer.superapp.device.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

import com.orhanobut.logger.Logger;

public class VolumeChangeObserver {
    private final Context context;
    private final AudioManager audioManager;
    private VolumeBroadcastReceiver receiver;
    private VolumeListener listener;

    private boolean registered = false;

    public interface VolumeListener {
        void onVolumeChanged(int volume);
    }


    public VolumeChangeObserver(Context context) {
        this.context = context;
        // AudioManager comes from the application context, while the context passed in is kept for
        // registering and unregistering the receiver.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVolumeToHalf() {
        int max = getMaxVolume();
        int now = getCurrentVolume();
        // Integer division rounds down, so a maximum of 15 gives 7. The call is skipped when the
        // level already equals that value, and FLAG_SHOW_UI shows the system volume panel.
        int half = max / 2;
        if (now != half) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, half, AudioManager.FLAG_SHOW_UI);
        }
    }

    public int getCurrentVolume() {
        // -1 means no AudioManager was obtained; the receiver ignores negative levels.
        return (audioManager != null) ? audioManager.getStreamVolume(
                AudioManager.STREAM_MUSIC) : -1;
    }

    public int getMaxVolume() {
        // Falls back to 15 when no AudioManager is available.
        return (audioManager != null) ? audioManager.getStreamMaxVolume(
                AudioManager.STREAM_MUSIC) : 15;
    }


    public VolumeListener getListener() {
        return listener;
    }

    public void register() {
        receiver = new VolumeBroadcastReceiver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    public void unregister() {
        // Guards against unregistering twice. If unregisterReceiver throws, the flag stays set and
        // the listener is kept.
        if (registered) {
            try {
                context.unregisterReceiver(receiver);
                this.listener = null;
                registered = false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private static class VolumeBroadcastReceiver extends BroadcastReceiver {

        private WeakReference<VolumeChangeObserver> observerRef;

        public VolumeBroadcastReceiver(VolumeChangeObserver observer) {
            observerRef = new WeakReference<>(observer);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.t("VolumeBroadcastReceiver").i(
                    "EQ::::: on Volume changed  action = " + intent.getAction() + " streamType = " +
                            intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1));
            String action = intent.getAction();
            // The broadcast fires for every stream, so other stream types are ignored. A missing
            // stream extra reads as -1 and is ignored too.
            if ("android.media.VOLUME_CHANGED_ACTION".equals(action)
                    && (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) ==
                    AudioManager.STREAM_MUSIC)) {
                VolumeChangeObserver observer = observerRef.get();
                if (observer != null) {
                    VolumeListener listener = observer.getListener();
                    if (listener != null) {
                        // The level is read from AudioManager rather than from the intent extras.
                        int currVolume = observer.getCurrentVolume();
                        Logger.t("VolumeBroadcastReceiver").i("EQ::::: on Volume changed  volume = " +
                                currVolume);
                        if (currVolume >= 0) {
                            listener.onVolumeChanged(currVolume);
                        }
                    }
                }
            }
        }
    }
}
