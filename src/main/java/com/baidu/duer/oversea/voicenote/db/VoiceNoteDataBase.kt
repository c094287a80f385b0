/*
 * Room database with a single table, voice_note_item, and the DAO that reads and writes it.
 * Inserts replace any row with the same note_id, so they act as upserts. Updates and deletes match
 * rows by primary key and return how many rows changed. Both user queries list the newest-modified
 * notes first.
 */
package com.baidu.duer.oversea.voicenote.db

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Update

@Database(entities = [VoiceNoteItem::class], version = 1, exportSchema = false)
abstract class VoiceNoteDataBase: RoomDatabase(){
    abstract fun getNoteDao():NoteDao

    @Dao
    interface NoteDao {
        /**
         * Returns one row id per inserted note, in the same order as the input list.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insertNotes(notes: List<VoiceNoteItem>): List<Long>

        @Update
        fun updateNotes(notes: List<VoiceNoteItem>): Int

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insertNote(note: VoiceNoteItem): Long

        @Update
        fun updateNote(note: VoiceNoteItem): Int

        @Delete
        fun deleteNote(note: VoiceNoteItem): Int

        /**
         * Returns null when no row has that id.
         */
        @Query("SELECT * FROM voice_note_item WHERE note_id = :noteId")
        fun queryNoteById(noteId: String):VoiceNoteItem?

        @Query("SELECT * FROM voice_note_item WHERE user_id = :userId AND is_delete = 0 ORDER BY note_modify_time DESC")
        fun queryNotesByUser(userId:String): List<VoiceNoteItem>

        /**
         * Unlike queryNotesByUser, this query also returns rows whose is_delete flag is set.
         */
        @Query("SELECT * FROM voice_note_item WHERE user_id = :userId ORDER BY note_modify_time DESC")
        fun queryAllNotesByUser(userId:String): List<VoiceNoteItem>

    }
}
