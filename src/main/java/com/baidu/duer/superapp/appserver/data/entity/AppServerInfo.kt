/*
 * One appserver_info row holds nullable header and log_info text. It is keyed by an id that Room
 * generates on insert while it is 0.
 */
package com.baidu.duer.superapp.appserver.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "appserver_info")
data class  AppServerInfo (val header: String? = null, @ColumnInfo(name = "log_info")val logInfo: String? = null):
    Serializable {
    @PrimaryKey(autoGenerate = true) var id: Long = 0
}
