package com.baidu.duer.oversea.calltrans.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * At most one history row per unique_code; see insertSearchHistory.
 */
@Entity(
    tableName = "call_transcription_search_history",
    indices = [Index(value = ["unique_code"], unique = true)]
)
/**
 * Leaving _id at 0 lets Room assign the next key on insert.
 */
data class CallTransSearchHistoryItem(
  @PrimaryKey(autoGenerate = true)
  val _id: Int = 0,
  @ColumnInfo(name = "search_key")
  val key: String = "",
  @ColumnInfo(name = "user_id")
  var userId: String = "",
  @ColumnInfo(name = "unique_code")
  var uniqueCode: String = ""
) : Serializable
