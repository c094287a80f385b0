/*
 * Contract for a video rendering view: it exposes its Android View, takes video and display sizes,
 * rotation and aspect ratio, can return a Bitmap or null, and reports surface creation, change and
 * destruction to registered SurfaceListeners. Each surface callback passes a VideoHost, which
 * gives back its RenderView, possibly null, and binds a VideoPlayer.
 */
package com.baidu.duer.superapp.player.view;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.duer.superapp.player.event.VideoPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RenderView {
    /**
     * A NullViewHolder marker, not a RenderView, so it cannot be used where a view is expected.
     */
    @NotNull
    NullViewHolder NULL_VIEW = NullViewHolder.INSTANCE;

    @NotNull
    View getView();

    boolean isValid();

    void setVideoSize(int width, int height);

    void setDisplaySize(int width, int height);

    void addSurfaceListener(@NotNull SurfaceListener listener);

    void removeSurfaceListener(@NotNull SurfaceListener listener);

    void setVideoRotation(int degree);

    void setAspectRatio(int aspectRatio);

    @Nullable
    Bitmap getBitmap();

    void release();

    public static final class NullViewHolder {
        static final NullViewHolder INSTANCE = new NullViewHolder();

        /**
         * The private constructor leaves INSTANCE as the only instance, so NULL_VIEW can be
         * compared by identity.
         */
        private NullViewHolder() {
        }
    }

    /**
     * Sizes are passed with each callback, and surface changes also carry the pixel format.
     */
    public interface SurfaceListener {

        public void onSurfaceCreated(@NotNull VideoHost host, int width, int height);

        public void onSurfaceChanged(@NotNull VideoHost host, int format, int width, int height);

        public void onSurfaceDestroyed(@NotNull VideoHost host);
    }

    public interface VideoHost {
        @Nullable
        RenderView getVideoView();

        /**
         * 绑定播放器
         */
        void attachPlayer(@Nullable VideoPlayer player);
    }
}
