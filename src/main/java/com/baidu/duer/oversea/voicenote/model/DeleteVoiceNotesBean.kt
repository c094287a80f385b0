package com.baidu.duer.oversea.voicenote.model

import java.io.Serializable

/**
 * The gateway's answer to a voice-note write; status 0 means the server took it.
 */
class DeleteVoiceNotesBean : Serializable {
    var status = 0
    var msg = ""
    var logid = ""
}
