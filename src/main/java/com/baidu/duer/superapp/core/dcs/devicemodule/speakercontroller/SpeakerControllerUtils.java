/*
 * Wraps AudioManager to read and write the music stream as a 0..1 rate and to mute or unmute it. A
 * rate becomes a stream level by scaling with the stream's maximum and truncating. Mute and unmute
 * act on both the music and ring streams: adjustStreamVolume on Android M and later, setStreamMute
 * before that. Every method except getVolumeStep uses audioManager, which is set only when the
 * constructor receives a non-null context.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.speakercontroller;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import java.lang.reflect.Method;

import com.orhanobut.logger.Logger;

public class SpeakerControllerUtils {
    private Context context;
    private AudioManager audioManager;

    public SpeakerControllerUtils(Context context) {
        this.context = context;
        if (context != null) {
            this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * Clamps to [0,1] and truncates: with a maximum of 15, 0.8 gives 12 and 0.7 gives 10 (from
     * 10.5).
     */
    public int toStreamVolume(float volume) {
        if (volume > 1.0f) {
            volume = 1.0f;
        }
        if (volume < 0.0f) {
            volume = 0.0f;
        }
        double v = volume * 1.0d * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return (int) v;
    }

    public float getVolumeRate() {
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float rate = 0;
        // A maximum of 0 yields a rate of 0 instead of a division by zero.
        if (max > 0) {
            rate = volume * 1.0f / max;
        }
        return rate;
    }

    public boolean isMuted() {
        boolean mute = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mute = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
        } else {
            try {
                // Before Android M the method is looked up by reflection; any failure is logged
                // and treated as not muted.
                Method method = AudioManager.class.getMethod("isStreamMute", int.class);
                mute = (Boolean) method.invoke(audioManager, AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
                Logger.t("exception").e("e" + e.toString());
                mute = false;
            }
        }
        return mute;
    }

    public boolean setMuted(boolean mute) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mute) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE,
                        AudioManager.FLAG_SHOW_UI);
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE,
                        AudioManager.FLAG_SHOW_UI);
            } else {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE,
                        AudioManager.FLAG_SHOW_UI);
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE,
                        AudioManager.FLAG_SHOW_UI);
            }
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
            audioManager.setStreamMute(AudioManager.STREAM_RING, mute);
        }
        // Returns true in every case, whatever the platform calls did.
        return true;
    }


    public boolean setVolumeRate(float volume) {
        int streamVolume = toStreamVolume(volume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, AudioManager.FLAG_SHOW_UI);
        return true;
    }

    /**
     * Only the sign is used: a delta of -5 gives -0.10, and 0 or any positive delta gives +0.10.
     */
    public float getVolumeStep(long deltaVolume) {
        if (deltaVolume < 0) {
            return -0.10f;
        } else {
            return 0.10f;
        }
    }

}
