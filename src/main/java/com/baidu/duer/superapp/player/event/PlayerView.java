/*
 * Contract for a player view: it is handed its player, a PlayerConfig, an outer ControlListener
 * and a LoadingView, plus title text and loading, fullscreen and next-button state.
 */
package com.baidu.duer.superapp.player.event;

import com.baidu.duer.superapp.player.config.PlayerConfig;
import com.baidu.duer.superapp.player.view.LoadingView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PlayerView {

    void setMediaPlayer(@Nullable VideoPlayer player);

    /**
     * Overload picked when the argument's static type is Interruptible rather than VideoPlayer; a
     * value typed as both needs a cast.
     */
    void setMediaPlayer(@NotNull Interruptible player);

    void setPlayerConfig(@Nullable PlayerConfig config);

    void setMediaControlListenerOuter(@Nullable ControlListener listener);

    void setLoadingState(int state);

    void setTitleText(@Nullable String text);

    void setFullScreen(boolean isFullscreen);

    void setEnableNext(boolean enable);

    void setLoadingView(@NotNull LoadingView loadingView);
}
