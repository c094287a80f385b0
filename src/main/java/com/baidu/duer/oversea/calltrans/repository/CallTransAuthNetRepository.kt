/*
 * Turns three auth requests (fetch info, confirm, cancel) into suspend functions on top of a
 * callback-based HTTP client. All three post to the same gateway endpoint, and the JSON body's
 * "url" field picks the operation. Each request's callback holds the coroutine's continuation and
 * resumes the caller with the parsed body or an exception. A per-request tag lets coroutine
 * cancellation withdraw just that request from the shared HttpManager.
 */
package com.baidu.duer.oversea.calltrans.repository

import com.alibaba.fastjson.JSONObject
import com.baidu.duer.oversea.calltrans.model.CallTransAuthInfoBean
import com.baidu.duer.superapp.core.network.SuperAppRequest
import com.baidu.duer.superapp.network.BaseEntity
import com.baidu.duer.superapp.network.HttpManager
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class CallTransAuthNetRepository {

    companion object {
        private const val APP_SERVER_DOMAIN = "https://app.example/appserver/gateway/app/v1"
        private const val APP_SERVER_CANCEL_AUTH = "dueros://appserver/dma_call_transcription/cancelAuth"
        private const val APP_SERVER_CONFIRM_AUTH = "dueros://appserver/dma_call_transcription/confirmAuth"
        private const val APP_SERVER_GET_AUTH_INFO = "dueros://appserver/dma_call_transcription/getAuthInfo"
    }

    /**
     * Only this function switches to Dispatchers.IO before suspending, while the other two suspend
     * on the caller's dispatcher. It returns the parsed body or throws a RuntimeException on
     * failure or an empty body.
     */
    suspend fun getAuthInfo(): CallTransAuthInfoBean = withContext(Dispatchers.IO) {
        // JSONObject(true) keeps insertion order, and the body holds only the "url" key.
        val bodyJson = JSONObject(true).apply { put("url", APP_SERVER_GET_AUTH_INFO) }.toJSONString()
        suspendCancellableCoroutine<CallTransAuthInfoBean> { cont ->
            val request = SuperAppRequest(CallTransAuthInfoBean::class.java, APP_SERVER_DOMAIN, AuthInfoCallback(cont))
            // A fresh Any() is unique by identity, so cancelByTag drops only this request and
            // leaves others in flight alone. The tag must be set before the cancellation handler
            // and the post, because both rely on it.
            request.tag = Any()
            request.bodyJson = bodyJson;
            // Drop the pending request when the coroutine is cancelled
            cont.invokeOnCancellation {
                HttpManager.getInstance().cancelByTag(request.tag)
            }
            // The cancellation handler is registered before posting, so a cancellation that
            // arrives while the request is pending still reaches HttpManager.
            HttpManager.getInstance().post(request)
        }
    }

    /**
     * This follows the same flow as getAuthInfo without the IO switch, and the response is parsed
     * as a plain BaseEntity.
     */
    suspend fun confirmAuth(): BaseEntity = suspendCancellableCoroutine { cont ->
        val bodyJson = JSONObject(true).apply { put("url", APP_SERVER_CONFIRM_AUTH) }.toJSONString()
        val request = SuperAppRequest(BaseEntity::class.java, APP_SERVER_DOMAIN, ConfirmAuthCallback(cont))
        request.tag = Any();
        request.bodyJson = bodyJson
        cont.invokeOnCancellation {
            HttpManager.getInstance().cancelByTag(request.tag)
        }
        HttpManager.getInstance().post(request)
    }

    suspend fun cancelAuth(): BaseEntity = suspendCancellableCoroutine { cont ->
        val bodyJson = JSONObject(true).apply { put("url", APP_SERVER_CANCEL_AUTH) }.toJSONString()
        val request = SuperAppRequest(BaseEntity::class.java, APP_SERVER_DOMAIN, CancelAuthCallback(cont))
        request.tag = Any();
        request.bodyJson = bodyJson
        cont.invokeOnCancellation {
            HttpManager.getInstance().cancelByTag(request.tag)
        }
        HttpManager.getInstance().post(request)
    }

    /**
     * Bridges HttpManager's callback to the suspended caller: each callback method resumes the
     * continuation once, with either a value or an exception.
     */
    class ConfirmAuthCallback(private val cont: Continuation<BaseEntity>) : ResponseCallback<BaseEntity> {
        override fun onSuccess(response: HttpResponse<BaseEntity>) {
            val entity = response.body
            // A success with no parsed body becomes an exception, so callers never receive null.
            if (entity == null) {
                cont.resumeWithException(RuntimeException("Response entity is null"))
            } else {
                cont.resume(entity)
            }
        }

        override fun onFail(code: Int, e: Throwable) {
            // The failure code goes into the message, and the original error is kept as the cause.
            cont.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    }

    class CancelAuthCallback(private val cont: Continuation<BaseEntity>) : ResponseCallback<BaseEntity> {
        override fun onSuccess(response: HttpResponse<BaseEntity>) {
            val entity = response.body
            if (entity == null) {
                cont.resumeWithException(RuntimeException("Response entity is null"))
            } else {
                cont.resume(entity)
            }
        }

        override fun onFail(code: Int, e: Throwable) {
            cont.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    }

    /**
     * Applies the same null check and error wrapping as the two BaseEntity callbacks, typed for
     * CallTransAuthInfoBean.
     */
    class AuthInfoCallback(private val cont: Continuation<CallTransAuthInfoBean>) :
        ResponseCallback<CallTransAuthInfoBean> {
        override fun onSuccess(response: HttpResponse<CallTransAuthInfoBean>) {
            val entity = response.body
            if (entity == null) {
                cont.resumeWithException(RuntimeException("Response entity is null"))
            } else {
                cont.resume(entity)
            }
        }

        override fun onFail(code: Int, e: Throwable) {
            cont.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    }
}
