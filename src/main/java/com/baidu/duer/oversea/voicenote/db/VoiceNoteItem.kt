/*
 * Room entity that maps one voice note to one row of voice_note_item, with each property bound to
 * a named column. Every property has a default, so the class can be built with no arguments and
 * then filled in. It implements Serializable.
 */
package com.baidu.duer.oversea.voicenote.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "voice_note_item")
class VoiceNoteItem: Serializable {

    /**
     * The primary key, so an insert with an existing id replaces that row.
     */
    @PrimaryKey
    @ColumnInfo(name = "note_id")
    var noteId:String = "";

    @ColumnInfo(name = "note_title")
    var noteTitle:String = "";

    @ColumnInfo(name = "note_preview")
    var notePreview:String = "";

    @ColumnInfo(name = "pcm_duration")
    var pcmDuration:Int = 0;

    /**
     * queryNotesByUser and queryAllNotesByUser sort on this column, newest first.
     */
    @ColumnInfo(name = "note_modify_time")
    var noteModifyTime:Long = 0L;

    @ColumnInfo(name = "note_create_time")
    var noteCreateTime:Long = 0L;

    @ColumnInfo(name = "audio_status")
    var audioStatus:Int = 0;

    @ColumnInfo(name = "text_status")
    var textStatus:Int = 0;

    @ColumnInfo(name = "is_rename")
    var isRename:Boolean = false;

    /**
     * A deletion flag stored as an integer: queryNotesByUser keeps only rows where it is 0
     * (false), while queryAllNotesByUser keeps every row.
     */
    @ColumnInfo(name = "is_delete")
    var isDelete:Boolean = false;

    @ColumnInfo(name = "pcm")
    var pcm:String = ""

    @ColumnInfo(name = "asr_res")
    var asrRes:String = ""

    @ColumnInfo(name = "example_data")
    var exampleData:Boolean = false

    @ColumnInfo(name = "user_id")
    var userId:String = ""
}
