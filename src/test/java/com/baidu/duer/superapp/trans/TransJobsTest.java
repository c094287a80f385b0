package com.baidu.duer.superapp.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.superapp.MainActivity;
import com.baidu.duer.superapp.core.network.ApiUrls;
import com.baidu.duer.superapp.host.StartHost;
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo;
import com.baidu.duer.superapp.testing.Earbuds;
import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.trans.data.db.TransHistoryDatabase;
import com.baidu.duer.superapp.trans.test.trans.GCTestDialogueActivity;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.trans.AiTranslationActivity;
import com.baidu.duer.trans.MultiTranslationActivity;
import com.baidu.duer.trans.stub.TransSocketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Speech translation as the app joins it: routes from the installed route tables, stand-in hosts on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.InstallStep.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TransJobsTest {
    private static final List<ActivityController<?>> pages = new ArrayList<>();
    private Earbuds earbuds;

    @Before
    public void routeFromThisApp() throws Exception {
        ApiUrls.baseUrl = System.getProperty("superapp.api.host"); // as a fresh process reads it (an earlier class may have moved it)
        // this start-up's speech engine comes up in the background; the translation pages pause its wake-up
        Earbuds.waitForStartedEngine();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> page : pages) {
            if (!page.get().isDestroyed()) {
                page.pause().stop().destroy();
            }
        }
        pages.clear();
        if (earbuds != null) {
            earbuds.off();
        }
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        pages.add(c);
        return c.get();
    }

    private static Activity open(String path) {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build(path).navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(path, started);
        return start(intentClass(started), started);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until what the page shows meets the condition. */
    private static void waitShown(Activity page, java.util.function.Predicate<List<String>> shows, long millis)
            throws InterruptedException {
        List<String> shown = new ArrayList<>();
        Earbuds.waitFor(() -> {
            shown.clear();
            texts(page.getWindow().getDecorView(), shown);
            return shows.test(shown);
        }, millis);
    }

    /** With recording allowed and the earbuds connected, the main screen's button opens the translation page. */
    private Activity openFromMain(int button, Class<? extends Activity> page) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        earbuds = Earbuds.connect("S40SHpMI3BMchWKr6Ph31I4EUKB3tnRY"); // a product whose main screen has the AI tab
        MainActivity main = start(MainActivity.class, null);
        Earbuds.waitFor(() -> main.findViewById(button) != null && main.findViewById(button).isShown(), 8000);
        StartHost.tap(main.findViewById(button));
        return next(page);
    }

    /** Waits for the Activity the app starts next (of the given class, when one is given) and starts it. */
    private static Activity next(Class<? extends Activity> cls) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        Earbuds.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && (cls == null || started[0].getComponent().getClassName().equals(cls.getName())), 8000);
        return start(intentClass(started[0]), started[0]);
    }

    /** The history row (trans_history_item_root) that shows one of the texts, or null. */
    private static View rowShowing(View v, List<String> texts) {
        if (v.getId() == TransViewIds.trans_history_item_root) {
            List<String> shown = new ArrayList<>();
            texts(v, shown);
            return shown.stream().anyMatch(texts::contains) ? v : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View row = rowShowing(((ViewGroup) v).getChildAt(i), texts);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Multi-language translation streams the phone's audio to the translation host and lists what comes back. */
    @Test
    public void multiTranslationListsTheHostsResults() throws Exception {
        TransSocketServer host = TransSocketServer.start(0);
        System.setProperty("superapp.trans.host", host.url());
        try {
            // the main screen's AI tab: record permission, engine check, language list, then the route
            Activity page = openFromMain(com.baidu.duer.superapp.oversea.R.id.item_btn_trans, MultiTranslationActivity.class);
            assertTrue(page instanceof MultiTranslationActivity);
            StartHost.tap(page.findViewById(com.baidu.duer.trans.ViewIds.meeting_listening_start));
            waitShown(page, s -> s.toString().contains("zh speech"), 15000);
            assertTrue(host.starts.toString(), host.starts.get(0).contains("\"src\":\"zh\""));
        } finally {
            System.clearProperty("superapp.trans.host");
            host.stop();
        }
    }

    /** AI translation, earphone side: starts the host's translation and asks the earbuds for speech. */
    @Test
    public void aiTranslationEarphoneSideTranslatesTheEarbudsAudio() throws Exception {
        TransSocketServer host = TransSocketServer.start(0);
        System.setProperty("superapp.trans.host", host.url());
        try {
            Activity page = openFromMain(com.baidu.duer.superapp.oversea.R.id.item_btn_trans_ai, AiTranslationActivity.class);
            Earbuds.waitFor(() -> true, 600); // the page's click gate
            StartHost.tap(page.findViewById(com.baidu.duer.trans.ViewIds.chinese_listening_start));
            // the earphone side opens its translation and asks the earbuds for speech (it sent STOP_SPEECH before)
            Earbuds.waitFor(() -> earbuds.peer.getReceived().stream().anyMatch(e -> e.getCommand() == Dma.Command.PROVIDE_SPEECH), 5000);
            Earbuds.waitFor(() -> !host.starts.isEmpty(), 5000);
        } finally {
            System.clearProperty("superapp.trans.host");
            host.stop();
        }
    }

    /** The dialogue guide's start opens dialogue translation (earbuds' link manager in translation mode) with live ASR. */
    @Test
    public void dialogueGuideStartsDialogueTranslation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity guide = open("/trans/DialogueGuideActivity");
        StartHost.tap(guide.findViewById(R.id.start_btn));
        Activity page = next(null);
        assertTrue(page instanceof TransDialogueActivity);
        assertTrue(DeviceTransManager.getInstance().isTranslating());
        // the phone's side: its microphone goes to the long ASR (speech SDK stand-in), whose results are listed live
        StartHost.tap(page.findViewById(R.id.english_listening_start));
        waitShown(page, s -> s.toString().contains(" s of audio"), 10000);
    }

    /** A sample sentence the dialogue guide fetched (from the API stand-in) opens dialogue translation showing it and its translation. */
    @Test
    public void dialogueGuideSampleSentenceOpensDialogueTranslationWithIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity guide = open("/trans/DialogueGuideActivity");
        waitShown(guide, s -> s.contains("One coffee, please."), 5000);
        StartHost.tap(guide.findViewById(R.id.tv_trans_hint2));
        Activity page = next(TransDialogueActivity.class);
        waitShown(page, s -> s.contains("One coffee, please.") && s.contains("请给我一杯咖啡。"), 5000);
        // what the user then says is a sentence of its own, not the sample: the history keeps it
        StartHost.tap(page.findViewById(R.id.english_listening_start));
        TransHistoryDatabase.TransDataDao history = TransHistoryDatabase.getInstance(page).transDataDao();
        Earbuds.waitFor(() -> java.util.concurrent.CompletableFuture.supplyAsync(() -> history.queryByMode("DIALOGUE").stream() // (off the main thread, as Room asks)
                .flatMap(d -> history.queryByDate(d.getQueryDate()).stream()).anyMatch(d -> d.getTransFrom().contains(" s of audio"))).join(), 15000);
    }

    /** The meeting guide's start opens meeting translation, which starts listening and lists the phone's speech live (own layout). */
    @Test
    public void meetingGuideStartsMeetingTranslation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        earbuds = Earbuds.connect(); // the start button waits for the earbuds' link
        Activity guide = open("/trans/MeetingGuideActivity");
        StartHost.tap(guide.findViewById(R.id.start_btn));
        Activity page = next(TransMeetingActivity.class);
        waitShown(page, s -> s.toString().contains(" s of audio"), 10000);
    }

    /** Chat translation asks the earbuds for both earbuds' speech and lists what each side's long ASR hears. */
    @Test
    public void chatGuideStartsChatTranslationOverBothEarbuds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        earbuds = Earbuds.connect();
        Activity guide = open("/trans/ChatGuideActivity");
        StartHost.tap(guide.findViewById(R.id.start_btn));
        Activity page = next(TransChatActivity.class); // it starts listening on its own
        Earbuds.waitFor(() -> earbuds.peer.getReceived().stream().anyMatch(e -> e.getCommand() == Dma.Command.DUALPROVIDE_SPEECH), 5000);
        waitShown(page, s -> s.stream().filter(t -> t.contains(" s of audio")).count() >= 2, 30000); // each earbud's side
    }

    /**
     * Finished sentences written by the translation pages are listed under their mode in the history screen,
     * a row a session; the row opens the session's page with every sentence.
     */
    @Test
    public void historyListsStoredSentencesOfTheMode() throws Exception {
        String[] said = {"guten Morgen", "wie geht es", "bis bald"};
        for (int i = 0; i < said.length; i++) {
            TransData sentence = new TransData();
            sentence.setTranMode("MEETING");
            sentence.setQueryDate(1000); // the session's start
            sentence.setTransDate(1001 + i);
            sentence.setTransFrom(said[i]);
            sentence.setTransTo("sentence " + i);
            DeviceTransManager.getInstance().getTransDatabase().insertTransData(sentence);
        }

        IntelligenceTransCardInfo cards = new IntelligenceTransCardInfo();
        IntelligenceTransCardInfo.CardBean card = new IntelligenceTransCardInfo.CardBean();
        IntelligenceTransCardInfo.CardBean.ButtonBean button = new IntelligenceTransCardInfo.CardBean.ButtonBean();
        button.setLink("xiaoduapp://open_local_page?page=translationHearing");
        card.setButton(button);
        cards.setCard(List.of(card));
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/trans/TransHistoryActivity").withSerializable("card_info", cards).navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        Activity page = start(TransHistoryActivity.class, started);
        waitShown(page, s -> s.stream().anyMatch(java.util.Arrays.asList(said)::contains), 8000);
        // the list keeps the earlier tests' sessions too, newest first: the row that shows this session's sentence
        StartHost.tap(rowShowing(page.getWindow().getDecorView(), java.util.Arrays.asList(said)));
        Activity session = next(TransHistoryContentActivity.class);
        waitShown(session, s -> s.containsAll(java.util.Arrays.asList(said)), 8000);
    }

    /** The newcomer trial asks for a pre-order, polls the pay result (the stand-in never reports it paid), refuses and closes. */
    @Test
    public void newcomerTrialIsRefusedWhileTheOrderIsUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/trans/EarHabitActivity").withInt("fromType", 1).navigation(app);
        Activity page = start(EarHabitActivity.class, shadowOf(app).getNextStartedActivity());
        Earbuds.waitFor(page::isFinishing, 20000);
        String calls = new String(new java.net.URL(System.getProperty("superapp.api.host") + "/__stub/calls").openStream().readAllBytes());
        assertTrue(calls, calls.contains("/membership-service/outer/payresult"));
    }

    /** The dialogue test page takes the earphone source only over the earbuds' link, which it puts in translation mode. */
    @Test
    public void dialogueTestPageTakesTheEarphoneSourceOverTheLink() throws Exception {
        Activity page = open("/trans/GCTestDialogueActivity");
        assertTrue(page instanceof GCTestDialogueActivity);
        RadioButton tws = page.findViewById(TransViewIds.source_tws);
        StartHost.tap(tws);
        shadowOf(Looper.getMainLooper()).idle();
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("Dma 连接异常，请检查", toast instanceof TextView ? ((TextView) toast).getText().toString() : ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) page.findViewById(TransViewIds.source_phone)).isChecked());
        assertEquals(View.VISIBLE, page.findViewById(TransViewIds.choose_scene_layout).getVisibility());

        // With the earbuds' link the earphone source starts translation mode; back to the phone ends it.
        earbuds = Earbuds.connect();
        StartHost.tap(tws);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DeviceTransManager.getInstance().isTranslating());
        assertEquals(View.GONE, page.findViewById(TransViewIds.choose_scene_layout).getVisibility());
        // Start has the earbuds play recordings 1 and 2 as speech, a round each: each round's results show under the earbuds' label
        for (int field : new int[] {TransViewIds.startIndex, TransViewIds.endIndex, TransViewIds.startIndex2, TransViewIds.endIndex2}) {
            ((TextView) page.findViewById(field)).setText(field == TransViewIds.endIndex ? "2" : "1");
        }
        StartHost.tap(page.findViewById(TransViewIds.transStart));
        TextView results = page.findViewById(TransViewIds.transSource), round = page.findViewById(TransViewIds.currentNum);
        for (String number : new String[] {"1", "2"}) {
            Earbuds.waitFor(() -> round.getText().toString().equals(number), 15000);
            results.setText(""); // (each round's results come anew)
            Earbuds.waitFor(() -> results.getText().toString().contains(" s of audio"), 10000);
        }
        assertEquals("[1, 2]", earbuds.peer.getReceived().stream().filter(Dma.ControlEnvelope::hasProvideLocalAudioFile)
                .map(e -> e.getProvideLocalAudioFile().getLocalAudioFile().getId()).toList().toString());
        assertEquals(tws.getText(), ((TextView) page.findViewById(TransViewIds.numer_title)).getText());
        StartHost.tap(page.findViewById(TransViewIds.transEnd));
        StartHost.tap(page.findViewById(TransViewIds.source_phone));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!DeviceTransManager.getInstance().isTranslating());
    }
}
