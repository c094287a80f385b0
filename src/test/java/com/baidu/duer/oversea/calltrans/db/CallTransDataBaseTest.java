/*
 * Exercises the call-transcription Room database through its two DAOs, on a fresh in-memory
 * instance per test so no rows carry over. Records come from a helper, are inserted, and are read
 * back through the search, recording-state and session queries. Transcript lines go through the
 * storage DAO, where a repeated key overwrites the earlier row.
 */
package com.baidu.duer.oversea.calltrans.db;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import com.baidu.duer.oversea.calltrans.model.CallTransStorageData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The call-transcription database: records, their transcript lines and the search over both. */
@RunWith(RobolectricTestRunner.class)
public class CallTransDataBaseTest {
    private CallTransDataBase db;

    @Before
    public void setUp() {
        // allowMainThreadQueries lets every DAO call run synchronously on the test thread; without
        // it Room rejects queries made on the main thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), CallTransDataBase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Every record built here belongs to user "u1", which is why the search for "other" finds
     * nothing.
     */
    private static CallTransData record(String sessionId, String title, long time, boolean recording) {
        CallTransData data = new CallTransData();
        data.setSessionId(sessionId);
        data.setNoteTitle(title);
        data.setNoteCreateTime(time);
        data.setUserId("u1");
        data.setRecording(recording);
        return data;
    }

    @Test
    public void searchSkipsRecordsStillRecordingAndListsNewestFirst() {
        CallTransDataBase.CallTransDao dao = db.callTransDao();
        dao.insertRecord(record("s1", "Alice office", 100, false));
        dao.insertRecord(record("s2", "alice home", 200, false));
        dao.insertRecord(record("s3", "Alice now", 300, true));
        dao.insertRecord(record("s4", "Bob", 400, false));

        // "ALICE" against "Alice office" and "alice home" shows the match ignores case. s3 matches
        // too but is still recording, so it is left out. s2 (time 200) comes before s1 (time 100).
        List<CallTransData> found = dao.searchRecords("u1", "ALICE");
        assertEquals(2, found.size());
        assertEquals("s2", found.get(0).getSessionId());
        assertEquals("s1", found.get(1).getSessionId());
        // s3 is the only record inserted with recording true.
        assertEquals(1, dao.getRecordingItems().size());
        assertEquals(0, dao.searchRecords("other", "Alice").size());
    }

    @Test
    public void sameSessionReplacesTheRecord() {
        CallTransDataBase.CallTransDao dao = db.callTransDao();
        dao.insertRecord(record("s1", "first", 100, true));
        // A second insert with session "s1" replaces the first row instead of adding one, so its
        // title and recording flag win.
        dao.insertRecord(record("s1", "renamed", 100, false));
        assertEquals("renamed", dao.getRecordBySessionId("s1").getNoteTitle());
        assertEquals(0, dao.getRecordingItems().size());
    }

    @Test
    public void transcriptLinesKeyedBySnAndOrderedByTime() {
        CallTransDataBase.CallTransStorageDao dao = db.storageDao();
        dao.insertItem(new CallTransStorageData("sn2", "call_speaker_type_down", "later line", "s1", "peer", 1, 20, "u1", true));
        dao.insertItem(new CallTransStorageData("sn1", "call_speaker_type_up", "partial", "s1", "me", 0, 10, "u1", false));
        // This repeats sn "sn1", so it replaces the partial line and two rows remain. They come
        // back time 10 before time 20, although sn2 was inserted first.
        dao.insertItem(new CallTransStorageData("sn1", "call_speaker_type_up", "hello there", "s1", "me", 0, 10, "u1", true));

        List<CallTransStorageData> lines = dao.getSessionItems("s1");
        assertEquals(2, lines.size());
        assertEquals("hello there", lines.get(0).getData());
        assertEquals("later line", lines.get(1).getData());
        assertEquals(1, dao.searchItemsByUserAndData("u1", "hello").size());

        dao.deleteBySessionId("s1");
        assertEquals(0, dao.getSessionItems("s1").size());
    }
}
