/*
 * Asks the smart_capture server, through the assistant proxy endpoint, to push a capture
 * confirmation, and shows a success toast once the server answers with status 0. The request is a
 * form post built from PrivacyConfig.buildParams for this config. The HttpManager callback resumes
 * the suspended coroutine with the response body, or with an exception when the request fails or
 * the body is missing. Any exception thrown while building or awaiting the request becomes a null
 * response, which takes the error-logging branch.
 */
package com.baidu.duer.superapp.core.privacy

import android.os.Handler
import android.os.Looper
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CoreResourceIds
import com.baidu.duer.superapp.core.network.SuperAppRequest
import com.baidu.duer.superapp.core.network.SuspendPostCancellation
import com.baidu.duer.superapp.network.BaseEntity
import com.baidu.duer.superapp.network.HttpManager
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import com.baidu.duer.superapp.utils.AndroidUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import com.orhanobut.logger.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun PrivacyConfig.askShowForConfirmCapture() {
    val url =
        "https://assistant.example/assistantapp/v1/proxy/post?server=smart_capture&path=/smartcapture/api/pushshowconfirm"
    val response: BaseEntity? = try {
        val params = PrivacyConfig.buildParams(this)
        suspendCancellableCoroutine { continuation ->
            val request = SuperAppRequest(BaseEntity::class.java, url, object : ResponseCallback<BaseEntity> {
                override fun onSuccess(response: HttpResponse<BaseEntity>) {
                    response.body?.also {
                        continuation.resume(it)
                    } ?: continuation.resumeWithException(RuntimeException("Response entity is null"))
                }

                override fun onFail(i: Int, throwable: Throwable) {
                    continuation.resumeWithException(RuntimeException("Request fail: $i", throwable))
                }
            })
            request.tag = Any()
            // No JSON body is set, so each param is sent as a post param; a null value stays null
            // and does not become the text null.
            request.bodyJson = null
            params?.forEach { (key, value) ->
                request.addPostParam(key, value?.toString())
            }

            // Registered before the post, so cancelling the coroutine while the request is in
            // flight hands this request to SuspendPostCancellation.
            continuation.invokeOnCancellation(SuspendPostCancellation(request))
            HttpManager.getInstance().post(request)
        }
    }catch (e: Exception){
        null
    }
    if (response?.status == 0) {
        Logger.t("PrivacyFunctionUsingTipsManager").i("askShowForConfirmCapture Success")
        // Posted to the main looper so the toast is shown on the main thread, whatever thread
        // resumes this function.
        Handler(Looper.getMainLooper()).post {
            AndroidUtils.showToast(BaseApplication.getAppContext(), CoreResourceIds.core_privacy_send_success)
        }
    } else {
        // A null response, from any failure above, logs its message as null.
        Logger.t("PrivacyFunctionUsingTipsManager").e("askShowForConfirmCapture error,status:${response?.msg}")
    }
}
