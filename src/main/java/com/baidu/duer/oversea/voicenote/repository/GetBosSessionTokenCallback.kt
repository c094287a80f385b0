/*
 * Adapts the session-token request's success and failure callbacks into one resumption of a
 * Continuation, so a suspended caller receives a GetBosSessionTokenBean or a thrown exception.
 */
package com.baidu.duer.oversea.voicenote.repository

import com.baidu.duer.oversea.voicenote.model.GetBosSessionTokenBean
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class GetBosSessionTokenCallback(private val continuation: Continuation<GetBosSessionTokenBean>) :
    ResponseCallback<GetBosSessionTokenBean> {
    override fun onSuccess(response: HttpResponse<GetBosSessionTokenBean>) {
        val entity: GetBosSessionTokenBean? = response.body
        if (entity != null) {
            continuation.resume(entity)
        } else {
            continuation.resumeWithException(RuntimeException("Response entity is null"))
        }
    }

    /**
     * The HTTP code is kept only in the message, and e becomes the cause; for example, code 500
     * yields "Request fail: 500".
     */
    override fun onFail(code: Int, e: Throwable) {
        continuation.resumeWithException(RuntimeException("Request fail: $code", e))
    }
}
