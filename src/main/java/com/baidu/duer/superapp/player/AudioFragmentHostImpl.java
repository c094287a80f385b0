/*
 * Adds a 45 dp text bar to the bottom of a container. The bar shows the current audio item id and
 * the player's state, and a tap pauses or resumes playback. attachTo builds the bar and registers
 * a listener with the audio player module; that listener's events trigger a redraw through
 * onResume. onDestroyView undoes both steps and clears the bar, and after that attachTo may run
 * again. The panel field is the only state and also marks whether the bar is attached.
 * handleBackPress shows or hides the bar and reports whether one exists.
 */
package com.baidu.duer.superapp.player;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.superapp.core.audio.AudioPlayerControllerImpl;
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.AudioPlayerModule;
import com.baidu.duer.superapp.core.image.DeviceModules;
import com.baidu.duer.superapp.dcs.framework.mediaplayer.MediaPlayerListenerAdapter;
import com.baidu.duer.superapp.service.audio.AudioBean;
import com.baidu.duer.superapp.service.audio.AudioFragmentHost;
import com.baidu.duer.superapp.utils.ScreenUtils;

/**
 * AudioFragmentHost (looked up through Skeleton by the web screen): the mini player panel, a 45 dp
 * bar at the bottom of the given container showing the voice engine's current audio item and the
 * player's state, refreshed on each of the audio player's events; a tap pauses or resumes it on the
 * audio player. handleBackPress(show) shows or hides an attached panel.
 */
public class AudioFragmentHostImpl implements AudioFragmentHost {
    /**
     * Null while detached; every method checks it first, so calls made before attachTo or after
     * onDestroyView change nothing.
     */
    private TextView panel;
    /**
     * A single instance is kept so that onDestroyView removes the exact listener that attachTo
     * added.
     */
    private final IMediaPlayer.IMediaPlayerListener playerEvents = new MediaPlayerListenerAdapter() {
        @Override
        public void onPlaying() {
            refresh();
        }

        @Override
        public void onPaused() {
            refresh();
        }

        @Override
        public void onStopped() {
            refresh();
        }

        @Override
        public void onCompletion() {
            refresh();
        }

        @Override
        public void onError(String utteranceId, IMediaPlayer.ErrorType errorType) {
            refresh();
        }
    };

    /**
     * Player events can come from any thread, so the redraw is posted to the panel's view; the
     * local copy keeps a later detach from nulling the field between the check and the post.
     */
    private void refresh() {
        TextView shown = panel;
        if (shown != null) {
            shown.post(this::onResume);
        }
    }

    @Override
    public void attachTo(FragmentActivity activity, ViewGroup container) {
        // Ignored while a panel is attached or when there is no container, so a second call never
        // adds a second bar.
        if (container == null || panel != null) {
            return;
        }
        panel = new TextView(activity);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        // A tap pauses when the state is PLAYING and resumes when it is PAUSED; in any other state
        // it only refreshes the text.
        panel.setOnClickListener(v -> {
            IMediaPlayer player = DeviceModules.getMediaPlayer2();
            if (player != null && player.getPlayState() == IMediaPlayer.PlayState.PLAYING) {
                player.pause();
            } else if (player != null && player.getPlayState() == IMediaPlayer.PlayState.PAUSED) {
                player.resume();
            }
            onResume();
        });
        // The bar fills the width, is 45 dp high and sits at the bottom.
        container.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dp2px(activity, 45.0F), Gravity.BOTTOM));
        AudioPlayerModule module = DeviceModules.getAudioPlayerModule();
        // Without the module, the bar refreshes only on taps and on explicit onResume calls.
        if (module != null) {
            module.addAudioPlayListener(playerEvents);
        }
    }

    @Override
    public void onResume() {
        if (panel != null) {
            AudioBean audio = new AudioPlayerControllerImpl().getCurrentAudio();
            IMediaPlayer player = DeviceModules.getMediaPlayer2();
            // Empty when there is no item id or no player; otherwise the id and the state, for
            // example "abc123 PAUSED".
            panel.setText(audio.audioItemId == null || player == null ? "" : audio.audioItemId + " " + player.getPlayState());
        }
    }

    /**
     * Nothing to pause; the bar stays registered until onDestroyView.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onDestroyView() {
        AudioPlayerModule module = DeviceModules.getAudioPlayerModule();
        if (module != null) {
            module.removeAudioPlayListener(playerEvents);
        }
        // Removes the bar from whatever parent holds it, then clears the field so a later attachTo
        // builds a new bar.
        if (panel != null && panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        panel = null;
    }

    @Override
    public boolean handleBackPress(boolean skipOther) {
        // Returns false when no bar exists, leaving the back press to the caller.
        if (panel == null) {
            return false;
        }
        // True shows the bar and false hides it; either way the press counts as handled.
        panel.setVisibility(skipOther ? View.VISIBLE : View.GONE);
        return true;
    }
}
