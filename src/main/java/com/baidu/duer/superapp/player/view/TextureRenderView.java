/*
 * Shows video in a TextureView and gives a player a Surface made from the view's SurfaceTexture.
 * The platform texture callbacks record the texture and its size, then pass one VideoHost to every
 * registered SurfaceListener, and a listener binds its player through the host's attachPlayer.
 * Sizing goes through the VideoSizeMeasurer: the setters feed it video size, aspect, rotation and
 * scale mode and then request layout, and onMeasure applies its result. The Surface lives from the
 * first attachPlayer until the texture is destroyed.
 */
package com.baidu.duer.superapp.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.baidu.duer.superapp.player.event.VideoPlayer;
import com.baidu.duer.superapp.player.helper.VideoSizeMeasurer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Renders video on a TextureView; the player draws into a Surface made from its texture.
 */
public class TextureRenderView extends TextureView implements RenderView {
    /**
     * Keeps video size, rotation and scale mode between layouts; onMeasure reads its measured
     * width and height.
     */
    private final VideoSizeMeasurer measurer = new VideoSizeMeasurer(this);
    /**
     * Copy-on-write, so a callback may add or remove listeners while the list is being iterated
     * without a ConcurrentModificationException.
     */
    private final List<SurfaceListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Non-null only between the available and destroyed callbacks; attachPlayer and
     * addSurfaceListener treat it as the test that the surface is ready.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Created lazily by attachPlayer and reused by every later attach; it is released and cleared
     * when the texture is destroyed.
     */
    private Surface playerSurface;
    /**
     * Last size reported by the platform, replayed to listeners that register after the texture
     * exists.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    private final VideoHost host = new VideoHost() {
        @Nullable
        @Override
        public RenderView getVideoView() {
            return TextureRenderView.this;
        }

        @Override
        public void attachPlayer(@Nullable VideoPlayer player) {
            // With a null player or no texture yet, nothing happens; onSurfaceCreated fires for
            // every listener once the texture arrives.
            if (player != null && surfaceTexture != null) {
                if (playerSurface == null) {
                    playerSurface = new Surface(surfaceTexture);
                }
                player.setSurface(playerSurface);
            }
        }
    };

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NotNull SurfaceTexture surface, int width, int height) {
                // Texture and size are stored before listeners run, so an attachPlayer call made
                // inside onSurfaceCreated finds the texture.
                surfaceTexture = surface;
                surfaceWidth = width;
                surfaceHeight = height;
                for (SurfaceListener l : listeners) {
                    l.onSurfaceCreated(host, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NotNull SurfaceTexture surface, int width, int height) {
                surfaceWidth = width;
                surfaceHeight = height;
                for (SurfaceListener l : listeners) {
                    l.onSurfaceChanged(host, 0, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NotNull SurfaceTexture surface) {
                // Listeners are told first, while playerSurface is still valid, so they can detach
                // their players before it is released.
                for (SurfaceListener l : listeners) {
                    l.onSurfaceDestroyed(host);
                }
                if (playerSurface != null) {
                    playerSurface.release();
                    playerSurface = null;
                }
                surfaceTexture = null;
                // Returning true lets the TextureView release the SurfaceTexture itself; nothing
                // may render into it after this.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NotNull SurfaceTexture surface) {
            }
        });
    }

    /** The host that binds a player to this view's surface. */
    public VideoHost getSurfaceHolder() {
        return host;
    }

    @NotNull
    @Override
    public View getView() {
        return this;
    }

    /** The texture is scaled to the view, so any surface size works. */
    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void setVideoSize(int width, int height) {
        // Zero or negative sizes are ignored, so the previous size and layout stay in place.
        if (width > 0 && height > 0) {
            measurer.setVideoSize(width, height);
            requestLayout();
        }
    }

    @Override
    public void setDisplaySize(int width, int height) {
        if (width > 0 && height > 0) {
            measurer.setSampleAspectRatio(width, height);
            requestLayout();
        }
    }

    @Override
    public void addSurfaceListener(@NotNull SurfaceListener listener) {
        listeners.add(listener);
        // A late listener gets created and then changed replayed with the stored size, in the
        // order the platform delivers them.
        if (surfaceTexture != null) {
            listener.onSurfaceCreated(host, surfaceWidth, surfaceHeight);
            listener.onSurfaceChanged(host, 0, surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void removeSurfaceListener(@NotNull SurfaceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setVideoRotation(int degree) {
        // Both the measurer and the view itself receive the angle, and the following layout
        // measures again with it.
        measurer.setRotation(degree);
        setRotation(degree);
        requestLayout();
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measurer.setScaleMode(aspectRatio);
        requestLayout();
    }

    @Nullable
    @Override
    public Bitmap getBitmap() {
        return super.getBitmap();
    }

    @Override
    public void release() {
        // Only the listeners are dropped; the texture and playerSurface stay until the destroyed
        // callback.
        listeners.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measurer.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measurer.getMeasuredWidth(), measurer.getMeasuredHeight());
    }
}
