package com.baidu.duer.oversea.calltrans.model

import com.baidu.duer.oversea.calltrans.db.CallTransData

/**
 * One search hit: a record matched by title or by a transcript line (notePreview and position then
 * name that line); key is the search text.
 */
data class CallTransSearchResult(
    val sessionId: String,
    val noteTitle: String,
    var notePreview: String,
    val noteTime: Long,
    val mp3Duration: Int,
    val userId: String,
    val key: String,
    var position: Int = 0
) {
    companion object {
        fun fromData(data: CallTransData, key: String) = CallTransSearchResult(
            data.sessionId, data.noteTitle, data.notePreview, data.noteCreateTime, data.mp3Duration, data.userId, key
        )
    }
}
