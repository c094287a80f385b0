/*
 * Requests and gives up system audio focus for one playback role, using the prebuilt
 * AudioFocusRequest on API 26 and up and the older stream-based call below that. The constructor
 * fixes the role (assistant when type is 1, media for any other value), fetches the AudioManager
 * and, on API 26 and up, builds the focus request, so requestFocus and abandonFocus work off that
 * state. One listener serves both paths. In media mode it turns a gain into a PLAY_FOCUS event and
 * a permanent or transient loss into a PAUSE_FOCUS event on the default EventBus. In assistant
 * mode it only logs.
 */
package com.baidu.duer.superapp.core.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent;
import com.baidu.duer.superapp.core.log.AudioLog;

import com.orhanobut.logger.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * This class provides functionality for how we handle audio focus
 * for audio playback within the app.
 */
public class AudioFocusManager {
    /**
     * One listener object is used by both the prebuilt request and the legacy requestAudioFocus
     * call, so the legacy abandonAudioFocus gets back the same object it registered.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;
    private AudioManager audioManager;
    /**
     * Built only on API 26 and up and null on older devices, where only the legacy path runs.
     */
    private AudioFocusRequest focusRequest;
    /**
     * True only when type is 1. It selects assistant/speech attributes and a transient duckable
     * request instead of media/music with lasting focus.
     */
    private boolean assistant;

    public AudioFocusManager(int type) {
        focusChangeListener  = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                AudioLog.audioWarn("AudioFocusManager", "onAudioControlEvent focusChange = " + focusChange + "::assistant::" + assistant);
                // A transient loss that allows ducking, and any other code, matches no case and is
                // only logged.
                switch(focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        if (!assistant) {
                            EventBus.getDefault().post(new AudioControlEvent(AudioControlEvent.EventType.PLAY_FOCUS));
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        if (!assistant) {
                            EventBus.getDefault().post(new AudioControlEvent(AudioControlEvent.EventType.PAUSE_FOCUS));
                        }
                        break;
                }
            }
        };

        audioManager = (AudioManager) BaseApplication.Companion.getInstance().getSystemService(Context.AUDIO_SERVICE);
        assistant = type == 1;

        // abandonFocus and requestFocus use the same SDK check, so focusRequest is only read on
        // the devices where it was built here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            buildFocusRequest();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void buildFocusRequest() {
        int usage = assistant? AudioAttributes.USAGE_ASSISTANT:AudioAttributes.USAGE_MEDIA;
        int contentType = assistant?AudioAttributes.CONTENT_TYPE_SPEECH:AudioAttributes.CONTENT_TYPE_MUSIC;

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(usage)
                .setContentType(contentType)
                .build();

        // The assistant role asks for short focus during which other audio may keep playing at
        // lower volume. The media role asks for lasting focus.
        int focusGainType = assistant? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK : AudioManager.AUDIOFOCUS_GAIN;
        focusRequest = new AudioFocusRequest.Builder(focusGainType)
                .setAudioAttributes(audioAttributes)
                .setOnAudioFocusChangeListener(focusChangeListener)
                .build();
    }

    private int requestLegacyFocus() {
        int focusGainType = assistant? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK : AudioManager.AUDIOFOCUS_GAIN;
        return audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, focusGainType);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private int requestOreoFocus() {
        return audioManager.requestAudioFocus(focusRequest);
    }

    public void abandonFocus() {
        Logger.t("AudioFocusManager").d("abandonAudioFocus()----------------");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        } else {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
    }

    public int requestFocus() {
        Logger.t("AudioFocusManager").d("requestAudioFocus()----------------");
        int focusResult;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusResult = requestOreoFocus();
        } else {
            focusResult = requestLegacyFocus();
        }
        Logger.t("AudioFocusManager").d("requestAudioFocus()----------------focusResult=" + focusResult);
        // The result is the AudioManager status code, such as AUDIOFOCUS_REQUEST_GRANTED, passed
        // back unchanged.
        return focusResult;
    }
}
