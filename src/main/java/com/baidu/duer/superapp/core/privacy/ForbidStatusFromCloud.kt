package com.baidu.duer.superapp.core.privacy

import util.log.core.Logger2
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun PrivacyHelper.getForbidStatusFromCloud() {
    Logger2.tag("PrivacyFunctionForbidManager").info("getForbidStatusFromCloud")

    // Gives up silently after 5 s; the pending request is then cancelled.
    withTimeoutOrNull(5000L) {
        requestForbidStatus()
    }
}
