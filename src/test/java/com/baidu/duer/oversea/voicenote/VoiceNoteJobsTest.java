package com.baidu.duer.oversea.voicenote;

import static com.baidu.duer.superapp.testing.Earbuds.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.oversea.voicenote.db.VoiceNoteItem;
import com.baidu.duer.superapp.core.network.ApiUrls;
import com.baidu.duer.superapp.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.baidu.duer.superapp.host.StartHost;
import com.baidu.duer.superapp.testing.Earbuds;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/** Voice notes: the list with its pages, rename and delete; recording; the detail; the cloud sync. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.InstallStep.class)
public class VoiceNoteJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final VoiceNoteDataManager data = VoiceNoteDataManager.INSTANCE;
    private ApiServer server;
    private final List<ActivityController<?>> screens = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // ARouter keeps the Application of its first init (one per process on a phone); Robolectric makes one per test
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        server = ApiServer.start(0);
        ApiUrls.baseUrl = server.url();
        System.setProperty("superapp.bos.endpoint", server.url());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // this start-up's speech engine comes up in the background, as on a phone before a user reaches the notes
        Earbuds.waitForStartedEngine();
        // the manager is one object per process: start each test from an empty table
        for (VoiceNoteItem item : VoiceNoteJobsTest.<List<VoiceNoteItem>>run((s, c) -> data.getDbRepository().getAll("", true, c))) {
            run((s, c) -> data.getDbRepository().delete(item, c));
        }
    }

    @After
    public void tearDown() throws InterruptedException {
        for (ActivityController<?> c : screens) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // a list left starts the background sync; it ends with this test's process, as the next test's is a new one
        kotlinx.coroutines.Job sync = data.getJob();
        if (sync != null) {
            sync.cancel((java.util.concurrent.CancellationException) null);
            run((s, c) -> sync.join(c));
        }
        ApiUrls.baseUrl = ApiUrls.ONLINE_BASE_URL;
        System.clearProperty("superapp.bos.endpoint");
        server.stop();
    }

    private static <T> T run(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    /** The Activity the app started last (ARouter starts them from the Application). */
    private <T extends Activity> ActivityController<T> open(Class<T> cls) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        screens.add(c);
        return c;
    }

    private void saveNote(String id, String text) throws Exception {
        run((s, c) -> data.saveVoiceNote(id, "title " + id, text, false, c));
        try (InputStream in = app.getAssets().open("f9bae94e3ae0fea34da786edeb50ee1f.mp3")) {
            Files.copy(in, new File(StoragePaths.primaryDir() + id + ".mp3").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The scheme page's route opens the list; the demo note is added; 20 a page; rename and delete from the row's menu. */
    @Test
    public void listShowsPagesOfTwentyAndRenamesAndDeletes() throws Exception {
        for (int i = 0; i < 24; i++) {
            saveNote("n" + i, "text " + i);
        }
        ARouter.getInstance().build("/voicenote/VoiceNoteListActivity").navigation(app);
        ActivityController<VoiceNoteListActivity> list = open(VoiceNoteListActivity.class);
        RecyclerView rows = list.get().findViewById(R.id.voice_note_list);
        try {
            waitFor(() -> rows.getAdapter().getItemCount() == 20 && data.getTotalCount() >= 25, 5000); // 24 and the demo note
        } catch (AssertionError e) {
            throw new AssertionError(rows.getAdapter().getItemCount() + " rows of " + data.getTotalCount());
        }
        int total = data.getTotalCount();

        for (int i = 0; i < 10 && rows.canScrollVertically(1); i++) { // the user swipes down to the list's end: the next page loads
            StartHost.drag(rows, 1);
        }
        waitFor(() -> rows.getAdapter().getItemCount() == total, 5000);

        rows.scrollToPosition(0);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null, 2000);
        String first = VoiceNoteJobsTest.<List<VoiceNoteItem>>run((s, c) -> data.getDbRepository().getAll("", false, c)).get(0).getNoteId();
        assertTrue(StartHost.seen(rows.findViewHolderForAdapterPosition(0).itemView));
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        StartHost.tap(menu.getContentView().findViewById(R.id.voice_note_rename));
        EditText edit = ShadowDialog.getLatestDialog().findViewById(R.id.voice_note_rename_dialog_edit);
        StartHost.tap(edit);
        edit.setText("Groceries & more");
        StartHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.voice_note_rename_dialog_save));
        waitFor(() -> "Groceries+%26+more".equals(item(first).getNoteTitle()), 3000);
        assertTrue(item(first).isRename());

        assertTrue(StartHost.seen(rows.findViewHolderForAdapterPosition(0).itemView));
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        StartHost.tap(menu.getContentView().findViewById(R.id.voice_note_delete));
        StartHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.voice_note_rename_dialog_save));
        waitFor(() -> item(first).isDelete(), 3000);
        waitFor(() -> rows.getAdapter().getItemCount() == total - 1, 3000);

        // leaving the list starts the background sync
        list.pause().stop().destroy();
        assertTrue(data.getJob().isActive());
        data.getJob().cancel((java.util.concurrent.CancellationException) null);
    }

    private VoiceNoteItem item(String id) {
        try {
            return run((s, c) -> data.getDbRepository().findByNoteId(id, c));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Recording from the phone (the list's start button): live ASR text; the note is stored and handed back to the list. */
    @Test
    public void recordingFromThePhoneStoresTheNote() throws Exception {
        ActivityController<VoiceNoteRecordActivity> screen = startRecording("MOBILE_PHONE"); // without earbuds the start button records from the phone
        VoiceNoteRecordActivity record = screen.get();
        waitFor(() -> recordTicks(record) > 25, 5000);
        EditText content = record.findViewById(R.id.voice_note_content);
        // the microphone's audio goes to live ASR (the speech SDK stand-in says how much audio it heard, a sentence
        // every 3 s)
        waitFor(() -> content.getText().toString().contains("3.0 s of audio"), 8000);
        // pause (the button beside it then says continue), then resume until a second more is heard
        android.widget.TextView state = record.findViewById(R.id.voice_note_continue);
        StartHost.tap(record.findViewById(R.id.voice_note_start));
        waitFor(() -> state.getText().toString().equals(record.getString(R.string.device_voicenote_record_continue)), 2000);
        StartHost.tap(record.findViewById(R.id.voice_note_start));
        int resumed = content.getText().length();
        waitFor(() -> content.getText().toString().indexOf("1.0 s of audio", resumed) >= 0, 5000);
        String id = save(record);
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        VoiceNoteItem stored = item(id);
        assertTrue(stored.getNotePreview(), stored.getNotePreview().contains("+s+of+audio"));
        assertTrue(data.hasPcmFile(id));
        // the note's mp3 keeps the audio from before the pause too: at least 3 s and the second after it
        assertAudioKept(id, 3800);
        screen.pause().stop().destroy();
    }

    /** Recording from the earbuds (the list's start button while they are connected): the note keeps their speech from the start. */
    @Test
    public void recordingFromTheEarbudsKeepsTheirSpeechFromTheStart() throws Exception {
        Earbuds earbuds = Earbuds.connect();
        try {
            VoiceNoteRecordActivity record = startRecording("EAR_PHONE").get();
            // 5 s of the earbuds' speech, streamed at its real pace (the page's timer asks them again at 10 s)
            long begin = System.currentTimeMillis();
            for (long end = begin + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            }
            long seconds = (System.currentTimeMillis() - begin) / 1000;
            assertAudioKept(save(record), (seconds - 1) * 1000);
        } finally {
            earbuds.off();
        }
    }

    /** The list's start button opens the recording page, which records from the given source. */
    private ActivityController<VoiceNoteRecordActivity> startRecording(String source) throws InterruptedException {
        ARouter.getInstance().build("/voicenote/VoiceNoteListActivity").navigation(app);
        ActivityController<VoiceNoteListActivity> list = open(VoiceNoteListActivity.class);
        waitFor(() -> true, 600); // the click gate lets one tap through every 500 ms
        StartHost.tap(list.get().findViewById(R.id.voice_note_button_bg));
        Intent start = shadowOf(list.get()).getNextStartedActivityForResult().intent;
        assertEquals(source, start.getStringExtra("Voice_Source"));
        ActivityController<VoiceNoteRecordActivity> screen = Robolectric.buildActivity(VoiceNoteRecordActivity.class, start).setup();
        screens.add(screen);
        return screen;
    }

    /** The page's save: it finishes and hands back the note's id. */
    private static String save(VoiceNoteRecordActivity record) throws InterruptedException {
        StartHost.tap(record.findViewById(R.id.tv_setting_common_right_btn));
        waitFor(record::isFinishing, 3000);
        return shadowOf(record).getResultIntent().getStringExtra("noteId");
    }

    private static void assertAudioKept(String noteId, long millis) throws InterruptedException {
        String mp3 = StoragePaths.primaryDir() + noteId + ".mp3";
        try {
            waitFor(() -> Mp3MediaInfo.durationMs(mp3) >= millis, 3000);
        } catch (AssertionError e) {
            throw new AssertionError(Mp3MediaInfo.durationMs(mp3) + " ms of audio kept, at least " + millis + " expected");
        }
    }

    private static int recordTicks(VoiceNoteRecordActivity a) {
        try {
            java.lang.reflect.Field f = VoiceNoteRecordActivity.class.getDeclaredField("recordSeconds");
            f.setAccessible(true);
            return f.getInt(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A row opens the detail, which plays the note's mp3 and exports its text through the file provider. */
    @Test
    public void detailPlaysAndExportsTheText() throws Exception {
        saveNote("d1", "meeting notes");
        ARouter.getInstance().build("/voicenote/VoiceNoteListActivity").navigation(app);
        ActivityController<VoiceNoteListActivity> list = open(VoiceNoteListActivity.class);
        RecyclerView rows = list.get().findViewById(R.id.voice_note_list);
        // d1 and the demo note, saved in the same second: either may come first
        waitFor(() -> rows.getChildCount() == 2, 5000);
        java.util.ArrayList<android.view.View> d1Title = new java.util.ArrayList<>();
        rows.getChildAt(0).findViewsWithText(d1Title, "title d1", android.view.View.FIND_VIEWS_WITH_TEXT);
        StartHost.tap(rows.getChildAt(d1Title.isEmpty() ? 1 : 0));
        VoiceNoteDetailActivity detail = open(VoiceNoteDetailActivity.class).get();
        assertEquals("d1", detail.noteId);
        android.widget.SeekBar seekBar = detail.findViewById(R.id.voice_note_detail_seekbar);
        waitFor(() -> seekBar.getMax() == 212, 5000); // the prepared mp3's length in 10 ms units, set after its prepare
        StartHost.tap(detail.findViewById(R.id.voice_note_detail_pcm_button));
        assertTrue(data.getLoaded());

        StartHost.tap(detail.findViewById(R.id.tv_setting_common_right_btn));
        StartHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.voice_note_export_txt));
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.baidu.duer.superapp.oversea.fileprovider_vn/voice_note/d1.txt", uri.toString());
    }

    /** A sync of a page that starts past the stored notes has no local rows to merge. */
    @Test
    public void syncOfAPagePastTheStoredNotesMergesNothing() throws Exception {
        for (int i = 0; i < 15; i++) {
            saveNote("p" + i, "text " + i);
        }
        assertFalse(VoiceNoteJobsTest.<Boolean>run((s, c) -> data.mergeData(3, 10, true, c)));
    }

    /** The sync uploads a new note's text and audio to object storage and stores it; newer local edits and deletes follow. */
    @Test
    public void syncUploadsStoresUpdatesAndDeletes() throws Exception {
        saveNote("s1", "hello cloud");
        assertTrue(VoiceNoteJobsTest.<Boolean>run((s, c) -> data.mergeData(1, 20, true, c)));
        VoiceNoteItem stored = item("s1");
        assertEquals(2, stored.getTextStatus());
        assertEquals(2, stored.getAudioStatus());
        assertEquals("voicenote/stub-user/s1.mp3", stored.getPcm());
        assertEquals(2, stored.getPcmDuration());
        assertEquals(4376, server.files.get("/v1/voicenote/voicenote/stub-user/s1.mp3").length);
        assertNotNull(server.files.get("/v1/voicenote/voicenote/stub-user/s1.zip"));
        assertTrue(lastGatewayKey().endsWith("/StoreVoiceNotes"));

        // the stored cloud copy carries no modify time, so the renamed local note is the newer one
        run((s, c) -> data.renameVoiceNote("s1", "renamed", c));
        assertTrue(VoiceNoteJobsTest.<Boolean>run((s, c) -> data.mergeData(1, 20, true, c)));
        assertTrue(lastGatewayKey().endsWith("/UpdateVoiceNotesByNoteId"));

        // a failed server delete keeps the note flagged for the next pass
        run((s, c) -> data.deleteVoiceNote("s1", c));
        server.sessionExpired = true;
        assertFalse(VoiceNoteJobsTest.<Boolean>run((s, c) -> data.mergeData(1, 20, true, c)));
        assertTrue(item("s1").isDelete());
        server.sessionExpired = false;
        run((s, c) -> data.mergeData(1, 20, true, c));
        assertTrue(server.calls.stream().anyMatch(k -> k.body.contains("/DeleteVoiceNotes")));
        assertNull(item("s1"));
    }

    /** A note the sync has removed (deleted from the list) is left as it is by a rename or an edit saved later. */
    @Test
    public void renamingOrEditingARemovedNoteChangesNothing() throws Exception {
        saveNote("gone", "hello");
        run((s, c) -> data.deleteVoiceNote("gone", c));
        run((s, c) -> data.mergeData(1, 20, true, c));
        assertNull(item("gone"));

        run((s, c) -> data.renameVoiceNote("gone", "renamed", c));
        run((s, c) -> data.saveEditedVoiceNote("gone", "hello again", c));
        assertNull(item("gone"));
    }

    private String lastGatewayKey() {
        List<ApiServer.Call> calls = new java.util.ArrayList<>(server.calls);
        for (int i = calls.size() - 1; i >= 0; i--) {
            String body = calls.get(i).body;
            if (body.startsWith("{\"url\":\"dueros://") && !body.contains("GetBosSessionToken") && !body.contains("VoiceNotesList")) {
                return com.alibaba.fastjson.JSON.parseObject(body).getString("url");
            }
        }
        return "";
    }
}
