package com.baidu.duer.superapp.core.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.scheme.SchemeDispatcher;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.activity.FeedVideoActivity;
import com.baidu.duer.superapp.host.StartHost;
import com.baidu.duer.superapp.player.SuperVideoView;
import com.baidu.duer.superapp.service.audio.AudioCallbackHandler;
import com.baidu.duer.superapp.service.audio.AudioPlayerController;
import com.baidu.duer.superapp.testing.Earbuds;
import com.baidu.duer.superapp.voice.event.PlaceholderEvent;
import com.baidu.duer.webview.BridgeWebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The audio player services the pages call, the mini player following the player's item and state, and the feed
 * video screen, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.InstallStep.class)
public class AudioJobsTest {
    private Application app;
    private File answers;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // ARouter keeps the context of its first init; each test has a new Application (a phone has one)
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        answers = File.createTempFile("answers", ".jsonl");
        String play = "{\"directives\":[{\"header\":{\"namespace\":\"ai.dueros.device_interface.audio_player\",\"name\":\"Play\"},"
                + "\"payload\":{\"audioItem\":{\"audioItemId\":\"song-N\",\"stream\":{\"url\":\"http://127.0.0.1:9/song-N.mp3\",\"token\":\"stream-N\"}}}}]}\n";
        Files.write(answers.toPath(), (play.replace("N", "1") + play.replace("N", "2").replace("\"token\"", "\"offsetInMilliseconds\":2500,\"token\"")).getBytes());
        System.setProperty("dcs.answers", answers.getPath());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0)); // a minute-long song
        // this Application's voice engine is set up (its start-up posts PlaceholderEvent then), not only the previous test's
        Earbuds.waitFor(() -> EventBus.getDefault().getStickyEvent(PlaceholderEvent.class) != null, 10000);
    }

    @After
    public void tearDown() {
        System.clearProperty("dcs.answers");
        System.clearProperty("superapp.feed.videos");
        answers.delete();
    }

    private <T extends FragmentActivity> T started(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<Object> pageSends(BridgeWebView view, String handler, String data) throws Exception {
        List<Object> answers = new ArrayList<>();
        view.getMessageHandlers().get(handler).handle(handler, data, answers::add);
        ShadowLooper.idleMainLooper();
        return answers;
    }

    private static TextView textStartingWith(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = textStartingWith(((android.view.ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the app sent the cloud the audio player's event with a payload that holds the given text. */
    private static boolean cloudHeard(String event, String payload) {
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("DcsSdkStandIn");
        for (int i = 0; i + 1 < log.size(); i++) {
            if (log.get(i).msg.equals("event ai.dueros.device_interface.audio_player." + event) && log.get(i + 1).msg.contains(payload)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aSongClickedOnAWebPagePlaysOnTheVoiceEnginesAudioPlayer() throws Exception {
        assertTrue(SchemeDispatcher.getInstance().dispatch("http://127.0.0.1/music.html"));
        CommonWebActivity screen = started(CommonWebActivity.class);
        BridgeWebView page = StartHost.webPage(screen.getSupportFragmentManager()).getWebView();
        // the page's click goes to the cloud as a link; its answer, the audio player's Play, plays the song
        pageSends(page, "sendCommand", "{\"content\":{\"type\":\"UiClickedCommand\",\"url\":\"dueros://audio_music/query?q=song\"}}");
        AudioPlayerController player = Skeleton.getInstance().generateServiceInstance(AudioPlayerController.class);
        Earbuds.waitFor(player::isPlaying, 5000);
        assertEquals("song-1", player.getCurrentAudio().audioItemId);
        assertTrue(Skeleton.getInstance().generateServiceInstance(AudioCallbackHandler.class).isValid("stream-1"));
        assertTrue(pageSends(page, "getListGrayStatus", "{}").get(0).toString().contains("\"unicast\":4")); // PLAYING

        // the page's player command shows the mini player; tapping it pauses the song, the page can hide it
        pageSends(page, "sendCommand", "{\"content\":{\"type\":\"PlayCommand\",\"isPlayer\":true}}");
        TextView panel = textStartingWith(screen.getWindow().getDecorView(), "song-1");
        assertEquals("song-1 PLAYING", panel.getText().toString());
        StartHost.tap(panel);
        assertTrue(player.isPaused());
        assertEquals("song-1 PAUSED", panel.getText().toString());
        // the next song the cloud plays shows on the mini player as the player starts it
        pageSends(page, "sendCommand", "{\"content\":{\"type\":\"UiClickedCommand\",\"url\":\"dueros://audio_music/query?q=next\"}}");
        Earbuds.waitFor(() -> "song-2 PLAYING".equals(panel.getText().toString()), 5000);
        assertTrue(cloudHeard("PlaybackStarted", "\"offsetInMilliseconds\":2500,\"token\":\"stream-2\""));
        // played to its end: the mini player shows it, and the cloud hears the song finished
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Earbuds.waitFor(() -> "song-2 COMPLETED".equals(panel.getText().toString()), 5000);
        assertTrue(cloudHeard("PlaybackFinished", "\"offsetInMilliseconds\":60000,\"token\":\"stream-2\""));
        pageSends(page, "setMiniPlayerUiVisible", "{\"visible\":0}");
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void feedVideoScreenListsTheProvidersVideosAndPlayingOneTakesMediaFocus() throws Exception {
        // the user's video files the provider's stand-in lists
        File videos = Files.createTempDirectory("videos").toFile();
        Files.write(new File(videos, "beach.mp4").toPath(), new byte[8]);
        Files.write(new File(videos, "city.mp4").toPath(), new byte[8]);
        System.setProperty("superapp.feed.videos", videos.getPath());
        ARouter.getInstance().build("/device/FeedVideoActivity").navigation(app);
        FeedVideoActivity screen = started(FeedVideoActivity.class);
        Earbuds.waitFor(() -> textStartingWith(screen.getWindow().getDecorView(), "city.mp4") != null, 5000);
        // the first card's play button: the video takes media focus through the one manager FocusManagerProvider hands out
        StartHost.tap(screen.findViewById(DeviceResourceIds.video_play));
        assertEquals(AudioManager.AUDIOFOCUS_GAIN,
                shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().durationHint);
        // on a slow network (three seconds to prepare) the other card's play at once: the first video, stopped while it
        // prepares, is not started when its prepare ends
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 3000));
        SuperVideoView video = screen.findViewById(DeviceResourceIds.feed_video);
        ReflectionHelpers.<TextureView>getField(video, "renderView").getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        StartHost.tap(((View) textStartingWith(screen.getWindow().getDecorView(), "city.mp4").getParent()).findViewById(DeviceResourceIds.video_play));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(video.isPlaying());
    }
}
