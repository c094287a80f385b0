/*
 * Turns the callback-based HttpManager post into a suspend call that returns the display devices
 * supported for a category. The body nests the category under params next to an internal url, and
 * JSONObject(true) keeps keys in insertion order. A non-null body resumes the coroutine; a null
 * body, or onFail with its code and cause, resumes it with a RuntimeException.
 */
package com.baidu.duer.superapp.device.gateway

import com.alibaba.fastjson.JSONObject
import com.baidu.duer.superapp.core.network.SuperAppRequest
import com.baidu.duer.superapp.network.HttpManager
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun getSupportedDisplayDeviceList(category: String): GetSupportedDisplayDeviceListResp {
    return suspendCancellableCoroutine { cont ->
        val data = JSONObject(true).apply {
            put("category", category)
        }
        val payload = JSONObject(true).apply {
            put("url", "dueros://appserver/internal/GetSupportedDisplayList")
            put("params", data)
        }

        val postData = payload.toJSONString()

        val request = SuperAppRequest(
            GetSupportedDisplayDeviceListResp::class.java,
            "https://xiaodu.baidu.com/appserver/gateway/app/v1",
            object : ResponseCallback<GetSupportedDisplayDeviceListResp> {
                override fun onSuccess(response: HttpResponse<GetSupportedDisplayDeviceListResp>) {
                    val entity: GetSupportedDisplayDeviceListResp? = response.body
                    if (entity != null) {
                        cont.resume(entity)
                    } else {
                        cont.resumeWithException(RuntimeException("Response entity is null"))
                    }
                }

                override fun onFail(code: Int, cause: Throwable) {
                    cont.resumeWithException(RuntimeException("Request fail: $code", cause))
                }

            }
        )
        // A fresh object gives this request its own tag, so cancelByTag on cancellation affects
        // only this call.
        request.tag = Any()
        request.bodyJson = postData

        // Registered before post, so cancelling the coroutine at any point after this cancels the
        // request through its tag.
        cont.invokeOnCancellation {
            HttpManager.getInstance().cancelByTag(request.tag)
        }

        HttpManager.getInstance().post(request)
    }
}
