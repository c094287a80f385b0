/*
 * Plays a fixed URL in SuperVideoView under Robolectric's ShadowMediaPlayer. Each test registers
 * media info for the URL first: a 10 000 ms duration and no preparation delay. No real surface
 * exists, so the tests find the TextureRenderView in the view tree, call its listener's
 * onSurfaceTextureAvailable themselves, drain the main looper and only then read the player state.
 */
package com.baidu.duer.superapp.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.duer.superapp.player.view.TextureRenderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A video plays in SuperVideoView once its texture is ready. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuperVideoViewTest {
    private static final String URL = "http://127.0.0.1/clip.mp4";

    /**
     * Depth-first search that checks the view itself first, then each child in order, and returns
     * the first TextureRenderView found, or null when there is none.
     */
    private static TextureRenderView findTexture(View v) {
        if (v instanceof TextureRenderView) {
            return (TextureRenderView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextureRenderView t = findTexture(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Attaches the view to a real activity before startPlay, fakes a 640×360 surface and drains
     * the looper. The assertNotNull fails clearly if the view tree holds no texture view.
     */
    private SuperVideoView play(String url) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuperVideoView view = new SuperVideoView(activity);
        activity.setContentView(view);
        view.startPlay(url, false);
        TextureRenderView texture = findTexture(view);
        assertNotNull(texture);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        ShadowLooper.idleMainLooper();
        return view;
    }

    @Test
    public void videoPlaysOnceTheSurfaceIsReady() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10000, 0));
        SuperVideoView view = play(URL);
        // The reported duration is the one registered with ShadowMediaPlayer, which shows the
        // player read this media.
        assertEquals(SuperVideoView.PlayerState.STATE_PLAYING, view.getState());
        assertEquals(10000, view.getDuration());
    }

    @Test
    public void aVideoNotAskedToPlayIsOnlyPreparedOnceTheSurfaceIsReady() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuperVideoView view = new SuperVideoView(activity);
        activity.setContentView(view);
        // setVideoPath is used instead of startPlay, so once the surface is ready the view should
        // stop at prepared and not play.
        view.setVideoPath(URL);
        findTexture(view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        ShadowLooper.idleMainLooper();
        assertEquals(SuperVideoView.PlayerState.STATE_PREPARED, view.getState());
    }

    @Test
    public void aPausedVideoPlaysAgainOnStart() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10000, 0));
        SuperVideoView view = play(URL);
        // Pausing and starting are checked synchronously, with no looper idling between the calls.
        view.pausePlayback();
        assertEquals(SuperVideoView.PlayerState.STATE_PAUSED, view.getState());
        view.startPlayback();
        assertEquals(SuperVideoView.PlayerState.STATE_PLAYING, view.getState());
    }
}
