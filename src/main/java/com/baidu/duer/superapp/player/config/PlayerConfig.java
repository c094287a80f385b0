/*
 * Holds the settings a player is created with: display flags, whether a next action is enabled,
 * and an optional PlayerStateListener. Builder collects values, and build() copies all six of them
 * into a new PlayerConfig through its setters, so each call yields a separate object. Builder
 * offers setters only for fullScreen and autoPlay, so a built config has showControls and
 * enableNext true, showLoading false and no listener; the config's own setters can change these
 * afterwards.
 */
package com.baidu.duer.superapp.player.config;

import com.baidu.duer.superapp.player.event.PlayerStateListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 播放器创建配置
 */
public final class PlayerConfig {

    private boolean fullScreen;

    private boolean autoPlay;

    private boolean showLoading;

    private boolean showControls;

    /**
     * Defaults to true, unlike the other flags here, which start false.
     */
    private boolean enableNext = true;

    private PlayerStateListener listener;

    public boolean isShowControls() {
        return showControls;
    }

    public boolean isEnableNext() {
        return enableNext;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setShowControls(boolean showControls) {
        this.showControls = showControls;
    }

    public void setEnableNext(boolean enableNext) {
        this.enableNext = enableNext;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setListener(@Nullable PlayerStateListener listener) {
        this.listener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }


    public static final class Builder {
        private boolean fullScreen;

        private boolean autoPlay;

        private boolean showLoading;

        /**
         * Defaults to true here but false in a PlayerConfig made directly, so the two ways of
         * creating a config differ on this flag.
         */
        private boolean showControls = true;

        private boolean enableNext = true;

        private PlayerStateListener listener;

        public Builder() {
        }

        @NotNull
        public final PlayerConfig build() {
            // A fresh config per call, so changing the builder later does not alter configs
            // already built.
            PlayerConfig config = new PlayerConfig();
            config.setListener(this.listener);
            config.setFullScreen(this.fullScreen);
            config.setAutoPlay(this.autoPlay);
            config.setShowLoading(this.showLoading);
            config.setShowControls(this.showControls);
            config.setEnableNext(this.enableNext);
            return config;
        }

        /**
         * 设置是否全屏
         */
        @NotNull
        public final Builder setFullScreen(boolean fullScreen) {
            // Returns this so calls can be chained before build().
            this.fullScreen = fullScreen;
            return this;
        }

        /**
         * 设置是否自动播放
         */
        @NotNull
        public final Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }
    }
}
