/*
 * Checks the Room note table against an in-memory database that each test builds fresh and closes
 * afterwards, so no rows carry over between tests. Notes are made by note() and inserted through
 * the DAO, then read back by user or by id to check which rows a user's list shows, their order,
 * and that a repeated id overwrites the old row.
 */
package com.baidu.duer.oversea.voicenote.db;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The local voice-note table the list pages and the cloud merge read. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteDataBaseTest {
    private VoiceNoteDataBase db;
    private VoiceNoteDataBase.NoteDao dao;

    @Before
    public void setUp() {
        // Main-thread queries are allowed because the tests call the DAO directly on the test
        // thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), VoiceNoteDataBase.class)
                .allowMainThreadQueries().build();
        dao = db.getNoteDao();
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Sets only the id, user, modify time and delete flag; every other field keeps its default.
     */
    private static VoiceNoteItem note(String id, String user, long modified, boolean deleted) {
        VoiceNoteItem item = new VoiceNoteItem();
        item.setNoteId(id);
        item.setUserId(user);
        item.setNoteModifyTime(modified);
        item.setDelete(deleted);
        return item;
    }

    @Test
    public void userListLeavesOutDeletedNotesAndShowsNewestFirst() {
        dao.insertNote(note("a", "u1", 10, false));
        dao.insertNote(note("b", "u1", 30, false));
        // For u1 the list should hold b (30) then a (10): c is newer than a but marked deleted,
        // and d belongs to u2.
        dao.insertNote(note("c", "u1", 20, true));
        dao.insertNote(note("d", "u2", 40, false));

        List<VoiceNoteItem> shown = dao.queryNotesByUser("u1");
        assertEquals(2, shown.size());
        assertEquals("b", shown.get(0).getNoteId());
        assertEquals("a", shown.get(1).getNoteId());
        // the sync pass also sees the notes marked deleted, to delete them on the server first
        assertEquals(3, dao.queryAllNotesByUser("u1").size());
    }

    @Test
    public void insertingAnExistingNoteReplacesIt() {
        dao.insertNote(note("a", "u1", 10, false));
        VoiceNoteItem renamed = note("a", "u1", 50, false);
        renamed.setNoteTitle("renamed");
        // The same id "a" again: the row count must stay at 1 and the title must become the new
        // one.
        dao.insertNote(renamed);
        assertEquals("renamed", dao.queryNoteById("a").getNoteTitle());
        assertEquals(1, dao.queryAllNotesByUser("u1").size());
    }
}
