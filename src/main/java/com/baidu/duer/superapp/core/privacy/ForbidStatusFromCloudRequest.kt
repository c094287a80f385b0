/*
 * Posts a forbidden-status check and suspends until the callback resumes, logging and returning
 * early on any error.
 */
package com.baidu.duer.superapp.core.privacy

import com.alibaba.fastjson.JSONObject
import com.baidu.duer.superapp.core.network.SuperAppRequest
import com.baidu.duer.superapp.core.privacy.bean.GetPrivacyForbidenOutput
import com.baidu.duer.superapp.network.HttpManager
import com.orhanobut.logger.Logger
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun PrivacyHelper.requestForbidStatus() {
    val resultInfo = try {
        postForbidStatus()
    } catch (e: Exception) {
        null
    }
    // A null result is not equal to 0, so it also takes this branch; after it, resultInfo is
    // non-null.
    if (resultInfo?.status != 0) {
        Logger.t("PrivacyFunctionForbidManager").e("getForbidStatusFromCloud Error :${resultInfo?.msg}")
        return
    }
    resultInfo.data?.resources?.get(0)?.payLoad
}

private suspend fun postForbidStatus() = suspendCancellableCoroutine<GetPrivacyForbidenOutput> { continuation ->
    val requestJson = JSONObject(true).apply {
        put("url", "dueros://appserver/internal/privacy/checkForbidden")
    }.toJSONString()

    val request = SuperAppRequest(
            GetPrivacyForbidenOutput::class.java,
            "https://appserver.example/appserver/gateway/app/v1",
            ForbidStatusCallback(continuation)
    ).apply {
        tag = Any()
        setBodyJson(requestJson)
    }
    // The caller's timeout cancels this coroutine, which then also cancels the HTTP request.
    continuation.invokeOnCancellation { request.cancel() }
    HttpManager.getInstance().post(request)
}
