/*
 * A Room entity for one stored exception message, with its type, creation time and description,
 * keyed by an id.
 */
package com.baidu.duer.superapp.device.test.monitor.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "exception_msg_item")
class ExceptionMsgItem : Serializable {
    /**
     * With autoGenerate, the default of 0 lets Room assign a new id on insert.
     */
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = "msg_type")
    var type: Int = 0

    @ColumnInfo(name = "create_time")
    var createTime: Long = 0

    @ColumnInfo(name = "msg_des")
    var des: String = ""
}
