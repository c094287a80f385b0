package com.baidu.duer.superapp.service.contact

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable

/**
 * 说明：通话记录类
 */
@Entity(tableName = "record")
data class Record(val uid: String) : Serializable {
    /**
     * With autoGenerate, Room treats an id of 0 as unset on insert and lets SQLite assign the next
     * rowid.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L

    var direction: Int? = null

    @ColumnInfo(name = "peer_name")
    var peerName: String? = null

    @ColumnInfo(name = "contact_unique_id")
    var contactUniqueId: String? = null

    @ColumnInfo(name = "call_index")
    var callIndex: Long? = null

    @ColumnInfo(name = "call_mode")
    var callMode: Int? = null

    @ColumnInfo(name = "off_hook_time")
    var offHookTime: Long? = null

    @ColumnInfo(name = "hung_up_time")
    var hungUpTime: Long? = null

    @ColumnInfo(name = "ringing_time")
    var ringingTime: Long? = null

    @ColumnInfo(name = "device_type")
    var deviceType: Int? = null

    var status: Int? = null

    @ColumnInfo(name = "display_name")
    var displayName: String? = null

    @ColumnInfo(name = "display_number")
    var displayNumber: String? = null

    @ColumnInfo(name = "display_avatar")
    var displayAvatar: String? = null

    @ColumnInfo(name = "device_client_id")
    var deviceClientId: String? = null

    companion object {
        //通话方向
        const val DIRECTION_OUTGOING = 2
        const val DIRECTION_INCOMING = 1

        //通话状态
        const val STATUS_RINGING = 1
        const val STATUS_SUCCESS = 2
        const val STATUS_MANUAL_REJECT = 3
        const val STATUS_AUTO_REJECT = 4
        const val STATUS_BLACKLIST = 5

        //通话模式
        const val MODE_AUDIO_VIDEO = 1
        const val MODE_AUDIO_ONLY = 2

        /**
         * Device kinds are coded 1 to 4, but deviceType is a plain Int, so nothing here limits
         * stored values to these four.
         */
        const val DEVICE_APP = 1
        const val DEVICE_SHOW = 2
        const val DEVICE_SPEAKER = 3
        const val DEVICE_MIRROR = 4
    }

}
