/*
 * Bridges the callback-style ResponseCallback of the delete request to a coroutine Continuation,
 * resuming it with the parsed DeleteVoiceNotesBean or with a RuntimeException.
 */
package com.baidu.duer.oversea.voicenote.repository

import com.baidu.duer.oversea.voicenote.model.DeleteVoiceNotesBean
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class DeleteVoiceNotesCallback(private val continuation: Continuation<DeleteVoiceNotesBean>) :
    ResponseCallback<DeleteVoiceNotesBean> {
    override fun onSuccess(response: HttpResponse<DeleteVoiceNotesBean>) {
        val entity: DeleteVoiceNotesBean? = response.body
        // A null body is turned into an exception, so the suspended caller gets either a non-null
        // bean or a throw, never null.
        if (entity != null) {
            continuation.resume(entity)
        } else {
            continuation.resumeWithException(RuntimeException("Response entity is null"))
        }
    }

    override fun onFail(code: Int, e: Throwable) {
        continuation.resumeWithException(RuntimeException("Request fail: $code", e))
    }
}
