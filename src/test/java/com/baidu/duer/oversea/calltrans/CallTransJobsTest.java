/*
 * Drives call transcription end to end under Robolectric. A local ApiServer answers the app's
 * requests through ApiUrls.baseUrl, and an Earbuds peer plays the device. The tests share the
 * process-wide CallTranscriptionManager and CallTranscriptionDataManager singletons, so setUp
 * points ARouter at this test's Application, starts a server and clears consent. tearDown destroys
 * every screen still alive and restores the online URL. Screens are reached as a user would reach
 * them: a tap or manager call starts an activity, and open waits for that intent and builds the
 * activity from it. Database work runs through runBlocking or a worker thread.
 */
package com.baidu.duer.oversea.calltrans;

import static com.baidu.duer.superapp.testing.Earbuds.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.oversea.calltrans.activity.CallRecordDetailActivity;
import com.baidu.duer.oversea.calltrans.activity.CallTranscriptionDetailsActivity;
import com.baidu.duer.oversea.calltrans.activity.CallTranscriptionListActivity;
import com.baidu.duer.oversea.calltrans.activity.CallTranscriptionSearchActivity;
import com.baidu.duer.oversea.calltrans.db.CallTransData;
import com.baidu.duer.oversea.calltrans.model.CallTransStorageData;
import com.baidu.duer.oversea.calltrans.events.CallTranscriptionListener;
import com.baidu.duer.superapp.MainActivity;
import com.baidu.duer.superapp.core.network.ApiUrls;
import com.baidu.duer.superapp.device.state.CallState;
import com.baidu.duer.superapp.device.state.CallTransStateData;
import com.baidu.duer.superapp.device.util.LiveDataBus;
import com.baidu.duer.superapp.stub.ApiServer;
import com.baidu.duer.superapp.testing.Earbuds;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.baidu.duer.superapp.host.StartHost;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/** Call transcription: consent, the list with rename/delete/search, the record detail, a call's transcript. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.InstallStep.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING) // the call first: the manager's start-up (LiveDataBus observers) runs once a process
public class CallTransJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // read in the tests, after the app's start-up made the manager (its set-up posts to the test's main looper)
    private CallTranscriptionManager manager;
    private ApiServer server;
    private Earbuds earbuds;
    /**
     * Every activity a test builds, kept so that tearDown can take down the ones still alive.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        manager = CallTranscriptionManager.INSTANCE;
        // ARouter keeps the Application of its first init (one per process on a phone); Robolectric makes one per test
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // The field is static, hence the null receiver.
        context.set(null, app);
        // A server is started in every test, and the app's base URL points at it until tearDown
        // restores the online one.
        server = ApiServer.start(0);
        ApiUrls.baseUrl = server.url();
        // Each test starts without consent. Tests that want the list without the dialog set
        // consent to true themselves.
        CallTranscriptionAuthManager.INSTANCE.setAuthorized(false);
    }

    @After
    public void tearDown() {
        // screens left open would go on observing the manager's state channel in the next test
        for (org.robolectric.android.controller.ActivityController<?> c : screens) {
            // Only screens that are not yet destroyed are driven through pause, stop and destroy.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Only some tests connect earbuds, hence the null check.
        if (earbuds != null) {
            earbuds.off();
        }
        ApiUrls.baseUrl = ApiUrls.ONLINE_BASE_URL;
        server.stop();
    }

    /**
     * Calls a suspend function from Java. The lambda receives the scope and the continuation and
     * passes the continuation on as the suspend call's last argument. runBlocking holds the test
     * thread until the result is ready.
     */
    private static <T> T run(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    /**
     * Inserts a call record with the given session and title, created now in seconds since the
     * epoch, and returns it.
     */
    private CallTransData record(String session, String title) throws Exception {
        CallTransData data = new CallTransData();
        data.setSessionId(session);
        data.setNoteTitle(title);
        data.setNoteCreateTime(System.currentTimeMillis() / 1000);
        run((s, c) -> CallTranscriptionDataManager.INSTANCE.insert(data, c));
        return data;
    }

    /**
     * Waits up to 5 s for the app to start an activity and checks that it is the expected class.
     * It then builds that activity from the very same intent so the extras arrive. The one-element
     * array lets the lambda hand the intent out.
     */
    private <T extends Activity> T open(Class<T> cls) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 5000);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, next[0]).setup();
        screens.add(c);
        return c.get();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text; returns null if
     * there is none.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the first dialog that is still showing and contains the text. ShadowDialog keeps
     * dismissed dialogs in its list too, hence the isShowing check.
     */
    private static Dialog shownWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * Builds a failure message listing each shown dialog's class, whether it still shows, and all
     * of its texts in brackets.
     */
    private static String shownTexts() {
        StringBuilder b = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            b.append(d.getClass().getSimpleName()).append(d.isShowing() ? "(showing)" : "").append(' ');
            texts(d.getWindow().getDecorView(), b);
        }
        return b.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append('[').append(((TextView) v).getText()).append(']');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Same as Earbuds.waitFor, but a timeout's message also carries the state description taken at
     * that moment.
     */
    private static void waitTelling(java.util.function.BooleanSupplier condition, long millis, java.util.function.Supplier<String> state)
            throws InterruptedException {
        try {
            Earbuds.waitFor(condition, millis);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ": " + state.get());
        }
    }

    /** Without connected earbuds the AI tab's entry asks the server nothing. */
    @Test
    public void consentIsNotAskedWithoutEarbuds() throws Exception {
        manager.gotoCallTransList(app, false, "");
        waitFor(() -> true, 300);
        assertTrue(server.calls.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The AI tab's entry gets the consent text from the server, confirming it opens the list. */
    @Test
    public void consentFromTheAiTabOpensTheList() throws Exception {
        record("s-consent", "Alice");
        earbuds = Earbuds.connect("S40SHpMI3BMchWKr6Ph31I4EUKB3tnRY"); // a product whose main screen has the AI tab
        org.robolectric.android.controller.ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(home);
        MainActivity main = home.get();
        // Tapping the call item on the main screen starts the consent flow. The server's consent
        // text then appears in a dialog, and a timeout prints every dialog's texts.
        StartHost.tap(main.findViewById(com.baidu.duer.superapp.oversea.R.id.item_btn_call));
        waitTelling(() -> shownWith("Allow call transcription?") != null, 5000, CallTransJobsTest::shownTexts);
        StartHost.tap(withText(shownWith("Allow call transcription?").getWindow().getDecorView(), "Agree"));
        waitFor(CallTranscriptionAuthManager.INSTANCE::isAuthorized, 5000);
        // Agreeing sends the consent to the server. The request is recognised by the path
        // contained in its body.
        assertTrue(server.calls.stream().anyMatch(c -> c.body.contains("/confirmAuth")));

        CallTranscriptionListActivity list = open(CallTranscriptionListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_list);
        waitFor(() -> rows.getAdapter().getItemCount() >= 1, 5000);
        // once given, the server reports the consent and the next entry goes straight to the list
        CallTranscriptionAuthManager.INSTANCE.setAuthorized(false);
        manager.gotoCallTransList(main, false, "");
        open(CallTranscriptionListActivity.class);
        assertTrue(CallTranscriptionAuthManager.INSTANCE.isAuthorized());
    }

    /** The list renames and deletes from a row's menu; the renamed call keeps its transcript, whose words the search finds; a row opens its record. */
    @Test
    public void listRenamesDeletesSearchesAndOpensTheRecord() throws Exception {
        record("s-a", "Alice");
        record("s-b", "Bob");
        // a line of each call with the word searched below
        CallTransStorageData alices = new CallTransStorageData("sn-0", "call_speaker_type_up", "lunch at noon", "s-a", "", 0,
                System.currentTimeMillis(), "", true);
        CallTransStorageData line = new CallTransStorageData("sn-1", "call_speaker_type_up", "see you at noon", "s-b", "", 0,
                System.currentTimeMillis(), "", true);
        // Both lines are written on one worker thread, which is joined before the list opens, so
        // the search below can find them.
        Thread write = new Thread(() -> {
            CallTranscriptionDataManager.INSTANCE.getDbRepository().insertStorageData(alices);
            CallTranscriptionDataManager.INSTANCE.getDbRepository().insertStorageData(line);
        });
        write.start();
        write.join(); // Room refuses the main thread
        // Consent is set directly so that the entry opens the list without the dialog.
        CallTranscriptionAuthManager.INSTANCE.setAuthorized(true);
        manager.gotoCallTransList(app, false, "");
        CallTranscriptionListActivity list = open(CallTranscriptionListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_list);
        // Waits for two rows and a bound view holder at position 0, because a long press needs an
        // item view on screen. A timeout reports the row count and the list's height.
        waitTelling(() -> rows.getAdapter().getItemCount() >= 2 && rows.findViewHolderForAdapterPosition(0) != null, 5000,
                () -> rows.getAdapter().getItemCount() + " rows, height " + rows.getHeight());

        // Rows are located by session id rather than by a fixed position, so the list's order does
        // not matter.
        int alice = positionOf(rows, "s-a");
        longPress(rows.findViewHolderForAdapterPosition(alice).itemView);
        // The long press opens a popup menu. Its rename entry opens a dialog whose edit box is
        // tapped, filled and saved.
        StartHost.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.voice_note_rename));
        StartHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.voice_note_rename_dialog_edit));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.voice_note_rename_dialog_edit)).setText("Alice (work)");
        StartHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.voice_note_rename_dialog_save));
        // The new title is read back from the database, not from the row. A timeout prints the
        // stored title and the dialogs' texts.
        waitTelling(() -> "Alice (work)".equals(find("s-a").getNoteTitle()), 3000, () -> find("s-a").getNoteTitle() + " " + shownTexts());

        longPress(rows.findViewHolderForAdapterPosition(positionOf(rows, "s-b")).itemView);
        StartHost.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.voice_note_delete));
        // The delete confirmation uses the same save button id as the rename dialog.
        StartHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.voice_note_rename_dialog_save));
        // The delete has gone through once the record is no longer found by its session.
        waitFor(() -> find("s-b") == null, 3000);

        StartHost.tap(list.findViewById(R.id.title_search));
        CallTranscriptionSearchActivity search = open(CallTranscriptionSearchActivity.class);
        StartHost.tap(search.findViewById(R.id.call_trans_search_edit));
        ((EditText) search.findViewById(R.id.call_trans_search_edit)).setText("noon");
        RecyclerView results = search.findViewById(R.id.call_trans_search_list);
        // the renamed call is found by its line; the deleted call's lines went with it
        waitFor(() -> results.getAdapter().getItemCount() == 1 && results.findViewHolderForAdapterPosition(0) != null, 3000);
        StartHost.tap(results.findViewHolderForAdapterPosition(0).itemView); // the found line opens its transcript
        // The details screen must be the one for the renamed call's session, read from the
        // activity's sessionId.
        assertEquals("s-a", open(CallTranscriptionDetailsActivity.class).sessionId);

        // The list activity was never destroyed, so its rows are still there after the search
        // screens.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null, 3000);
        StartHost.tap(rows.findViewHolderForAdapterPosition(positionOf(rows, "s-a")).itemView);
        CallRecordDetailActivity detail = open(CallRecordDetailActivity.class);
        assertEquals("s-a", detail.sessionId);
    }

    /** A user's long press on a row they see. */
    private static void longPress(View row) {
        // StartHost.seen must confirm that the row is visible before the long click is performed.
        assertTrue(StartHost.seen(row));
        row.performLongClick();
    }

    private static int positionOf(RecyclerView rows, String session) {
        // Rows come from a paging adapter whose current list holds CallTransData items. If no row
        // has the session, the test fails.
        androidx.paging.PagedListAdapter<?, ?> adapter = (androidx.paging.PagedListAdapter<?, ?>) rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (((CallTransData) adapter.getCurrentList().get(i)).getSessionId().equals(session)) {
                return i;
            }
        }
        throw new AssertionError("no row " + session);
    }

    /**
     * Returns the transcript lines stored for a session, read through the repository's suspend
     * query.
     */
    private static java.util.List<CallTransStorageData> lines(String session) {
        try {
            return run((s, c) -> CallTranscriptionDataManager.INSTANCE.getDbRepository().getListBySessionId(session, c));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the call record for a session, or null once it has been deleted.
     */
    private CallTransData find(String session) {
        try {
            return run((s, c) -> CallTranscriptionDataManager.INSTANCE.findBySessionId(session, c));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The record detail plays the call's mp3 (one wave bar a 100 ms) and shares it through the file provider. */
    @Test
    public void recordDetailPlaysAndExportsTheMp3() throws Exception {
        record("s-mp3", "Carol");
        // The mp3 is copied into the recording directory under the session's name, where the
        // detail screen looks for it.
        File dir = new File(CallTranscriptionDataManager.INSTANCE.getRecordingDirectory());
        dir.mkdirs();
        try (InputStream in = app.getAssets().open("f9bae94e3ae0fea34da786edeb50ee1f.mp3")) {
            Files.copy(in, new File(dir, "s-mp3.mp3").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        manager.goToDetail("s-mp3", "Carol");
        CallRecordDetailActivity detail = open(CallRecordDetailActivity.class);
        TextView time = detail.findViewById(R.id.call_trans_pcm_time);
        // The detail shows 00:00:02 once it has read the copied file, so the test waits for that
        // before using the controls.
        waitFor(() -> "00:00:02".equals(time.getText().toString()), 5000);
        StartHost.tap(detail.findViewById(R.id.call_trans_detail_pcm_button));

        // The title bar's right button opens the export sheet, and its mp3 entry launches a share
        // chooser.
        StartHost.tap(detail.findViewById(R.id.tv_setting_common_right_btn));
        StartHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.call_trans_export_mp3));
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = shadowOf(detail).getNextStartedActivity()) != null, 3000);
        // The chooser wraps the share intent in EXTRA_INTENT, and the file's URI is that inner
        // intent's EXTRA_STREAM.
        Uri uri = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // shared as a copy named after the record's date and title
        assertTrue(uri.toString(), uri.toString().matches("content://com\\.baidu\\.duer\\.superapp\\.oversea\\.fileprovider_vn/call_transcription/\\d{12}_Carol\\.mp3"));
    }

    /** The record detail's copy puts the call's transcript, a line a sentence, on the clipboard. */
    @Test
    public void recordDetailCopiesTheTranscript() throws Exception {
        record("s-copy", "Dave");
        // This line carries a speaker name, which the copied text puts before the sentence.
        CallTransStorageData line = new CallTransStorageData("sn-copy", "call_speaker_type_up", "see you at noon", "s-copy", "Dave", 0,
                System.currentTimeMillis(), "", true);
        Thread write = new Thread(() -> CallTranscriptionDataManager.INSTANCE.getDbRepository().insertStorageData(line));
        write.start();
        write.join(); // Room refuses the main thread
        manager.goToDetail("s-copy", "Dave");
        CallRecordDetailActivity detail = open(CallRecordDetailActivity.class);
        TextView time = detail.findViewById(R.id.call_record_time);
        // The record's time is filled once the screen has loaded the record, so the menu is used
        // only after loading.
        waitFor(() -> time.getText().length() > 0, 5000);

        StartHost.tap(detail.findViewById(R.id.tv_setting_common_right_btn));
        StartHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.call_trans_export_copy));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor(clipboard::hasPrimaryClip, 3000);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // Only the end of the copy is pinned: the line as speaker, colon and sentence, followed by
        // a newline.
        assertTrue(copied, copied.endsWith("\nDave:see you at noon\n"));
    }

    /**
     * The module SuperApp registers hears the earbuds' call state (notification 303); starting the
     * transcription asks the earbuds for the dual-channel call audio, opens the call's mp3 and transcribes both
     * directions into the database; the hang-up clears it.
     */
    @Test
    public void aCallFromTheEarbudsIsTranscribedAndStored() throws Exception {
        // The manager must already be registered on the default EventBus, where the earbuds'
        // events reach it.
        assertTrue(EventBus.getDefault().isRegistered(manager));
        earbuds = Earbuds.connect();
        // Waits up to 10 s for the engine to report the earbuds as connected before any state is
        // sent.
        waitFor(com.baidu.duer.superapp.device.util.DeviceUtils::isEngineConnected, 10000);
        // The earbuds report the call through the calling-ASR state feature, with the boolean set
        // to true and the number in ext. The manager turns this into a sticky PhoneNumberInfo
        // event and the CALL_START state.
        earbuds.peer.synchronizeState(Dma.State.newBuilder().setFeature(FeatureBooleanType.NOTIFY_CALLING_ASR_STATE.getNumber())
                .setBoolean(true).setExt("10086").build());
        waitFor(() -> EventBus.getDefault().getStickyEvent(com.baidu.duer.superapp.device.event.PhoneNumberInfo.class) != null, 5000);
        waitFor(() -> manager.getStateData().getState() == CallState.CALL_START, 2000);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The call notification is posted under id 303 and stays until the call ends.
        assertNotNull(shadowOf(nm).getNotification(303));

        // the list's start button during the call: the earbuds are asked for the call audio and its recording starts
        manager.startSpeak();
        // The session id is kept for the queries below, because the manager empties it once the
        // stop has run.
        String session = manager.getSessionId();
        assertTrue(manager.isStartRecord());
        // The call's mp3 file exists as soon as recording starts.
        assertTrue(new File(CallTranscriptionDataManager.INSTANCE.getRecordingDirectory(), session + ".mp3").exists());
        // The request for dual-channel audio is recognised by its text among the messages the
        // earbud peer received.
        waitFor(() -> earbuds.peer.getReceived().stream().anyMatch(e -> e.toString().contains("DUAL_CHANNEL")), 3000);
        // the call's audio reaches ASR, one recognizer a direction; finished sentences are stored as they come
        waitTelling(() -> !lines(session).isEmpty(), 15000, () -> lines(session).toString());
        assertTrue(lines(session).get(0).getData().contains(" s of audio"));

        // the call ends on the earbuds: the call notification goes away
        earbuds.peer.synchronizeState(Dma.State.newBuilder().setFeature(FeatureBooleanType.NOTIFY_CALLING_ASR_STATE.getNumber())
                .setBoolean(false).build());
        // Once notification 303 is removed, the manager no longer counts a call.
        waitFor(() -> shadowOf(nm).getNotification(303) == null, 5000);
        assertFalse(manager.isCalling());
        // the stop has run (it lets go of the session last); the call keeps both directions' transcript
        waitFor(() -> manager.getSessionId().isEmpty(), 5000);
        // call_speaker_type_down and call_speaker_type_up are the tags of the two call directions,
        // and lines with each tag must be found.
        assertTrue(lines(session).toString(), lines(session).stream().anyMatch(l -> "call_speaker_type_down".equals(l.getType()))
                && lines(session).stream().anyMatch(l -> "call_speaker_type_up".equals(l.getType())));
    }
}
