// Stand-in for the ijkplayer fork (tv.danmaku.ijk.media, not served): only the members the app calls.
// Renders on a TextureView; the player is bound to its surface.
package tv.danmaku.ijk.media.videoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.TextureView;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TextureRenderView extends TextureView implements IRenderView {
    private final List<RenderCallback> callbacks = new CopyOnWriteArrayList<>();
    private int videoWidth;
    private int videoHeight;
    private int width;
    private int height;
    private boolean ready;
    private Surface surface;
    private SurfaceHolder holderRef;

    private final ISurfaceHolder holder = new ISurfaceHolder() {
        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            if (mp == null) {
                return;
            }
            if (holderRef != null) {
                mp.setDisplay(holderRef);
            } else if (surface != null) {
                mp.setSurface(surface);
            }
        }

        @Override
        public IRenderView getRenderView() {
            return TextureRenderView.this;
        }
    };

    public TextureRenderView(Context context) {
        super(context);
        init();
    }

    private void created(int w, int h) {
        ready = true;
        width = w;
        height = h;
        for (RenderCallback c : callbacks) {
            c.onSurfaceCreated(holder, w, h);
        }
    }

    private void changed(int format, int w, int h) {
        width = w;
        height = h;
        for (RenderCallback c : callbacks) {
            c.onSurfaceChanged(holder, format, w, h);
        }
    }

    private void destroyed() {
        ready = false;
        for (RenderCallback c : callbacks) {
            c.onSurfaceDestroyed(holder);
        }
    }

    private void init() {
        setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
                surface = new Surface(st);
                created(w, h);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {
                changed(0, w, h);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                destroyed();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
                for (RenderCallback c : callbacks) {
                    c.onSurfaceUpdated(holder);
                }
            }
        });
    }

    public ISurfaceHolder getSurfaceHolder() {
        return holder;
    }

    @Override
    public boolean needsSurfaceSizeMatch() {
        return false;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }

    /**
     * Ignored here, while ijkplayer keeps the ratio for measuring the view.
     */
    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
    }

    @Override
    public void setVideoRotation(int degree) {
        setRotation(degree);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        // The mode is not kept and no measuring uses it or the stored video size, unlike
        // ijkplayer's views, which size themselves to it; this only asks for a new layout.
        requestLayout();
    }

    @Override
    public void addRenderCallback(RenderCallback callback) {
        callbacks.add(callback);
        if (ready) {
            callback.onSurfaceCreated(holder, width, height);
            callback.onSurfaceChanged(holder, 0, width, height);
        }
    }

    @Override
    public void removeRenderCallback(RenderCallback callback) {
        callbacks.remove(callback);
    }
}
