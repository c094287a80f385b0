/*
 * Delivers the update-by-note-id response to a suspended caller by resuming its Continuation once
 * per callback, with the UpdateVoiceNotesByNoteIdBean on success or a RuntimeException on failure.
 */
package com.baidu.duer.oversea.voicenote.repository

import com.baidu.duer.oversea.voicenote.model.UpdateVoiceNotesByNoteIdBean
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UpdateVoiceNotesByNoteIdCallback(private val continuation: Continuation<UpdateVoiceNotesByNoteIdBean>) :
    ResponseCallback<UpdateVoiceNotesByNoteIdBean> {
    override fun onSuccess(response: HttpResponse<UpdateVoiceNotesByNoteIdBean>) {
        val entity: UpdateVoiceNotesByNoteIdBean? = response.body
        if (entity != null) {
            continuation.resume(entity)
        } else {
            // An empty body is reported as a failure even though onSuccess was called, so callers
            // need not null-check the returned bean.
            continuation.resumeWithException(RuntimeException("Response entity is null"))
        }
    }

    override fun onFail(code: Int, e: Throwable) {
        continuation.resumeWithException(RuntimeException("Request fail: $code", e))
    }
}
