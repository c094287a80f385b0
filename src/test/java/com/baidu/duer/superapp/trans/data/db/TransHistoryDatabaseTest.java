/*
 * Exercises the translation history DAO the way the history list, the session page and its delete
 * action use it. Rows are inserted per sentence, keyed to a session by queryDate and ordered by
 * transDate; the list query gives one row per session of a mode, the session query gives that
 * session's sentences, and deleting by queryDate removes the session whole. The whole check runs
 * on a worker thread because Room rejects main-thread queries.
 */
package com.baidu.duer.superapp.trans.data.db;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.superapp.trans.data.TransData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Executors;

/** The history store as the history list, the session page and its delete button read it. */
@RunWith(RobolectricTestRunner.class)
public class TransHistoryDatabaseTest {

    /**
     * Releases the database obtained through the static getInstance, so what this test inserted
     * does not carry into the next one.
     */
    @After
    public void tearDown() {
        TransHistoryDatabase.release();
    }

    /**
     * The session argument goes into queryDate, which groups sentences, and time into transDate,
     * which orders them within a session.
     */
    private static TransData sentence(String mode, long session, long time, String from, String to) {
        TransData data = new TransData();
        data.setTranMode(mode);
        data.setQueryDate(session);
        data.setTransDate(time);
        data.setTransFrom(from);
        data.setTransTo(to);
        return data;
    }

    @Test
    public void listsOneRowPerSessionOfTheModeAndDeletesASessionWhole() throws Exception {
        // Room refuses the main thread; the screens query through background missions too.
        Executors.newSingleThreadExecutor().submit(() -> {
            checkHistory();
            return null;
        }).get();
    }

    private void checkHistory() {
        TransHistoryDatabase.TransDataDao dao =
                TransHistoryDatabase.getInstance(RuntimeEnvironment.getApplication()).transDataDao();
        // Session 100's sentences are inserted newest first, so the session query has to sort by
        // transDate to return "first" (101) before "second" (102).
        dao.insert(sentence("MEETING", 100, 102, "second", "zweite"));
        dao.insert(sentence("MEETING", 100, 101, "first", "erste"));
        dao.insert(sentence("MEETING", 200, 201, "later", "spaeter"));
        dao.insert(sentence("CHAT", 300, 301, "hi", "hallo"));

        // Three MEETING rows in two sessions give two rows, newest session (200) first; the CHAT
        // row is left out.
        List<TransData> sessions = dao.queryByMode("MEETING");
        assertEquals(2, sessions.size());
        assertEquals(200, sessions.get(0).getQueryDate());
        assertEquals(100, sessions.get(1).getQueryDate());

        List<TransData> session = dao.queryByDate(100);
        assertEquals(2, session.size());
        assertEquals("first", session.get(0).getTransFrom());
        assertEquals("erste", session.get(0).getTransTo());

        // The return value is the number of rows removed: 2 for session 100, then 0 once it is
        // gone, while session 200 and the CHAT session stay.
        assertEquals(2, dao.deleteByQueryDate(100));
        assertEquals(0, dao.deleteByQueryDate(100));
        assertEquals(1, dao.queryByMode("MEETING").size());
        assertEquals(1, dao.queryByMode("CHAT").size());
    }
}
