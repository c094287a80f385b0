/*
 * Mutable record of one client's ids, image, name, query and group strings, each possibly null.
 */
package com.baidu.duer.superapp.core.device.model

import androidx.annotation.Keep

@Keep
data class ClientConf(
    var clientId: String?,
    var cuid: String?,
    var applianceId: String?,
    var clientImage: String?,
    var clientName: String?,
    var randomQuery: String?,
    var nowGroupName: String?
)
