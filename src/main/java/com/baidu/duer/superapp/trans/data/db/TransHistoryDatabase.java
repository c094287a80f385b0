package com.baidu.duer.superapp.trans.data.db;

import android.content.Context;

import androidx.room.Dao;
import androidx.room.Database;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.baidu.duer.superapp.trans.data.TransData;

import java.util.List;

/**
 * The translation history store: one row per translated sentence (TransData), grouped into
 * sessions by query_date and into pages by tranMode (CHAT, DIALOGUE, MEETING…).
 */
@Database(entities = {TransData.class}, version = 1, exportSchema = false)
public abstract class TransHistoryDatabase extends RoomDatabase {
    private static final String DB_NAME = "trans_history.db";
    private static volatile TransHistoryDatabase instance;

    public abstract TransDataDao transDataDao();

    public static TransHistoryDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (TransHistoryDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            TransHistoryDatabase.class, DB_NAME).build();
                }
            }
        }
        return instance;
    }

    /** Closes the shared instance; the next getInstance opens it again. */
    public static void release() {
        synchronized (TransHistoryDatabase.class) {
            if (instance != null) {
                instance.close();
                instance = null;
            }
        }
    }

    @Dao
    public interface TransDataDao {
        @Insert
        long insert(TransData transData);

        /** One summary row per session (query_date) of the given mode, newest session first. */
        @Query("SELECT * FROM transhistory WHERE tranMode = :mode GROUP BY query_date ORDER BY query_date DESC")
        List<TransData> queryByMode(String mode);

        /** Every sentence of one session, in the order they were translated. */
        @Query("SELECT * FROM transhistory WHERE query_date = :queryDate ORDER BY trans_date ASC, _id ASC")
        List<TransData> queryByDate(long queryDate);

        @Query("DELETE FROM transhistory WHERE query_date = :queryDate")
        int deleteByQueryDate(long queryDate);
    }
}
