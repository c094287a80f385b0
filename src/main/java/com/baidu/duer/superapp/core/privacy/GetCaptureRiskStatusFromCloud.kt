/*
 * Asks the smart_capture server whether capture is under risk control, and reports the answer to
 * the optional listener as an allowed flag. It posts the params from PrivacyConfig.buildParams as
 * form fields. It then suspends until the HttpManager callback resumes it with the parsed
 * GetCaptureRiskControlStatusOutput or an exception. Unlike the other requests in these files,
 * cancellation is rethrown here, while any other failure becomes a null response.
 */
package com.baidu.duer.superapp.core.privacy

import com.baidu.duer.superapp.core.network.SuperAppRequest
import com.baidu.duer.superapp.core.network.SuspendPostCancellation
import com.baidu.duer.superapp.core.privacy.bean.GetCaptureRiskControlStatusOutput
import com.baidu.duer.superapp.network.HttpManager
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import com.orhanobut.logger.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun PrivacyConfig.getCaptureRiskStatusFromCloud(listener: PrivacyConfig.PrivacyListener?) {
    val url =
        "https://assistant.example/assistantapp/v1/proxy/post?server=smart_capture&path=/smartcapture/api/getCaptureMode"
    val response = try {
        val params = PrivacyConfig.buildParams(this)
        suspendCancellableCoroutine<GetCaptureRiskControlStatusOutput?> { continuation ->
            val request = SuperAppRequest(GetCaptureRiskControlStatusOutput::class.java, url,
                object : ResponseCallback<GetCaptureRiskControlStatusOutput> {
                    override fun onSuccess(response: HttpResponse<GetCaptureRiskControlStatusOutput>) {
                        response.body?.run {
                            continuation.resume(this)
                        } ?: continuation.resumeWithException(RuntimeException("Response entity is null"))
                    }

                    override fun onFail(i: Int, throwable: Throwable) {
                        continuation.resumeWithException(RuntimeException("Request fail: $i", throwable))
                    }

                })
            request.tag = Any()
            request.bodyJson = null
            params?.forEach { (key, value) ->
                request.addPostParam(key, value?.toString())
            }

            continuation.invokeOnCancellation(SuspendPostCancellation(request))
            HttpManager.getInstance().post(request)
        }
    }catch (e: CancellationException){
        throw e
    }catch (e: Exception){
        null
    }
    if (response?.status == 0) {
        val data = response.data
        // With status 0 but no data, neither branch runs and the listener is not called.
        if (data != null) {
            // The listener gets the inverse of isRiskControl: isRiskControl true gives
            // onResult(false), and false gives onResult(true).
            listener?.onResult(!data.isRiskControl)
            Logger.t("PrivacyFunctionUsingTipsManager")
                .i("getCaptureRiskStatusFromCloud Success:${data.isRiskControl}")
        }
    } else {
        Logger.t("PrivacyFunctionUsingTipsManager").e("getCaptureRiskStatusFromCloud Error :${response?.message}")
        // Any failure, including a null response or a non-zero status, falls back to
        // onResult(true), the same value a response without risk control gives.
        listener?.onResult(true)

    }
}
