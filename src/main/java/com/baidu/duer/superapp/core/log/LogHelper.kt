/*
 * Asks a server whether the app log should be reported, uploads it through LogUploader when the
 * answer says so, then calls a second endpoint to confirm the upload. Each callback-based HTTP
 * request is wrapped in suspendCancellableCoroutine, so the steps run strictly in order: query,
 * upload, confirm. Cancelling the coroutine also cancels the request in flight through
 * HttpManager.
 */
package com.baidu.duer.superapp.core.log

import com.baidu.duer.superapp.core.network.SuperAppRequest
import com.baidu.duer.superapp.network.BaseEntity
import com.baidu.duer.superapp.network.HttpManager
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object LogHelper {

    /**
     * 查询服务端是否需要上报日志，需要则上传日志，上传成功后通知服务端
     */
    suspend fun uploadLogIfNeeded() {
        try {
            // The callback resumes with the parsed body, or with an exception when the request
            // fails or the body is null; that exception is handled by the catch below.
            val resp = suspendCancellableCoroutine<AppLogQueryResp?> { continuation ->
                val request = SuperAppRequest(
                    AppLogQueryResp::class.java, "https://service.example/v1/api/internal/appLog/query",
                    object : ResponseCallback<AppLogQueryResp> {
                        override fun onSuccess(response: HttpResponse<AppLogQueryResp>) {
                            // A successful HTTP response with an empty body counts as a failure,
                            // so the check below never sees a missing response object.
                            response.body?.let { continuation.resume(it) }
                                ?: continuation.resumeWithException(RuntimeException("Response entity is null"))
                        }

                        override fun onFail(errorCode: Int, exception: Throwable) {
                            continuation.resumeWithException(
                                RuntimeException("Request fail: $errorCode", exception)
                            )
                        }
                    })
                val tag = Any()
                request.tag = tag
                // Registered before get2 sends the request, so a cancellation while waiting drops
                // the pending request instead of leaving it running.
                continuation.invokeOnCancellation {
                    HttpManager.getInstance().cancelRequest(request)
                }
                HttpManager.getInstance().get2(request)
            }
            val queryResp = resp
            // Only the exact value 1 triggers an upload; for example 0 or a missing data field
            // skips straight to the finished log.
            if (queryResp?.data?.isNeedReport == 1) { // 需要上报日志
                val uploaded = LogUploader.uploadLog()
                // The server is notified only after a successful upload; a false result from
                // LogUploader ends the flow silently.
                if (uploaded) { // 成功则回调服务
                    // The confirmation's response body is discarded; only its failure matters,
                    // since that throws into the catch below.
                    suspendCancellableCoroutine<BaseEntity> { continuation ->
                        val request = SuperAppRequest(
                            BaseEntity::class.java, "https://service.example/v1/api/internal/appLog/callback",
                            object : ResponseCallback<BaseEntity> {
                                override fun onSuccess(response: HttpResponse<BaseEntity>) {
                                    response.body?.let { continuation.resume(it) }
                                        ?: continuation.resumeWithException(RuntimeException("Response entity is null"))
                                }

                                override fun onFail(errorCode: Int, exception: Throwable) {
                                    continuation.resumeWithException(
                                        RuntimeException("Request fail: $errorCode", exception)
                                    )
                                }
                            })
                        val tag = Any()
                        request.tag = tag
                        continuation.invokeOnCancellation {
                            HttpManager.getInstance().cancelRequest(request)
                        }
                        HttpManager.getInstance().get2(request)
                    }
                }
            }
        } catch (e: CancellationException) {
            // This catch must stay ahead of the generic Exception catch, because
            // CancellationException is an Exception and would otherwise be swallowed, losing the
            // caller's cancellation.
            throw e
        } catch (e: Exception) {
            // Every failure ends here and is only logged, so callers never see an exception.
            // Cancellation is rethrown above.
            Logger.t("LogHelper").e(e, "uploadLog exception")
        } finally {
            // Runs after success, after a logged failure and after cancellation alike.
            Logger.t("LogHelper").d("uploadLog finished")
        }
    }
}
