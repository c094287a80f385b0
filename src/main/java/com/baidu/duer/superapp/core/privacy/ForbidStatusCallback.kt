/*
 * Bridges the callback-based HTTP layer to a coroutine: a response with a body resumes the waiting
 * continuation with that body, while a null body or a failed request resumes it with a
 * RuntimeException.
 */
package com.baidu.duer.superapp.core.privacy

import com.baidu.duer.superapp.core.privacy.bean.GetPrivacyForbidenOutput
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ForbidStatusCallback(private val continuation: Continuation<GetPrivacyForbidenOutput>)
    : ResponseCallback<GetPrivacyForbidenOutput> {
    override fun onSuccess(response: HttpResponse<GetPrivacyForbidenOutput>) {
        val entity = response.body
        if (entity == null) {
            continuation.resumeWithException(RuntimeException("Response entity is null"))
        } else {
            continuation.resume(entity)
        }
    }

    /**
     * The failure code goes into the message and the original throwable is kept as the cause.
     */
    override fun onFail(i: Int, throwable: Throwable) {
        continuation.resumeWithException(RuntimeException("Request fail: $i", throwable))
    }

}
