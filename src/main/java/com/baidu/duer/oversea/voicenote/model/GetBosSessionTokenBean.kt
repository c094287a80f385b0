/*
 * Serializable model of the gateway's answer carrying temporary object-storage credentials. Its
 * defaults are zero status and empty strings and lists, so a partly filled answer still yields a
 * non-null object tree.
 */
package com.baidu.duer.oversea.voicenote.model

import java.io.Serializable

/**
 * Temporary object-storage credentials for the upload, in the gateway's envelope
 * (data.resources[0].payload), like VoiceNotesListBean.
 */
class GetBosSessionTokenBean : Serializable {
    var status = 0
    var msg = ""
    var data = DataBean()
    var logid = ""

    class DataBean : Serializable {
        /**
         * The list defaults to empty, so reading resources[0] from an answer with no resources
         * throws IndexOutOfBoundsException.
         */
        var resources: MutableList<ResourcesBean> = ArrayList()

        class ResourcesBean : Serializable {
            var payload = PayloadBean()

            class PayloadBean : Serializable {
                var accessKeyId = ""
                var secretAccessKey = ""
                var sessionToken = ""
                var createTime = ""
                var expiration = ""
                var userId = ""
            }
        }
    }
}
