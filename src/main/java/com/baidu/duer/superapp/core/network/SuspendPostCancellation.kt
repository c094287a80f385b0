package com.baidu.duer.superapp.core.network

import com.baidu.duer.superapp.network.BaseRequest
import com.baidu.duer.superapp.network.HttpManager

/**
 * Cancellation handler for a request awaited in a coroutine: cancelling the coroutine cancels the
 * request. A request without a tag gets one, so it can be found.
 */
class SuspendPostCancellation(private val request: BaseRequest<*>) : (Throwable?) -> Unit {
    init {
        if (request.tag == null) {
            request.tag = Any()
        }
    }

    override fun invoke(cause: Throwable?) {
        HttpManager.getInstance().cancelRequest(request)
    }
}

/** The same handler under the name some callers use. */
typealias SuspendPostCancelHandler = SuspendPostCancellation
