/*
 * Serializable model of the gateway's answer that lists stored voice-note directory addresses. It
 * nests data, resources, payload and bosUrlList, and each level has a non-null default.
 */
package com.baidu.duer.oversea.voicenote.model

import java.io.Serializable

/**
 * Download addresses of stored voice-note files, in the gateway's envelope
 * (data.resources[0].payload.bosUrlList), like VoiceNotesListBean.
 */
class GetVoiceNoteBosUrlBean : Serializable {
    var status = 0
    var msg = ""
    var data = DataBean()
    var logid = ""

    class DataBean : Serializable {
        var resources: MutableList<ResourcesBean> = ArrayList()

        class ResourcesBean : Serializable {
            var payload = PayloadBean()

            class PayloadBean : Serializable {
                // The list defaults to empty, so an answer without addresses gives zero entries
                // rather than null.
                var bosUrlList: MutableList<BosUrlBean> = ArrayList()

                class BosUrlBean : Serializable {
                    var bosDirUrl = ""
                }
            }
        }
    }
}
