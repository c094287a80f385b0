/*
 * Room entity for the contact table, keyed by uniqueId, whose row also holds one embedded user
 * contact and one embedded device contact.
 */
package com.baidu.duer.superapp.service.contact

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "contact")
@Keep
data class Contact(@PrimaryKey
                   @ColumnInfo(name = "unique_id") val uniqueId: String,
                   @ColumnInfo(name = "contact_type") val contactType: Int) {
    @Embedded(prefix = "user_")
    var userContact: UserContact? = null
    /**
     * The prefix keeps the two embedded types' columns apart: DeviceContact's contact_id is stored
     * as device_contact_id.
     */
    @Embedded(prefix = "device_")
    var deviceContact: DeviceContact? = null

    companion object {
        const val TYPE_DEVICE = 1
        const val TYPE_USER = 2
    }

}
