/*
 * Shows video through a SurfaceView and tells registered listeners when the surface is created,
 * resized or destroyed. Each event passes a host object whose attachPlayer points the player at
 * the current SurfaceHolder. The holder and the last size come from the surface callbacks and are
 * kept in fields. A listener added while a surface exists gets created and changed events at once,
 * so it can start without waiting. Video size, display aspect and scale mode go to a
 * VideoSizeMeasurer, which decides the view's measured size in onMeasure.
 */
package com.baidu.duer.superapp.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.baidu.duer.superapp.player.event.VideoPlayer;
import com.baidu.duer.superapp.player.helper.VideoSizeMeasurer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Renders video on a SurfaceView; the player draws through the view's SurfaceHolder.
 */
public class SurfaceRenderView extends SurfaceView implements RenderView {
    /**
     * Holds the video size, the sample aspect and the scale mode, and turns them into the measured
     * width and height.
     */
    private final VideoSizeMeasurer measurer = new VideoSizeMeasurer(this);
    /**
     * Copy-on-write list, so a listener can add or remove listeners while the callback loops
     * iterate.
     */
    private final List<SurfaceListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Set only by surfaceChanged, and 0 until it first runs.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    private final VideoHost host = new VideoHost() {
        @Nullable
        @Override
        public RenderView getVideoView() {
            return SurfaceRenderView.this;
        }

        @Override
        public void attachPlayer(@Nullable VideoPlayer player) {
            if (player != null) {
                player.setDisplay(surfaceHolder);
            }
        }
    };

    public SurfaceRenderView(Context context) {
        super(context);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // On the first creation this reports a 0 x 0 size, because surfaceChanged has not
                // yet set the fields.
                surfaceHolder = holder;
                for (SurfaceListener l : listeners) {
                    l.onSurfaceCreated(host, surfaceWidth, surfaceHeight);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                surfaceHolder = holder;
                surfaceWidth = width;
                surfaceHeight = height;
                for (SurfaceListener l : listeners) {
                    l.onSurfaceChanged(host, format, width, height);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Cleared before listeners are told, so a player attached from inside
                // onSurfaceDestroyed gets a null display.
                surfaceHolder = null;
                for (SurfaceListener l : listeners) {
                    l.onSurfaceDestroyed(host);
                }
            }
        });
    }

    @NotNull
    @Override
    public View getView() {
        return this;
    }

    /** A SurfaceView resizes its surface itself, so it need not match the video first. */
    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void setVideoSize(int width, int height) {
        // A width or height of 0 or less is ignored.
        if (width > 0 && height > 0) {
            measurer.setVideoSize(width, height);
            // Fixes the surface's buffer at the video's own size, for example 1280 x 720, and lets
            // the layout scale that buffer to the view.
            getHolder().setFixedSize(width, height);
            requestLayout();
        }
    }

    @Override
    public void setDisplaySize(int width, int height) {
        if (width > 0 && height > 0) {
            // The two numbers are passed to the measurer as the sample aspect ratio, and the view
            // is measured again.
            measurer.setSampleAspectRatio(width, height);
            requestLayout();
        }
    }

    @Override
    public void addSurfaceListener(@NotNull SurfaceListener listener) {
        listeners.add(listener);
        // A listener added late gets created and then changed, with format 0 and the last known
        // size.
        if (surfaceHolder != null) {
            listener.onSurfaceCreated(host, surfaceWidth, surfaceHeight);
            listener.onSurfaceChanged(host, 0, surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void removeSurfaceListener(@NotNull SurfaceListener listener) {
        listeners.remove(listener);
    }

    /** Rotation is not supported on a SurfaceView. */
    @Override
    public void setVideoRotation(int degree) {
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        // The scale mode takes effect at the next measure pass.
        measurer.setScaleMode(aspectRatio);
        requestLayout();
    }

    @Nullable
    @Override
    public Bitmap getBitmap() {
        // No frame capture; callers always get null.
        return null;
    }

    @Override
    public void release() {
        // Only drops the listeners; the holder callback stays registered, and the surface lives on
        // until the view is detached.
        listeners.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defers to the measurer, which combines the parent's specs with the video size and the
        // scale mode.
        measurer.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measurer.getMeasuredWidth(), measurer.getMeasuredHeight());
    }
}
