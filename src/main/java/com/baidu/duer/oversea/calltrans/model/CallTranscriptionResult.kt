/*
 * One transcription result with its session id, error code and nested origin result; every field
 * starts empty or zero.
 */
package com.baidu.duer.oversea.calltrans.model

import java.io.Serializable

class CallTranscriptionResult : Serializable {
    var result_type = ""
    var best_result = ""
    var origin_result = OriginResultDTO()
    var sessionId = ""
    var error = 0

    class OriginResultDTO : Serializable {
        var raf = 0
        var err_no = 0
        var sn = ""
        var corpus_no = 0L
    }
}
