/*
 * Requests the forbid status from the cloud, silently giving up after five seconds.
 */
package com.baidu.duer.superapp.core.privacy

import com.orhanobut.logger.Logger
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun PrivacyHelper.getForbidStatusFromCloud() {
    Logger.t("PrivacyFunctionForbidManager").i("getForbidStatusFromCloud")

    withTimeoutOrNull(5000L) {
        requestForbidStatus()
    }
}
