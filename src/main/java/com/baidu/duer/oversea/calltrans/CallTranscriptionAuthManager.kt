/*
 * Gates the call transcription screen behind a cloud consent step and caches the result per user.
 * fetchAuthInfoFromCloud checks preconditions, shows a loading dialog while the repository fetches
 * auth info, then either opens the transcription list directly or shows a consent dialog whose
 * confirm button opens it and starts syncAuthToCloud. Successful cloud responses go through
 * saveAuthInfo, which sets the in-memory flag and writes a per-user preference that loadAuthInfo
 * reads back. Because dialogs and toasts are shown inline, fetchAuthInfoFromCloud needs to be
 * called from a coroutine on the main thread.
 */
package com.baidu.duer.oversea.calltrans

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.oversea.calltrans.model.CallTransAuthInfoBean
import com.baidu.duer.oversea.calltrans.repository.CallTransAuthNetRepository
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.device.view.DeviceXiaoduLoadingDialog
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.superapp.utils.PrefsHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.orhanobut.logger.Logger

object CallTranscriptionAuthManager {

    private val repository = CallTransAuthNetRepository()

    private var loadingDialog: DeviceXiaoduLoadingDialog? = null

    /**
     * Volatile because the flag is written from IO coroutines (syncAuthToCloud and saveAuthInfo)
     * and read from other threads through isAuthorized.
     */
    @Volatile
    private var authorized: Boolean = false

    fun isAuthorized(): Boolean = authorized

    fun setAuthorized(auth: Boolean) {
        authorized = auth
    }

    /**
     * Checks run in a fixed order (network, engine, active call) and stop at the first failure, so
     * only one toast appears; for example, being offline with no active call shows only the
     * network toast. The call check is applied only when shouldCheckCalling is true.
     */
    private fun checkCondition(shouldCheckCalling: Boolean): Boolean {
        if (!NetWorkUtil.isNetworkConnected(BaseApplication.appContext)) {
            AndroidUtils.showToast(
                BaseApplication.appContext,
                BaseApplication.appContext.getString(ResourceIds.device_tws_no_network_tip)
            )
            return false
        }
        if (!DeviceUtils.isEngineConnected()) {
            AndroidUtils.showToast(
                BaseApplication.appContext,
                BaseApplication.appContext.getString(ResourceIds.device_call_trans_dma_disconnect)
            )
            return false
        }
        if (shouldCheckCalling && !CallTranscriptionManager.isCalling) {
            AndroidUtils.showToast(
                BaseApplication.appContext,
                BaseApplication.appContext.getString(ResourceIds.device_call_trans_hangup)
            )
            return false
        }
        return true
    }

    /**
     * The reference is cleared even when the dialog is not showing, so the next showLoadingDialog
     * always builds a dialog bound to its own activity.
     */
    private fun dismissLoadingDialog() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
        loadingDialog = null
    }

    /**
     * A null payload returns without any dialog or toast. The confirm button checks the conditions
     * again because the state can change while the dialog is open; if the call has ended by then,
     * only the toast appears and nothing is opened or synced.
     */
    private fun showAuthInfoDialog(
        activity: Activity?,
        authInfo: CallTransAuthInfoBean.DataBean.ResourcesBean.PayloadBean?,
        shouldRequestCloudStart: Boolean,
        enterType: String
    ) {
        if (authInfo == null) {
            return
        }
        CommonDialog.Builder(activity)
            .setTitle(authInfo.title)
            .setMessage(authInfo.content)
            .setPositiveButton(authInfo.confirmButtonText) {
                if (checkCondition(shouldRequestCloudStart)) {
                    ARouter.getInstance().build("/calltrans/CallTranscriptionListActivity")
                        .withBoolean("request_start_call_trans", shouldRequestCloudStart)
                        .withString("call_trans_enter_type", enterType)
                        .navigation()

                    // 进行授权信息上传
                    syncAuthToCloud()
                }
            }
            .setNegativeButton(authInfo.cancelButtonText) {
                Logger.t("CallTranscriptionAuthManager").d("showAuthInfoDialog():: cancel")
            }
            .create().show()
    }

    /**
     * With a null activity no loading dialog is shown at all. The dialog cannot be cancelled, so
     * the user waits until dismissLoadingDialog runs after the request.
     */
    private fun showLoadingDialog(activity: Activity?) {
        if (activity != null) {
            dismissLoadingDialog()
            if (loadingDialog == null) {
                loadingDialog = DeviceXiaoduLoadingDialog(activity)
                loadingDialog?.setCancelable(false)
                loadingDialog?.setCanceledOnTouchOutside(false)
                loadingDialog?.setLoadingText(
                    activity.getString(ResourceIds.device_call_trans_auth_loading)
                )
            }
            loadingDialog?.show()
        }
    }

    /**
     * Runs in a detached IO coroutine. Only status 0 counts as success; an exception or any other
     * status is logged, and the stored flag stays as it was.
     */
    private fun syncAuthToCloud() {
        CoroutineScope(Dispatchers.IO).launch {
            val response = try {
                repository.run {
                    confirmAuth()
                }
            } catch (e: Exception) {
                null
            }

            if (response?.status == 0) {
                // success
                saveAuthInfo(true)
            } else {
                Logger.t("CallTranscriptionAuthManager").d("syncAuthToCloud():: failed")
            }
        }
    }


    /**
     * Mirrors syncAuthToCloud. Only status 0 clears the flag, and failures are dropped without
     * logging.
     */
    private fun clearAuth() {
        CoroutineScope(Dispatchers.IO).launch {
            val response = try {
                repository.run {
                    cancelAuth()
                }
            } catch (e: Exception) {
                null
            }

            if (response?.status == 0) {
                // success
                saveAuthInfo(false)
            }
        }
    }

    suspend fun fetchAuthInfoFromCloud(
        context: Context,
        shouldRequestCloudStart: Boolean,
        enterType: String
    ) {
        if (!checkCondition(shouldRequestCloudStart)) {
            Logger.t("CallTranscriptionAuthManager").d("getAuthInfoAndShow():: checkCondition false")
            return
        }

        // Uses the caller's context if it is an Activity, otherwise the last activity tracked by
        // ActivityLifecycleManager. A null result suppresses the loading dialog and is passed on
        // to the consent dialog builder.
        val activity: Activity? = when (context) {
            is Activity -> context
            else -> {
                if (ActivityLifecycleManager.getInstance().lastActivity != null) {
                    ActivityLifecycleManager.getInstance().lastActivity as Activity
                } else {
                    null
                }
            }
        }

        showLoadingDialog(activity)

        // Request exceptions become null, which leads to the generic failure toast below.
        val authInfoBean = try {
            repository.run {
                getAuthInfo()
            }
        } catch (e: Exception) {
            null
        }
        dismissLoadingDialog()
        // ok is false only when bean, data or resources is null. An empty list shows the toast and
        // the return exits the whole function, so the second toast is skipped. A non-empty list
        // yields true even if its first payload is null, in which case nothing else happens.
        val ok = run {
            authInfoBean?.data?.resources?.let {
                if (it.isEmpty()) {
                    AndroidUtils.showToast(
                        BaseApplication.appContext,
                        ResourceIds.device_call_trans_get_auth_failed
                    )
                    return
                }
                it[0]?.payload?.let { bean ->
                    // 1: already authorized
                    if (bean.authStatus == 1) {
                        ARouter.getInstance().build("/calltrans/CallTranscriptionListActivity")
                            .withBoolean("request_start_call_trans", shouldRequestCloudStart)
                            .withString("call_trans_enter_type", enterType)
                            .navigation()
                        saveAuthInfo(true)
                    } else {
                        // 显示弹窗
                        showAuthInfoDialog(
                            activity,
                            bean,
                            shouldRequestCloudStart,
                            enterType
                        )
                    }
                }
                true
            }
        }
        ?: false
        if (!ok) {
            AndroidUtils.showToast(
                BaseApplication.appContext,
                ResourceIds.device_call_trans_get_auth_failed
            )
        }
        return
    }

    /**
     * The in-memory flag changes at once, but the preference write finishes later on IO. The key
     * is per user, for example userId 42 gives "42_transcription_auth_key".
     */
    private fun saveAuthInfo(authorized: Boolean) {
        setAuthorized(authorized)
        CoroutineScope(Dispatchers.IO).launch {
            val userId = CallTranscriptionManager.userId
            PrefsHelper.putValue(
                BaseApplication.appContext,
                "${userId}_transcription_auth_key",
                authorized
            )
        }
    }

    /**
     * Falls back to false when no value is stored for this user. The cast expects that a Boolean
     * was saved under the key.
     */
    suspend fun loadAuthInfo() {
        val userId = CallTranscriptionManager.userId
        setAuthorized(
            PrefsHelper.get(BaseApplication.appContext, "${userId}_transcription_auth_key", false) as Boolean
        )
    }
}
