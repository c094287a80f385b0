package com.baidu.duer.oversea.calltrans.model

import java.io.Serializable

/**
 * The server's transcription-consent info (getAuthInfo), in the gateway's envelope
 * (data.resources[0].payload): authStatus 1 means consent was given; otherwise the dialog texts
 * ask for it.
 */
class CallTransAuthInfoBean : Serializable {
    var status = 0
    var msg = ""
    var data = DataBean()
    var logid = ""

    class DataBean : Serializable {
        var resources: MutableList<ResourcesBean> = ArrayList()

        class ResourcesBean : Serializable {
            var payload = PayloadBean()

            class PayloadBean : Serializable {
                var authStatus = 0
                var title = ""
                var content = ""
                var confirmButtonText = ""
                var cancelButtonText = ""
            }
        }
    }
}
