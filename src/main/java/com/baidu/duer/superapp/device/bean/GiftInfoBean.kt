/*
 * Response wrapper with status and msg, whose optional data says whether a gift exists and gives
 * its link.
 */
package com.baidu.duer.superapp.device.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class GiftInfoBean : Serializable {
    var data: GiftInfo? = null
    var status: Int = 0
    var msg: String? = null

    class GiftInfo : Serializable {
        var hasGift: Boolean = false
        var linkUrl: String = ""
    }
}
