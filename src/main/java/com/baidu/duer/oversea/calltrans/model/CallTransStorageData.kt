/*
 * Room entity for one row of call_transcription_item, with one property per column.
 */
package com.baidu.duer.oversea.calltrans.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * sn is the primary key, so each row needs its own sn; sn, type and sessionId are fixed once
 * built, while the var columns can be changed before saving again.
 */
@Entity(tableName = "call_transcription_item")
data class CallTransStorageData(
    @PrimaryKey @ColumnInfo(name = "sn") val sn: String = "",
    @ColumnInfo(name = "type") val type: String = "",
    @ColumnInfo(name = "data") var data: String = "",
    @ColumnInfo(name = "session_id") val sessionId: String = "",
    @ColumnInfo(name = "name") var name: String = "",
    @ColumnInfo(name = "position") var position: Int = 0,
    @ColumnInfo(name = "item_create_time") var itemCreateTime: Long = 0,
    @ColumnInfo(name = "user_id") var userId: String = "",
    @ColumnInfo(name = "is_final_result") var isFinalResult: Boolean = false
) : Serializable
