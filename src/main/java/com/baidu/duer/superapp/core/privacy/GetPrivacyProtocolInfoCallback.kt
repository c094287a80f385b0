/*
 * Connects the privacy-info request's callback to a suspended coroutine. The response body is
 * handed to the waiting caller when present. A null body or a request failure (for example error
 * code 404) becomes a RuntimeException whose message carries that code.
 */
package com.baidu.duer.superapp.core.privacy

import com.baidu.duer.superapp.core.privacy.bean.GetPrivacyProtocolOutput
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class GetPrivacyProtocolInfoCallback(private val continuation: Continuation<GetPrivacyProtocolOutput?>) :
    ResponseCallback<GetPrivacyProtocolOutput?> {
    override fun onSuccess(response: HttpResponse<GetPrivacyProtocolOutput?>) {
        val body = response.body
        if (body == null) {
            continuation.resumeWithException(RuntimeException("Response entity is null"))
        } else {
            continuation.resume(body)
        }
    }

    override fun onFail(errorCode: Int, cause: Throwable) {
        continuation.resumeWithException(RuntimeException("Request fail: $errorCode", cause))
    }
}
