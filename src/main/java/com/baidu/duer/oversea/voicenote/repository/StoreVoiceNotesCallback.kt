/*
 * Completes the coroutine waiting on a store request: onSuccess hands back the StoreVoiceNotesBean
 * body, while a null body or onFail ends the wait with a RuntimeException.
 */
package com.baidu.duer.oversea.voicenote.repository

import com.baidu.duer.oversea.voicenote.model.StoreVoiceNotesBean
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class StoreVoiceNotesCallback(private val continuation: Continuation<StoreVoiceNotesBean>) : ResponseCallback<StoreVoiceNotesBean> {
    override fun onSuccess(response: HttpResponse<StoreVoiceNotesBean>) {
        val entity: StoreVoiceNotesBean? = response.body
        if (entity != null) {
            continuation.resume(entity)
        } else {
            continuation.resumeWithException(RuntimeException("Response entity is null"))
        }
    }

    /**
     * Wrapping keeps the original Throwable as the cause, so its stack trace survives; code 404
     * gives the message "Request fail: 404".
     */
    override fun onFail(code: Int, e: Throwable) {
        continuation.resumeWithException(RuntimeException("Request fail: $code", e))
    }
}
