/*
 * Resumes the Continuation of a list request with the VoiceNotesListBean from a successful
 * response, or with a RuntimeException when the body is null or the request fails.
 */
package com.baidu.duer.oversea.voicenote.repository

import com.baidu.duer.oversea.voicenote.model.VoiceNotesListBean
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class VoiceNotesListCallback(private val continuation: Continuation<VoiceNotesListBean>) :
    ResponseCallback<VoiceNotesListBean> {
    override fun onSuccess(response: HttpResponse<VoiceNotesListBean>) {
        val entity: VoiceNotesListBean? = response.body
        if (entity != null) {
            continuation.resume(entity)
        } else {
            continuation.resumeWithException(RuntimeException("Response entity is null"))
        }
    }

    /**
     * Every failure code, whatever its value, takes this single path, so callers can read the code
     * only from the exception message.
     */
    override fun onFail(code: Int, e: Throwable) {
        continuation.resumeWithException(RuntimeException("Request fail: $code", e))
    }
}
