package com.baidu.duer.superapp.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Application;
import android.media.AudioManager;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.api.IDialogStateListener;
import com.baidu.duer.dcs.devicemodule.speakcontroller.message.SetVolumePayload;
import com.baidu.duer.dcs.oauth.api.SimpleAccessTokenManager;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.oversea.user.UserServiceImpl;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.ScreenDevice;
import com.baidu.duer.superapp.core.dcs.devicemodule.speakercontroller.SpeakerControllerDeviceModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.HtmlPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderCardPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderHintPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderSwanPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderVoiceInputTextPayload;
import com.baidu.duer.superapp.di.VoiceManager;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.duer.superapp.voice.VoiceRequestContext;
import com.baidu.duer.superapp.voice.api.VoiceEngine;
import com.baidu.duer.superapp.voice.event.AsrStartEvent;
import com.baidu.duer.superapp.voice.event.DcsInitEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The voice engine as the app starts it: login, connection, a voice request answered by the cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceEngineTest {

    /** A signed-in user; everything else as the app's own service. */
    public static class SignedInUser extends UserServiceImpl {
        @Override
        public boolean isLogin() {
            return true;
        }

        @Override
        public String getBduss() {
            return "bduss";
        }

        @Override
        public String getCUID() {
            return "cuid-1";
        }
    }

    public static class Events {
        final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void onInit(DcsInitEvent e) {
            seen.add(e);
        }

        @Subscribe
        public void onAsr(AsrStartEvent e) {
            seen.add(e);
        }
    }

    private final Events events = new Events();
    private File answers;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Skeleton.getInstance().registerService(UserService.class, SignedInUser.class.getName());
        HashMap<String, String> token = new HashMap<>();
        token.put("access_token", "token-1");
        token.put("expires_in", "3600");
        new SimpleAccessTokenManager().storeTokenInfo(token);
        answers = File.createTempFile("answers", ".jsonl");
        Files.write(answers.toPath(), ("{\"directives\":[{\"header\":{\"namespace\":\"ai.dueros.device_interface.screen\","
                + "\"name\":\"RenderVoiceInputText\",\"dialogRequestId\":\"d1\"},"
                + "\"payload\":{\"text\":\"play some music\",\"type\":\"FINAL\"}}]}\n").getBytes());
        System.setProperty("dcs.answers", answers.getPath());
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        System.clearProperty("dcs.answers");
        answers.delete();
    }

    @Test
    public void engineConnectsAndAnswersAVoiceRequest() {
        VoiceManager.getInstance().initEngine(new DuerSdkManager(), RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        VoiceEngine engine = VoiceManager.getInstance().getEngine();
        assertTrue(VoiceManager.getInstance().isInitialized());
        assertTrue(engine.isRunning());
        assertTrue("connected after login", events.seen.get(0) instanceof DcsInitEvent);

        final List<IDialogStateListener.DialogState> states = new ArrayList<>();
        engine.addDialogStateListener(states::add);
        final List<String> heard = new ArrayList<>();
        ScreenDevice screen = engine.getDeviceModule2(ScreenDevice.class);
        screen.addScreenPayloadListener(new ScreenDevice.ScreenPayloadListener() {
            @Override
            public void onRenderVoiceInputText(RenderVoiceInputTextPayload payload) {
                heard.add(payload.text);
            }

            @Override
            public void onRenderCard(RenderCardPayload payload) {
            }

            @Override
            public void onRenderHint(RenderHintPayload payload) {
            }

            @Override
            public void onRenderSwan(RenderSwanPayload payload) {
            }

            @Override
            public void onHtml(HtmlPayload payload) {
            }
        });

        engine.setRequestContext(new VoiceRequestContext.Builder()
                .setInitiatorType("TAP").setAsrScene("SCENE_QUERY").build());
        engine.stopListening();

        assertTrue(events.seen.get(events.seen.size() - 1) instanceof AsrStartEvent);
        assertEquals(IDialogStateListener.DialogState.LISTENING, states.get(0));
        assertEquals(IDialogStateListener.DialogState.THINKING, states.get(1));
        assertEquals(IDialogStateListener.DialogState.IDLE, states.get(states.size() - 1));
        assertEquals("play some music", heard.get(0));
    }

    @Test
    public void speakerDirectivesSetPhoneVolumeAndRejectOthers() throws Exception {
        VoiceManager.getInstance().initEngine(new DuerSdkManager(), RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        SpeakerControllerDeviceModule speaker =
                VoiceManager.getInstance().getEngine().getDeviceModule2(SpeakerControllerDeviceModule.class);
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        SetVolumePayload setVolume = new SetVolumePayload();
        setVolume.setVolume(40);
        speaker.handleDirective(new Directive(new MessageIdHeader(speaker.getNameSpace(), "SetVolume"), setVolume, "{}"));
        assertEquals((int) (0.4 * max), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        try {
            speaker.handleDirective(new Directive(new MessageIdHeader(speaker.getNameSpace(), "Louder"),
                    new SetVolumePayload(), "{}"));
            fail("expected HandleDirectiveException");
        } catch (HandleDirectiveException e) {
            assertEquals(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION, e.getExceptionType());
        }
    }
}
