/*
 * Uploads the app log through a feedback service looked up at call time and turns that service's
 * callback into a suspending Boolean result; uploadLog only delegates to uploadToCloud.
 */
package com.baidu.duer.superapp.core.log

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.callback.ResultCallback
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.feedback.FeedbackService
import com.orhanobut.logger.Logger
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object LogUploader {

    suspend fun uploadLog(): Boolean {
        return uploadToCloud()
    }

    /**
     * 通过反馈服务上传日志，服务不可用时返回false
     */
    private suspend fun uploadToCloud(): Boolean = suspendCancellableCoroutine { continuation ->
        Logger.t("LogHelper").d("uploadLog to crab")
        // The lookup happens on every call; when no service is available the result is false
        // rather than an exception.
        val feedbackService = Skeleton.getInstance().generateServiceInstance(FeedbackService::class.java)
        if (feedbackService != null) { // 上传日志
            feedbackService.uploadLog(BaseApplication.getAppContext(), "cloud", null, object : ResultCallback<Void> {
                override fun onResult(success: Boolean, data: Void?, errorNo: Int, message: String?) {
                    // Only the success flag is passed on; the error number and message are
                    // dropped.
                    continuation.resume(success)
                }
            })
        } else {
            continuation.resume(false)
        }
    }
}
