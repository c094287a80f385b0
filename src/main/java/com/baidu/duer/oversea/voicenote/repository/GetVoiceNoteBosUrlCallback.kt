/*
 * Turns the asynchronous outcome of the BOS URL request into the result of a suspended call: a
 * non-null body resumes with the bean, and anything else resumes with a RuntimeException.
 */
package com.baidu.duer.oversea.voicenote.repository

import com.baidu.duer.oversea.voicenote.model.GetVoiceNoteBosUrlBean
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class GetVoiceNoteBosUrlCallback(private val continuation: Continuation<GetVoiceNoteBosUrlBean>) :
    ResponseCallback<GetVoiceNoteBosUrlBean> {
    override fun onSuccess(response: HttpResponse<GetVoiceNoteBosUrlBean>) {
        val entity: GetVoiceNoteBosUrlBean? = response.body
        if (entity != null) {
            continuation.resume(entity)
        } else {
            // The caller sees this as a RuntimeException thrown from its suspension point, with no
            // cause attached.
            continuation.resumeWithException(RuntimeException("Response entity is null"))
        }
    }

    override fun onFail(code: Int, e: Throwable) {
        continuation.resumeWithException(RuntimeException("Request fail: $code", e))
    }
}
