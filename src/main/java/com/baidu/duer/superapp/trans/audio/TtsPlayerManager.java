/*
 * Singleton that keeps one TTS player for the current mode: "CHAT" uses the two-channel
 * TtsMixPlayer and any other mode uses a SingleTrackPlayer. setMode() releases the player of the
 * old mode and builds the new one. write() rebuilds the player when a positive sample rate differs
 * from its own. The enabled flag is applied as volume 1 or 0 to each player it creates.
 */
package com.baidu.duer.superapp.trans.audio;

import android.text.TextUtils;

public class TtsPlayerManager {
    private TtsMixPlayer ttsMixPlayer;
    private String mode;
    private boolean enabled = true;
    private SingleTrackPlayer singlePlayer;

    private static class InstanceHolder {
        /**
         * The holder class delays creation until the first getInstance() call, and class
         * initialization makes it run only once.
         */
        public static TtsPlayerManager INSTANCE = new TtsPlayerManager();
    }

    public static TtsPlayerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void createPlayer() {
        // Needs mode to be set; setMode only calls this after assigning a non-empty mode.
        if (mode.equalsIgnoreCase("CHAT")) {
            ttsMixPlayer = new TtsMixPlayer();
            ttsMixPlayer.setVolume(enabled ? 1.0f:0.0f);
            ttsMixPlayer.start();
        } else {
            singlePlayer = new SingleTrackPlayer();
            singlePlayer.setVolume(enabled ? 1.0f:0.0f);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if ("CHAT".equalsIgnoreCase(mode) && ttsMixPlayer != null) {
            ttsMixPlayer.setVolume(enabled ? 1.0f:0.0f);
        } else if (singlePlayer != null) {
            singlePlayer.setVolume(enabled ? 1.0f:0.0f);
        }
    }

    public void release() {
        if ("MEETING".equalsIgnoreCase(mode) || "DIALOGUE".equalsIgnoreCase(mode)) {
            if (singlePlayer != null) {
                singlePlayer.stop();
                singlePlayer = null;
            }
        }
        if ("CHAT".equalsIgnoreCase(mode)) {
            if (ttsMixPlayer != null) {
                ttsMixPlayer.stop();
                ttsMixPlayer = null;
            }
        }
    }

    public void setMode(String mode) {
        if (TextUtils.isEmpty(mode)) {
            return;
        }

        // The comparison ignores case, so setting the same mode again keeps the current player.
        if (this.mode == null || !this.mode.equalsIgnoreCase(mode)) {
            release();
            this.mode = mode;
            createPlayer();
        }
    }

    public void write(int sampleRate, byte[] data, String channel) {
        if (!TextUtils.isEmpty(mode)
                && mode.equalsIgnoreCase("CHAT")
                && !TextUtils.isEmpty(channel)) {

            // A sampleRate of 0 or less never forces a rebuild. A 16000 Hz player that receives
            // 24000, for example, is stopped and replaced.
            if (ttsMixPlayer == null || (sampleRate > 0 && ttsMixPlayer.getSampleRate() != sampleRate)) {
                if (ttsMixPlayer != null) {
                    ttsMixPlayer.stop();
                }
                ttsMixPlayer = new TtsMixPlayer(sampleRate);
                ttsMixPlayer.setVolume(enabled ? 1.0f:0.0f);
                ttsMixPlayer.start();
            }

            ttsMixPlayer.write(data, channel);
        } else {
            if (singlePlayer == null || (sampleRate > 0 && singlePlayer.getSampleRate() != sampleRate)) {
                if (singlePlayer != null) {
                    singlePlayer.stop();
                }
                singlePlayer = new SingleTrackPlayer(sampleRate);
                singlePlayer.setVolume(enabled ? 1.0f:0.0f);
            }
            singlePlayer.write(data);
        }
    }

    private TtsPlayerManager() {

    }
}
