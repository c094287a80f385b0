/*
 * Room entity for one call transcription record in call_transcription_data, keyed by a session ID
 * string and Serializable.
 */
package com.baidu.duer.oversea.calltrans.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * 记录的数据
 */
@Entity(tableName = "call_transcription_data")
class CallTransData : Serializable {

  /**
   * Primary key: insertRecord uses REPLACE, so inserting an existing session ID overwrites that
   * row.
   */
  @PrimaryKey
  @ColumnInfo(name = "session_id")
  var sessionId = ""

  @ColumnInfo(name = "mp3")
  var mp3 = ""

  @ColumnInfo(name = "asr_res")
  var asrRes = ""

  @ColumnInfo(name = "mp3_duration")
  var mp3Duration = 0

  /**
   * Rows with this flag set are returned by getRecordingItems and left out of getPagedRecords and
   * searchRecords.
   */
  @ColumnInfo(name = "is_recording")
  var isRecording = false

  @ColumnInfo(name = "note_title")
  var noteTitle = ""

  @ColumnInfo(name = "note_preview")
  var notePreview = ""

  @ColumnInfo(name = "note_create_time")
  var noteCreateTime: Long = 0

  @ColumnInfo(name = "user_id")
  var userId = ""

  @ColumnInfo(name = "is_net_call")
  var isNetCall = false

  // 是否是示例数据
  @ColumnInfo(name = "example_data")
  var exampleData = false
}
