/*
 * Fetches from the appserver gateway whether the privacy function tips should be shown, giving up
 * after five seconds. The request body is a JSON object naming the internal tip route, posted as
 * the raw body with no form params. The HttpManager callback resumes the suspension with the
 * parsed GetPrivacyFunctionUsingTipsOutput or an exception. A failed request, a missing body or a
 * timeout each end as a null response and an error log, and the function returns Unit to its
 * caller.
 */
package com.baidu.duer.superapp.core.privacy

import com.alibaba.fastjson.JSONObject
import com.baidu.duer.superapp.core.network.SuperAppRequest
import com.baidu.duer.superapp.core.network.SuspendPostCancellation
import com.baidu.duer.superapp.core.privacy.bean.GetPrivacyFunctionUsingTipsOutput
import com.baidu.duer.superapp.network.HttpManager
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import com.orhanobut.logger.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 获取是否需要展示Tips.
 */
suspend fun PrivacyConfig.getUsingTipsStatusFromCloud() {
    Logger.t("PrivacyFunctionUsingTipsManager").i("getUsingTips from cloud")
    // When 5000 ms pass, the pending suspension is cancelled with a timeout exception, which the
    // catch below also turns into null.
    withTimeoutOrNull(5000) {
        val response = try {
            // The true argument makes fastjson keep keys in insertion order.
            val json = JSONObject(true)
            json.put("url", "assistantos://appserver/internal/privacy/tip")
            val params = json.toJSONString()
            suspendCancellableCoroutine<GetPrivacyFunctionUsingTipsOutput?> { continuation ->
                val url = "https://assistant.example/appserver/gateway/app/v1"
                val request = SuperAppRequest(GetPrivacyFunctionUsingTipsOutput::class.java, url,
                    object : ResponseCallback<GetPrivacyFunctionUsingTipsOutput> {
                        override fun onSuccess(response: HttpResponse<GetPrivacyFunctionUsingTipsOutput>) {
                            response.body?.run {
                                continuation.resume(this)
                            } ?: continuation.resumeWithException(RuntimeException("Response entity is null"))
                        }

                        override fun onFail(i: Int, throwable: Throwable) {
                            continuation.resumeWithException(RuntimeException("Request fail: $i", throwable))
                        }
                    })
                request.tag = Any()
                request.bodyJson = params

                // Registered before posting, so a timeout or an outer cancellation hands the
                // in-flight request to SuspendPostCancellation.
                continuation.invokeOnCancellation(SuspendPostCancellation(request))
                HttpManager.getInstance().post(request)
            }
        } catch (e: Exception) {
            null
        }
        if (response?.status == 0) {
            response.data?.resources?.get(0)?.payLoad
        } else {
            Logger.t("PrivacyFunctionUsingTipsManager")
                .e("getUsingTips Error :${response?.msg}")

        }
    }

}
