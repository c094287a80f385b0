/*
 * Declares the Room database over three tables (call records, per-session items in
 * call_transcription_item, and search history), with one DAO interface per table. Records are
 * fetched by session ID, listed per user newest first for paging, and searched by title substring.
 * Session items are read in creation order and searched by their text, and search history is read
 * newest first and cleared per user. Every DAO method here is a non-suspending call that returns
 * its result directly, except getPagedRecords, which hands back a paging DataSource.Factory.
 */
package com.baidu.duer.oversea.calltrans.db

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Update
import com.baidu.duer.oversea.calltrans.model.CallTransStorageData

/**
 * Room checks the stored schema against these three entities when it opens the database, so
 * changing any entity's columns needs a matching change to this version.
 */
@Database(
    entities = [CallTransData::class, CallTransStorageData::class, CallTransSearchHistoryItem::class],
    version = 2, exportSchema = false
)
abstract class CallTransDataBase : RoomDatabase() {

  abstract fun callTransDao(): CallTransDao

  abstract fun storageDao(): CallTransStorageDao

  abstract fun searchHistoryDao(): CallTransSearchHistoryDao


  @Dao
  interface CallTransDao {

    // insert, delete, update
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRecord(item: CallTransData): Long?

    @Delete
    fun deleteRecord(item: CallTransData): Int

    /**
     * Rows are matched on the session_id primary key, and the return value counts the rows
     * changed, so 0 means no row had that session ID.
     */
    @Update
    fun updateRecord(item: CallTransData): Int

    /**
     * No user filter: this returns recording rows for every user, newest first.
     */
    @Query("SELECT * FROM call_transcription_data WHERE is_recording = 1 ORDER BY note_create_time DESC")
    fun getRecordingItems(): List<CallTransData>

    @Query("SELECT * FROM call_transcription_data WHERE session_id = :sessionId")
    fun getRecordBySessionId(sessionId: String): CallTransData

    /**
     * Finished records of one user only, newest note_create_time first, loaded page by page
     * through the returned factory.
     */
    @Query("SELECT * FROM call_transcription_data WHERE user_id = :userId AND is_recording = 0 ORDER BY note_create_time DESC")
    fun getPagedRecords(userId: String): DataSource.Factory<Int, CallTransData>

    /**
     * The term is placed between % wildcards, so any % or _ the user types also acts as a
     * wildcard. SQLite LIKE ignores ASCII case by default.
     */
    @Query(
        """SELECT * FROM call_transcription_data 
                        WHERE user_id = :userId 
                        AND is_recording = 0 
                        AND note_title LIKE '%' || :data || '%'
                        ORDER BY note_create_time DESC"""
    )
    fun searchRecords(
        userId: String,
        data: String
    ): List<CallTransData>

  }


  @Dao
  interface CallTransStorageDao {

    /**
     * With REPLACE, a row whose key already exists is deleted and inserted again, and the returned
     * Long is the new row's rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItem(item: CallTransStorageData): Long

    @Query(
        """
            DELETE FROM call_transcription_item 
            WHERE session_id = :sessionId
        """
    )
    fun deleteBySessionId(sessionId: String)

    /**
     * Oldest first, so items come back in the order they were created within the session.
     */
    @Query("SELECT * FROM call_transcription_item WHERE session_id = :sessionId ORDER BY item_create_time ASC")
    fun getSessionItems(sessionId: String): List<CallTransStorageData>

    /**
     * Matches the item text rather than note titles, and has no recording-state filter, unlike
     * searchRecords.
     */
    @Query(
        """SELECT * FROM call_transcription_item
                        WHERE user_id = :userId
                        AND data LIKE '%' || :data || '%'
                        ORDER BY item_create_time DESC"""
    )
    fun searchItemsByUserAndData(
        userId: String,
        data: String
    ): List<CallTransStorageData>

  }

  @Dao
  interface CallTransSearchHistoryDao {

    /**
     * Because unique_code has a unique index, REPLACE drops an older row with the same code and
     * inserts a new one with a fresh _id. A repeated search therefore moves to the top of
     * getSearchHistory.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSearchHistory(item: CallTransSearchHistoryItem): Long

    @Query("SELECT * FROM call_transcription_search_history WHERE user_id = :userId ORDER BY _id DESC")
    fun getSearchHistory(userId: String): List<CallTransSearchHistoryItem>

    @Query(
        """
            DELETE FROM call_transcription_search_history 
            WHERE user_id = :userId
        """
    )
    /**
     * Clears the whole history of one user in a single statement.
     */
    fun deleteByUserId(userId: String)

  }

}
