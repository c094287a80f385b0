/*
 * Finds the video player device module on the voice engine and exposes its reporter as the current
 * video player state. Both methods return null when the module is missing or of another class.
 */
package com.baidu.duer.superapp.core.image;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.VideoPlayerModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.report.VideoPlayerState;
import com.baidu.duer.superapp.di.VoiceManager;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 视频播放工具类
 */
public final class VideoPlayerUtils {

    /**
     * Single instance built in the static initializer; the class keeps no instance state.
     */
    @NotNull
    public static final VideoPlayerUtils INSTANCE;

    @JvmStatic
    @Nullable
    public static final VideoPlayerState getVideoPlayerState() {
        VideoPlayerModule videoPlayerModule = VideoPlayerUtils.getVideoPlayer();
        // A null module yields null; otherwise the module's reporter serves as the state.
        return videoPlayerModule == null ? null : videoPlayerModule.getReporter();
    }

    @JvmStatic
    @Nullable
    public static final VideoPlayerModule getVideoPlayer() {
        // Unlike DeviceModules, no isInitialized check comes before getEngine.
        BaseDeviceModule deviceModule = VoiceManager.getInstance().getEngine().getDeviceModuleByName("ai.dueros.device_interface.video_player");
        if (deviceModule instanceof VideoPlayerModule) {
            return (VideoPlayerModule)deviceModule;
        }
        return null;
    }

    private VideoPlayerUtils() {
    }

    static {
        VideoPlayerUtils videoPlayerUtils = new VideoPlayerUtils();
        INSTANCE = videoPlayerUtils;
    }
}
