/*
 * Sends two privacy-shield requests as suspend functions: one agrees to the protocol and one
 * fetches protocol info. Each builds a JSON body holding an internal url and posts it to the
 * gateway inside suspendCancellableCoroutine. A matching callback class resumes the coroutine with
 * the parsed output. Any exception is folded into a null result. A null result or a nonzero status
 * is then logged as an error, and the info request also reports it through the optional callback.
 */
package com.baidu.duer.superapp.core.privacy

import com.alibaba.fastjson.JSONObject
import com.baidu.duer.superapp.core.network.SuperAppRequest
import com.baidu.duer.superapp.core.network.SuspendPostCancelHandler
import com.baidu.duer.superapp.core.privacy.bean.AgreePrivacyProtocolOutput
import com.baidu.duer.superapp.core.privacy.bean.GetPrivacyProtocolOutput
import com.baidu.duer.superapp.network.HttpManager
import com.orhanobut.logger.Logger
import kotlinx.coroutines.suspendCancellableCoroutine

private const val TAG = "PrivacyProtocolManager"

/**
 * 隐私盾相关请求接口
 */
object PrivacyProtocolManager {
    /**
     * 同意隐私盾相关协议接口
     */
    @JvmStatic
    suspend fun agreePrivacyProtocol() {
        val result = try {
            // The true flag makes fastjson keep keys in insertion order.
            val request = JSONObject(true)
            request["url"] = "dueros://appserver/internal/privacy/agree"
            // Serialised before suspending, so the lambda only captures the finished string.
            val requestBody = request.toJSONString()
            suspendCancellableCoroutine<AgreePrivacyProtocolOutput?> { continuation ->
                val request = SuperAppRequest(
                    AgreePrivacyProtocolOutput::class.java,
                    "https://appserver.example/appserver/gateway/app/v1",
                    AgreePrivacyProtocolCallback(continuation)
                )
                // Each call tags its request with a new object, so no two requests share a tag.
                request.setTag(Any())
                request.bodyJson = requestBody
                // The handler is registered before posting, so a cancellation that arrives while
                // the request is in flight reaches the handler with this request.
                continuation.invokeOnCancellation(SuspendPostCancelHandler(request))
                HttpManager.getInstance().post(request)
            }
        } catch (e: Exception) {
            null
        }
        when {
            // A status of 0 counts as success. For example, status 2 or a null result takes this
            // branch and logs msg.
            result == null || result.status != 0 -> {
                Logger.t(TAG).d("agreePrivacyProtocol error,status:${result?.msg}")
            }
            else -> {
                Logger.t(TAG).i("agreePrivacyProtocol result arrived")
                // Only the first resource is read, and a null anywhere on the chain skips the
                // success and failure logs.
                val agreeResult = result.data?.resources?.get(0)?.agreeResult
                if (agreeResult != null) {
                    if (agreeResult.status == 0) {
                        Logger.t(TAG).i("agreePrivacyProtocol Success")
                    } else {
                        Logger.t(TAG).d("agreePrivacyProtocol, ${agreeResult.msg}")
                    }
                }
            }
        }
    }

    /**
     * 获取隐私盾链接
     *
     * @param callback
     */
    @JvmStatic
    suspend fun getPrivacyProtocolInfoFromCloud(
        callback: PrivacyCallbacks.Callback?
    ) {
        // Runs the same request flow as agreePrivacyProtocol, but with the info url and output
        // type.
        val result = try {
            val requestBody = JSONObject(true).apply {
                put("url", "dueros://appserver/internal/privacy/info")
            }.toJSONString()
            suspendCancellableCoroutine<GetPrivacyProtocolOutput?> { continuation ->
                val request = SuperAppRequest(
                    GetPrivacyProtocolOutput::class.java,
                    "https://appserver.example/appserver/gateway/app/v1",
                    GetPrivacyProtocolInfoCallback(continuation)
                )
                request.setTag(Any())
                request.bodyJson = requestBody
                continuation.invokeOnCancellation(SuspendPostCancelHandler(request))
                HttpManager.getInstance().post(request)
            }
        } catch (e: Exception) {
            null
        }
        when {
            // Network errors, a null body and a nonzero status all end up here.
            result == null || result.status != 0 -> {
                Logger.t(TAG).d("getPrivacyProtocolInfoFromCloud Error :${result?.msg}")
                // The callback is optional and is told only about failure on this path.
                callback?.onFailure()
            }
            else -> {
                result.data?.resources?.get(0)?.payLoad
            }
        }
    }
}
