/*
 * A serializable response model whose Data carries an integer status and a URL, both unset until
 * filled.
 */
package com.baidu.duer.superapp.service.capture

import java.io.Serializable

class CaptureWaterVideoInfo : Serializable {

    var status: String? = null
    var message: String? = null
    var data: Data? = null

    class Data : Serializable {

        var status: Int = 0

        var url: String? = null

    }
}
