/*
 * Implements every ControlListener callback with an empty body, so it can stand in where a
 * listener is required or be subclassed to override only some callbacks.
 */
package com.baidu.duer.superapp.player.event;

public class NoOpControlListener implements ControlListener {
    public void onProgressChanged(long progress) {
    }

    public void onPlayToggled(boolean isPlaying) {
    }

    public void onBackClick() {
    }

    public void onNextClick() {
    }

    public void onFullScreenToggled(boolean isFullscreen) {
    }

    public void onRetryClick() {
    }

    public void onVisibilityChanged(boolean visible) {
    }
}
