/*
 * Sends the caller's tip status params to the appserver gateway's updateTip route and logs whether
 * the server accepted them with status 0. The params are nested under a params key next to the
 * route url in an ordered JSON body. That body is posted raw through HttpManager while the
 * coroutine waits on the callback. Nothing is returned, and failures, including exceptions, are
 * only logged.
 */
package com.baidu.duer.superapp.core.privacy

import com.alibaba.fastjson.JSONObject
import com.baidu.duer.superapp.core.network.SuperAppRequest
import com.baidu.duer.superapp.core.network.SuspendPostCancellation
import com.baidu.duer.superapp.network.BaseEntity
import com.baidu.duer.superapp.network.HttpManager
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import com.orhanobut.logger.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun PrivacyConfig.updateUsingTipsStatusToCloud(params: JSONObject) {
    val url = "https://assistant.example/appserver/gateway/app/v1"
    val response = try {
        // Ordered JSON keeps url ahead of params in the serialized body.
        val json = JSONObject(true)
        json.put("url", "assistantos://appserver/internal/privacy/updateTip")
        // The caller's object is nested as it is, so its keys appear inside params rather than at
        // the top level.
        json.put("params", params)
        val bodyJson = json.toJSONString()
        suspendCancellableCoroutine<BaseEntity?> { continuation ->
            val request = SuperAppRequest(BaseEntity::class.java, url, object : ResponseCallback<BaseEntity> {
                override fun onSuccess(response: HttpResponse<BaseEntity>) {
                    response.body?.run {
                        continuation.resume(this)
                    } ?: continuation.resumeWithException(RuntimeException("Response entity is null"))
                }

                override fun onFail(i: Int, throwable: Throwable) {
                    continuation.resumeWithException(RuntimeException("Request fail: $i", throwable))
                }

            })
            request.tag = Any()
            request.bodyJson = bodyJson

            // Registered before the post, so cancelling the caller hands the pending request to
            // SuspendPostCancellation.
            continuation.invokeOnCancellation(SuspendPostCancellation(request))
            HttpManager.getInstance().post(request)
        }
    } catch (e: Exception) {
        null
    }
    if (response?.status == 0) {
        Logger.t("PrivacyFunctionUsingTipsManager").i("updateUsingTipsStatus Success")
    } else {
        // The branch is chosen by status but logs msg; a null response logs null.
        Logger.t("PrivacyFunctionUsingTipsManager").e("updateUsingTipsStatus error,status:${response?.msg}")
    }
}
