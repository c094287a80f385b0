/*
 * Drives the app's voice engine end to end under Robolectric, with simulated earbuds (Earbuds and
 * its peer) or the phone's microphone as the voice source and a file of canned cloud answers. Each
 * test waits on the engine's dialog states, collected through listeners, and then checks what the
 * answers changed: the music stream volume, the navigation and ASR start events caught on the
 * EventBus, and the ASR dialog on screen. The answers file and the system properties are set in
 * setUp and cleared in tearDown. tearDown also clears the TtsAsrManager singleton and switches the
 * earbuds off.
 */
package com.baidu.duer.superapp.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Application;
import android.media.AudioManager;
import android.widget.TextView;

import com.baidu.duer.dcs.api.AbsDcsClient;
import com.baidu.duer.dcs.api.IDialogStateListener;
import com.baidu.duer.dcs.framework.DcsSdkImpl;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dcs.devicemodule.speakcontroller.message.SetVolumePayload;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.superapp.core.dcs.devicemodule.speakercontroller.SpeakerControllerDeviceModule;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.oversea.user.UserServiceImpl;
import com.baidu.duer.oversea.voicenote.RealTimeMicrophone;
import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.superapp.core.dcs.audiorecord.SuperAudioRecorderImpl;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.MainActivity;
import com.baidu.duer.superapp.commonui.VoiceWaveView;
import com.baidu.duer.superapp.drawable2.ResourceIds;
import com.baidu.duer.superapp.drawable2.TtsAsrManager;
import com.baidu.duer.superapp.core.scheme.SchemeDispatcher;
import com.baidu.duer.superapp.di.VoiceManager;
import com.baidu.duer.superapp.voice.ui.AsrDialogContainer;
import com.baidu.duer.superapp.voice.api.VoiceEngine;
import com.baidu.duer.superapp.voice.event.AsrStartEvent;
import com.baidu.duer.superapp.core.dcs.devicemodule.page.NavigationEvent;
import com.baidu.duer.superapp.host.StartHost;
import com.baidu.duer.superapp.login.LoginActivity;
import com.baidu.duer.superapp.testing.Earbuds;
import com.baidu.duer.superapp.trans.TransViewIds;
import com.baidu.duer.superapp.trans.test.trans.GCTestDialogueActivity;
import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The voice engine as the app starts it, and voice requests that the earbuds or the wake word start. */
@RunWith(RobolectricTestRunner.class)
public class VoiceEngineTest {

    /** A signed-in user; everything else as the app's own service. */
    public static class SignedInUser extends UserServiceImpl {
        /**
         * Reports the user as signed in, so engine start-up does not stop at login.
         */
        @Override
        public boolean isLogin() {
            return true;
        }

        @Override
        public String getBduss() {
            // Fixed credential values, so the engine has a non-empty BDUSS and CUID to start with.
            return "bduss";
        }

        @Override
        public String getCUID() {
            return "cuid-1";
        }
    }

    /**
     * EventBus subscriber that collects both event kinds, in arrival order, into one list: whole
     * AsrStartEvent objects, but only the name of each NavigationEvent.
     */
    public static class Events {
        /**
         * Mixed list: tests cast element 0 to AsrStartEvent and look up navigation names as plain
         * strings with contains.
         */
        final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void onAsr(AsrStartEvent e) {
            seen.add(e);
        }

        @Subscribe
        public void onNavigation(NavigationEvent e) {
            seen.add(e.name);
        }
    }

    /**
     * Registered in setUp and unregistered in tearDown, so the events seen belong to one test
     * only.
     */
    private final Events events = new Events();
    /**
     * Temporary JSONL file holding one cloud answer per line. The tests expect the answers to be
     * used in order, one per voice request.
     */
    private File answers;
    /**
     * Set only by the tests that connect earbuds. tearDown switches them off when it is non-null.
     */
    private Earbuds earbuds;

    @Before
    public void setUp() throws Exception {
        // A fresh temporary file for each test, deleted in tearDown.
        answers = File.createTempFile("answers", ".jsonl");
        // Two answers. The first holds the recognized text "next page louder", a SetVolume of 40
        // and a screen_navigation NextPage. The second holds only the text "call Ann". The first
        // request in a test gets the first line.
        Files.write(answers.toPath(), ("{\"directives\":[" + heard("next page louder") + "," + volume(40)
                + ",{\"header\":{\"namespace\":\"ai.dueros.device_interface.extensions.screen_navigation\","
                + "\"name\":\"NextPage\"},\"payload\":{}}]}\n"
                + "{\"directives\":[" + heard("call Ann") + "]}\n").getBytes());
        // The answers file's path and a 300 ms value for dcs.vadMillis go into system properties.
        // tearDown clears both, so they don't leak into the next test.
        System.setProperty("dcs.answers", answers.getPath());
        System.setProperty("dcs.vadMillis", "300");
        // Registered before any engine work, so the first AsrStartEvent lands at index 0 of seen.
        EventBus.getDefault().register(events);
    }

    /** The cloud's recognized text, as the first directive of an answer. */
    private static String heard(String text) {
        // The text is put into the JSON unescaped, so it must not contain quotes or backslashes.
        return "{\"header\":{\"namespace\":\"ai.dueros.device_interface.screen\",\"name\":\"RenderVoiceInputText\"},"
                + "\"payload\":{\"text\":\"" + text + "\",\"type\":\"FINAL\"}}";
    }

    @After
    public void tearDown() {
        if (earbuds != null) {
            // Switches the connection off before the next test connects its own earbuds.
            earbuds.off();
        }
        EventBus.getDefault().unregister(events);
        System.clearProperty("dcs.answers");
        System.clearProperty("dcs.vadMillis");
        // Only some tests set this property. Clearing a property that was never set does nothing.
        System.clearProperty("earbuds.initiator");
        // a phone's process has one app: the next test's app shows its ASR dialog from its own engine's requests
        ReflectionHelpers.setStaticField(TtsAsrManager.class, "instance", null);
        // Deletes the file that setUp created.
        answers.delete();
    }

    @Test
    public void earbudTapStartsAVoiceRequestThatTheCloudAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Recording permission is granted before the earbuds connect; the engine needs it to take
        // audio.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        earbuds = Earbuds.connect();
        // Waits up to 10 s until the connection manager has picked the connected earbuds as a
        // DmaDevice.
        Earbuds.waitFor(() -> DeviceConnectionManager.getInstance().getSelectedDevice() instanceof DmaDevice, 10000);
        VoiceEngine engine = VoiceManager.getInstance().getEngine(); // from BaseApplication's background start-up
        final List<IDialogStateListener.DialogState> states = new ArrayList<>();
        // Every state the engine reports is added in order. The waits below read this list.
        engine.addDialogStateListener(states::add);
        // the ASR dialog on the user's screen shows its hint while listening, then the text the cloud heard
        DialogActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> shown = new ArrayList<>();
        // For each dialog container on screen, records the state, then the hint text if the hint
        // view is shown, else the recognized text if that view is shown, else an empty string.
        engine.addDialogStateListener(state -> {
            for (Object dialog : screen.getDialogContainers()) {
                TextView hint = ((AsrDialogContainer) dialog).getRootView().findViewById(ResourceIds.tv_asr_hint_content);
                TextView text = ((AsrDialogContainer) dialog).getRootView().findViewById(ResourceIds.tv_asr_hint_text);
                shown.add(state + " " + (hint.isShown() ? hint.getText() : text.isShown() ? text.getText() : ""));
            }
        });
        // the earbuds' audio replaces the phone's microphone (DeviceSkeletonModule on connect)
        SuperAudioRecorderImpl recorder = (SuperAudioRecorderImpl) engine.getAudioRecorder();
        // Checks that the recorder takes PCM, the earbuds' audio, rather than the built-in
        // microphone.
        assertEquals(SuperAudioRecorderImpl.AudioRecorderType.PCM, recorder.getRecorderType());
        final List<byte[]> heard = new ArrayList<>();
        // Catches each audio buffer the recorder hands on, to prove that earbud audio reached the
        // engine.
        recorder.addRecorderListener(new BaseAudioRecorder.SimpleRecorderListener() {
            @Override
            public void onData(byte[] data) {
                heard.add(data);
            }
        });
        // A tap on the earbuds starts the voice request.
        earbuds.peer.startSpeech();
        // The request has finished once THINKING has been seen and the latest state is IDLE.
        // Checking for IDLE alone would pass at once, before the request started.
        Earbuds.waitFor(() -> states.contains(IDialogStateListener.DialogState.THINKING)
                && states.get(states.size() - 1) == IDialogStateListener.DialogState.IDLE, 10000);

        // The first event caught is the AsrStartEvent of the tap: marked as a peripheral wake-up
        // with initiator "TAP".
        AsrStartEvent start = (AsrStartEvent) events.seen.get(0);
        assertTrue(start.peripheralWakeUp);
        assertEquals("TAP", start.initiatorType);
        // Checks that the state just before the first THINKING is LISTENING.
        assertEquals(IDialogStateListener.DialogState.LISTENING, states.get(states.indexOf(IDialogStateListener.DialogState.THINKING) - 1));
        AudioManager audio = app.getSystemService(AudioManager.class);
        // SetVolume 40 means 40 % of the music stream's maximum, truncated by the int cast. For
        // example, a maximum of 15 gives 0.4 × 15 = 6.
        assertEquals((int) (0.4 * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The NextPage directive from the same answer reached the EventBus as a NavigationEvent
        // named "NextPage".
        assertTrue(events.seen.contains("NextPage"));
        assertTrue("the earbuds' speech reached the engine", !heard.isEmpty());
        // The first entry is the listening hint. It starts with "LISTENING “" because the hint
        // text opens with a curly quote.
        assertTrue(shown.toString(), !shown.isEmpty() && shown.get(0).startsWith("LISTENING “"));
        // While thinking, the dialog showed the recognized text of the first answer.
        assertTrue(shown.toString(), shown.contains("THINKING next page louder"));

        // the "call by voice assistant" link on a screen: the ASR dialog shows until the request ends
        final List<Object> dialogs = new ArrayList<>();
        // Takes a copy of the containers during THINKING, because the dialog is gone again once
        // the request ends.
        engine.addDialogStateListener(state -> {
            if (state == IDialogStateListener.DialogState.THINKING) {
                dialogs.addAll(screen.getDialogContainers());
            }
        });
        // Clears the states so the wait below cannot be met by the first request's THINKING and
        // IDLE.
        states.clear();
        // The callByAsr local page starts a voice request from the phone itself. By the answer
        // order, it takes the second answer ("call Ann").
        SchemeDispatcher.getInstance().dispatch("xiaoduapp://open_local_page?page=callByAsr");
        Earbuds.waitFor(() -> states.contains(IDialogStateListener.DialogState.THINKING)
                && states.get(states.size() - 1) == IDialogStateListener.DialogState.IDLE, 10000);
        // During the request, the first container on screen was the ASR dialog.
        assertTrue(dialogs.get(0) instanceof AsrDialogContainer);
        // When the request ended, no dialog containers were left on screen.
        assertTrue(screen.getDialogContainers().isEmpty());
    }

    @Test
    public void theAsrDialogsWaveFollowsTheCurrentVolumeNotTheMaximum() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        earbuds = Earbuds.connect();
        Earbuds.waitFor(() -> DeviceConnectionManager.getInstance().getSelectedDevice() instanceof DmaDevice, 10000);
        DialogActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens an ASR dialog through the call-by-voice link, then waits until a container is on
        // screen.
        SchemeDispatcher.getInstance().dispatch("xiaoduapp://open_local_page?page=callByAsr");
        Earbuds.waitFor(() -> !screen.getDialogContainers().isEmpty(), 10000);
        // Reads the engine's private sdk field and, through it, the DCS client's private
        // volumeListeners list. This lets the test call each listener directly.
        DcsSdkImpl sdk = ReflectionHelpers.getField(VoiceManager.getInstance().getEngine(), "sdk");
        List<AbsDcsClient.IVolumeListener> listeners = ReflectionHelpers.getField(sdk.getInternalApi().getDcsClient(), "volumeListeners");
        for (AbsDcsClient.IVolumeListener listener : listeners) {
            listener.onVolume(15, 30); // the engine hears half its maximum
        }
        VoiceWaveView wave = ((AsrDialogContainer) screen.getDialogContainers().get(0)).getRootView().findViewById(ResourceIds.wave_view);
        // The wave's ratio is current over maximum: 15 / 30 = 0.5, within 0.01.
        assertEquals(0.5f, (float) ReflectionHelpers.getField(wave, "volumeRatio"), 0.01f);
    }

    @Test
    public void eachWakeWordInOneEarbudsConnectionHearsItsWordsAndAppliesItsAnswer() throws Exception {
        // Three answers: a SetVolume of 20, then an error (10000 / 2001, "asr failed"), then a
        // SetVolume of 80.
        Files.write(answers.toPath(), ("{\"directives\":[" + volume(20) + "]}\n{\"error\":10000,\"subError\":2001,\"errorMsg\":\"asr failed\"}\n"
                + "{\"directives\":[" + volume(80) + "]}\n").getBytes());
        System.setProperty("earbuds.initiator", "PHONE_WAKEUP"); // the phone's wake-up engine listens on the earbuds' stream
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        earbuds = Earbuds.connect();
        // Taps the Google sign-in item on the login screen.
        StartHost.tap(Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(com.baidu.duer.superapp.oversea.R.id.item_login_google));
        final List<IDialogStateListener.DialogState> states = new ArrayList<>();
        VoiceManager.getInstance().getEngine().addDialogStateListener(states::add);
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Waits until the earbuds have received a PROVIDE_SPEECH command, that is, until the phone
        // has asked them for their speech stream.
        Earbuds.waitFor(() -> earbuds.peer.getReceived().stream().anyMatch(e -> e.getCommand() == Dma.Command.PROVIDE_SPEECH), 10000);
        earbuds.peer.startSpeech(); // a tap, which the app ignores on these earbuds: the wake-up stream runs on
        // a request the phone starts itself (the call-by-voice card) listens on that stream too: the user answers it
        SchemeDispatcher.getInstance().dispatch("xiaoduapp://open_local_page?page=callByAsr");
        Earbuds.waitFor(() -> states.contains(IDialogStateListener.DialogState.THINKING)
                && states.get(states.size() - 1) == IDialogStateListener.DialogState.IDLE, 10000);
        // The call-by-voice request used the first answer, so the volume is now 20 % of the
        // maximum.
        assertEquals((int) (0.2 * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // the dialogue test page's earbud rounds have the earbuds play recordings: each ends for the app, which then starts
        // the next, and their wake-up stream goes on once the phone listens on it again
        ARouter.getInstance().build("/trans/GCTestDialogueActivity").navigation(app);
        // Starts the activity from the intent that the ARouter navigation handed to the
        // application.
        GCTestDialogueActivity page = Robolectric.buildActivity(GCTestDialogueActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        // Chooses the earbuds as the audio source of the dialogue page.
        StartHost.tap(page.findViewById(TransViewIds.source_tws));
        // Sets the end index to "2" and the other three index fields to "1".
        for (int field : new int[] {TransViewIds.startIndex, TransViewIds.endIndex, TransViewIds.startIndex2, TransViewIds.endIndex2}) {
            ((TextView) page.findViewById(field)).setText(field == TransViewIds.endIndex ? "2" : "1");
        }
        StartHost.tap(page.findViewById(TransViewIds.transStart));
        // Waits up to 15 s until the earbuds have received two PROVIDE_LOCAL_AUDIO_FILE commands.
        Earbuds.waitFor(() -> earbuds.peer.getReceived().stream().filter(e -> e.getCommand() == Dma.Command.PROVIDE_LOCAL_AUDIO_FILE).count() == 2, 15000);
        StartHost.tap(page.findViewById(TransViewIds.transEnd));
        // Ends the earbud rounds and switches the page's source back to the phone before the
        // wake-word requests begin.
        StartHost.tap(page.findViewById(TransViewIds.source_phone));
        for (int volume : new int[] {20, 80}) { // the first wake word's answer is an error: the volume stays, the next is heard
            // Clears the states so each round waits on its own request.
            states.clear();
            earbuds.peer.wakeWord(); // the user says the wake word once the engine listens, then the words
            // Waits until the SDK reports that the wake word was said, before the earbuds send the
            // words.
            Earbuds.waitFor(DcsSdkImpl::wakeWordSaid, 10000);
            earbuds.peer.speak();
            Earbuds.waitFor(() -> states.contains(IDialogStateListener.DialogState.THINKING)
                    && states.get(states.size() - 1) == IDialogStateListener.DialogState.IDLE, 10000);
            // Round one (error answer) must leave the volume at 20; round two applies 80. Each is
            // checked as the int-truncated share of the maximum.
            assertEquals((int) (volume / 100.0 * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Test
    public void pressAndHoldEarbudsRequestsHearThePhoneMicrophoneWhichHearsTheUserOnlyWhenTheySpeak() throws Exception {
        System.setProperty("earbuds.initiator", "PRESS_AND_HOLD"); // their requests record on the phone
        RealTimeMicrophone.install(); // the phone's microphone, as ./start has it
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        earbuds = Earbuds.connect();
        Robolectric.buildActivity(MainActivity.class).setup(); // the app is on screen (the phone records for it only then)
        final List<IDialogStateListener.DialogState> states = new ArrayList<>();
        VoiceManager.getInstance().getEngine().addDialogStateListener(states::add);
        earbuds.peer.startSpeech(); // the user says nothing: the request ends with no answer
        // This request ends without THINKING: LISTENING followed by IDLE means the engine listened
        // and got nothing to send.
        Earbuds.waitFor(() -> states.contains(IDialogStateListener.DialogState.LISTENING)
                && states.get(states.size() - 1) == IDialogStateListener.DialogState.IDLE, 10000);
        // No answer was used, so no NextPage has been posted yet.
        assertFalse(events.seen.contains("NextPage"));
        states.clear();
        earbuds.peer.startSpeech();
        RealTimeMicrophone.say(); // then speaks, as the host's say step: the next request takes the first answer
        // Spoken words lead to THINKING. This request takes the first answer, with volume 40 and
        // NextPage.
        Earbuds.waitFor(() -> states.contains(IDialogStateListener.DialogState.THINKING)
                && states.get(states.size() - 1) == IDialogStateListener.DialogState.IDLE, 10000);
        AudioManager audio = app.getSystemService(AudioManager.class);
        assertEquals((int) (0.4 * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(events.seen.contains("NextPage"));
    }

    /** The cloud's SetVolume directive. */
    private static String volume(int volume) {
        // Builds the SetVolume directive JSON with the given number as the payload's volume.
        return "{\"header\":{\"namespace\":\"ai.dueros.device_interface.speaker_controller\","
                + "\"name\":\"SetVolume\"},\"payload\":{\"volume\":" + volume + "}}";
    }

    /**
     * Runs under a plain Application, so the test starts the engine itself through initEngine.
     */
    @Config(application = Application.class)
    @Test
    public void speakerRejectsDirectivesItDoesNotKnow() throws Exception {
        // Registers SignedInUser as the UserService before the engine starts, so start-up finds a
        // signed-in user.
        Skeleton.getInstance().registerService(UserService.class, SignedInUser.class.getName());
        VoiceManager.getInstance().initEngine(new DuerSdkManager(), RuntimeEnvironment.getApplication());
        // Runs the tasks that engine start-up posted to the main looper.
        ShadowLooper.idleMainLooper();
        SpeakerControllerDeviceModule speaker =
                VoiceManager.getInstance().getEngine().getDeviceModule(SpeakerControllerDeviceModule.class);
        try {
            // "Louder" is an operation the speaker module does not handle.
            speaker.handleDirective(new Directive(new MessageIdHeader(speaker.getNameSpace(), "Louder"),
                    new SetVolumePayload(), "{}"));
            fail("expected HandleDirectiveException");
        } catch (HandleDirectiveException e) {
            // The module must reject the directive as an unsupported operation.
            assertEquals(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION, e.getExceptionType());
        }
    }

    @Config(application = Application.class)
    @Test
    public void anSdkErrorWithNoEarbudsSelectedIsSpokenToTheUser() {
        Skeleton.getInstance().registerService(UserService.class, SignedInUser.class.getName());
        // Starts the engine without connecting any earbuds, so none are selected.
        VoiceManager.getInstance().initEngine(new DuerSdkManager(), RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        DcsSdkImpl sdk = ReflectionHelpers.getField(VoiceManager.getInstance().getEngine(), "sdk");
        // Passes the handler the same error code (10000 / 2001) that the error answer uses.
        new DcsErrorHandler(RuntimeEnvironment.getApplication(), sdk).onErrorCode(new DcsErrorCode(10000, 2001, "asr failed"));
        String message = RuntimeEnvironment.getApplication().getString(com.baidu.duer.superapp.voice.ResourceIds.error_msg_asr_networking_failed);
        // The error is spoken: a log line under the tag "DcsSdkStandIn" reads "speak: " followed
        // by the networking-failure message.
        assertTrue(ShadowLog.getLogsForTag("DcsSdkStandIn").stream().anyMatch(log -> log.msg.equals("speak: " + message)));
    }
}
