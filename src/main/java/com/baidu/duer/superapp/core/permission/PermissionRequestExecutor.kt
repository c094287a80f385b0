/*
 * Runs runtime permission requests one at a time. execute handles the granted, pre-Marshmallow and
 * rationale cases itself; otherwise enqueueRequest either runs the request or, on Android 10+
 * while the app is in the background, parks it in pendingRequests. execRequest shows one purpose
 * dialog per configured permission not yet explained, chaining them through the confirm button,
 * then requestWithRationale asks the system through PermissionActivity and reports granted or
 * denied. Every notify method ends with processNextRequest, so finishing one request pulls the
 * next queued one, as does the process returning to the foreground.
 */
package com.baidu.duer.superapp.core.permission

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.R
import com.baidu.duer.superapp.utils.PrefsHelper
import com.baidu.turbonet.base.ThreadUtils
import com.orhanobut.logger.Logger
import java.util.LinkedList

/**
 * 权限申请执行器
 */
class PermissionRequestExecutor {

    /**
     * Keyed by permission string, holding the purpose dialog last shown for it; a still-showing
     * entry makes showPurposeDialog defer another request for that permission.
     */
    private val mDialogByPermissionMap = HashMap<String, Dialog>()

    // 到前台时需要执行的列表
    private val pendingRequests = LinkedList<PermissionRequest>()
    // 是否处于前台
    private var isForeground = true

    /**
     * The observer is attached via ThreadUtils.runOnUiThread; until it is, isForeground keeps its
     * initial true and requests run immediately.
     */
    init {
        ThreadUtils.runOnUiThread {
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun onAppBackground() {
                    // Only the flag changes: nothing already shown is cancelled, but
                    // enqueueRequest (Android 10+) and processNextRequest hold new work back.
                    isForeground = false
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                fun onAppForeground() {
                    isForeground = true
                    // Returning to the foreground starts only one queued request; the rest follow
                    // one per completed request through the notify methods.
                    processNextRequest()
                }
            })
        }
    }

    companion object {

        // 已配置的权限信息表
        private val permissionInfoLazy = lazy {
            // Twelve entries: the location, camera, audio and contacts ones set showPurpose with
            // title and message strings; the other six give only a name, so they never get a
            // purpose dialog.
            mapOf<String, PermissionInfo>(
                Manifest.permission.ACCESS_FINE_LOCATION to PermissionInfo(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    R.string.core_permission_fine_location_name,
                    R.string.core_permission_location_desc_title,
                    R.string.core_permission_location_desc_message,
                    true
                ),
                Manifest.permission.ACCESS_COARSE_LOCATION to PermissionInfo(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    R.string.core_permission_coarse_location_name,
                    R.string.core_permission_location_desc_title,
                    R.string.core_permission_location_desc_message,
                    true
                ),
                Manifest.permission.CAMERA to PermissionInfo(
                    Manifest.permission.CAMERA,
                    R.string.core_permission_camera_name,
                    R.string.core_permission_camera_desc_title,
                    R.string.core_permission_camera_desc_message,
                    true
                ),
                Manifest.permission.RECORD_AUDIO to PermissionInfo(
                    Manifest.permission.RECORD_AUDIO,
                    R.string.core_permission_record_name,
                    R.string.core_permission_record_desc_title,
                    R.string.core_permission_record_desc_message,
                    true
                ),
                Manifest.permission.READ_CONTACTS to PermissionInfo(
                    Manifest.permission.READ_CONTACTS,
                    R.string.core_permission_read_contacts_name,
                    R.string.core_permission_contacts_desc_title,
                    R.string.core_permission_contacts_desc_message,
                    true
                ),
                Manifest.permission.WRITE_CONTACTS to PermissionInfo(
                    Manifest.permission.WRITE_CONTACTS,
                    R.string.core_permission_write_contacts_name,
                    R.string.core_permission_contacts_desc_title,
                    R.string.core_permission_contacts_desc_message,
                    true
                ),
                Manifest.permission.READ_PHONE_STATE to PermissionInfo(
                    Manifest.permission.READ_PHONE_STATE,
                    R.string.core_permission_read_phone_state
                ),
                Manifest.permission.WRITE_EXTERNAL_STORAGE to PermissionInfo(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    R.string.core_permission_write_external_storage
                ),
                Manifest.permission.CALL_PHONE to PermissionInfo(
                    Manifest.permission.CALL_PHONE,
                    R.string.core_permission_call_phone
                ),
                Manifest.permission.GET_TASKS to PermissionInfo(
                    Manifest.permission.GET_TASKS,
                    R.string.core_permission_get_tasks
                ),
                Manifest.permission.BLUETOOTH to PermissionInfo(
                    Manifest.permission.BLUETOOTH,
                    R.string.core_permission_bluetooth
                ),
                Manifest.permission.BLUETOOTH_ADMIN to PermissionInfo(
                    Manifest.permission.BLUETOOTH_ADMIN,
                    R.string.core_permission_bluetooth_admin
                )
            )
        }

        /**
         * The map is built on the first lookup and then shared by all executor instances.
         */
        private fun loadPermissionMap(): Map<String, PermissionInfo> {
            return permissionInfoLazy.value
        }
    }

    /**
     * 到前台时执行
     */
    private fun processNextRequest() {
        // A request that finishes while in the background leaves the queue untouched until
        // ON_START.
        if (!isForeground) {
            return
        }
        pendingRequests.pollFirst()?.also {
            execRequest(it)
        }
    }

    /**
     * 遍历申请权限
     */
    private fun execRequest(request: PermissionRequest) {
        val context = request.context
        val permissions = request.permissions
        val callback = request.callback

        Logger.t("PermissionUtil")
            .d("execRequest:: context=$context, permissions=${permissions.contentToString()}")

        // 筛选出需要显示权限用途的权限
        val purposePermissions = LinkedList<PermissionInfo>()

        for (permission in permissions) {
            // An unconfigured permission yields null here and is still requested from the system,
            // just without a purpose dialog.
            val info = loadPermissionMap()[permission]
            // 判断用户是否已经显示过权限用途弹框
            val isPurposeShowed = PrefsHelper.getValue(
                BaseApplication.appContext,
                "key_permission_purpose_showed_" + permission,
                false
            )
            // Example: for CAMERA and READ_PHONE_STATE with nothing stored, only CAMERA is
            // collected, since READ_PHONE_STATE has showPurpose false.
            if (info != null && info.showPurpose && !isPurposeShowed) {
                purposePermissions.add(info)
            }
        }

        Logger.t("PermissionUtil").d("execRequest:: purposePermissions=$purposePermissions")

        // A dialog needs an Activity, so a non-Activity context is replaced by the last activity
        // tracked by ActivityLifecycleManager.
        val topActivity =
            if (context is Activity) context else {
                if (ActivityLifecycleManager.getInstance().lastActivity != null) {
                    ActivityLifecycleManager.getInstance().lastActivity
                } else null
            }
        // With no Activity the dialogs are skipped and the system request is made directly; the
        // flags stay unset, so the dialogs can appear on a later request.
        if (purposePermissions.isNotEmpty() && topActivity != null) {
            showPurposeDialog(context, topActivity, permissions, purposePermissions, callback)
        } else {
            requestWithRationale(context, permissions, callback)
        }
    }

    /**
     * 通知权限申请被拒绝
     */
    private fun notifyDenied(
        deniedPermissions: Array<String>,
        callback: PermissionCallback?,
        isPurposePermission: Boolean,
        isNeverAskAgain: Boolean
    ) {
        // isPurposePermission marks a denial from a purpose dialog; isNeverAskAgain comes from
        // requestWithRationale's before/after rationale comparison.
        callback?.onDenied(deniedPermissions, isPurposePermission, isNeverAskAgain)

        processNextRequest()
    }

    /**
     * 通知权限申请被允许
     */
    private fun notifyGranted(
        permissions: Array<String>,
        callback: PermissionCallback?
    ) {
        // Also reached from execute's early returns, so even a request answered without any UI
        // pulls one queued request.
        callback?.onGranted(permissions)

        processNextRequest()
    }

    /**
     * 通知权限申请需要显示理由
     */
    private fun notifyRationaleNeeded(
        permissions: Array<String>,
        callback: PermissionCallback?
    ) {
        callback?.onRationaleNeeded(permissions)

        processNextRequest()
    }

    /**
     * 显示用途说明
     */
    private fun showPurposeDialog(
        context: Context,
        dialogOwner: Activity,
        permissions: Array<String>,
        purposePermissions: LinkedList<PermissionInfo>,
        callback: PermissionCallback?
    ) {
        // The list is consumed as dialogs appear and the confirm button re-enters with the same
        // list. Example: [CAMERA, RECORD_AUDIO] shows two dialogs in turn, then the empty list
        // falls to one system request for the whole array.
        val info = purposePermissions.pollFirst()
        if (info != null && !TextUtils.isEmpty(info.permission)) {
            val cacheDialog = mDialogByPermissionMap[info.permission]
            // A dialog still showing for the same permission holds this request in the queue until
            // that dialog's request reports its outcome, so two never stack.
            if (cacheDialog != null && cacheDialog.isShowing) {
                // The whole request is queued, not the remaining list; when replayed, execRequest
                // recomputes the needed dialogs from the stored flags.
                pendingRequests.addLast(PermissionRequest(context, permissions, callback))
                return
            }
            cacheDialog?.dismiss()
            val dialog = CommonDialog.Builder(dialogOwner)
                .setTitle(info.descTitleRes)
                .setMessage(info.descMessageRes)
                .setNegativeButton(R.string.core_permission_purpose_dialog_cancel) {
                    PrefsHelper.putValue(
                        BaseApplication.appContext,
                        "key_permission_purpose_showed_" + info.permission,
                        true
                    )
                    // Cancelling any dialog in the chain denies the entire request array, skipping
                    // the system prompt and any later purpose dialogs.
                    notifyDenied(permissions, callback, true, false)
                }
                .setPositiveButton(R.string.core_permission_purpose_dialog_confirm) {
                    // 标识已经显示用途
                    PrefsHelper.putValue(
                        BaseApplication.appContext,
                        "key_permission_purpose_showed_" + info.permission,
                        true
                    )
                    // 显示其它权限用途弹框，都选择确定后才向系统申请
                    showPurposeDialog(context, dialogOwner, permissions, purposePermissions, callback)
                }.create()
            // Removal matches by dialog identity, so a newer dialog already stored under the same
            // permission is left in place.
            dialog.setOnDismissListener { di ->
                mDialogByPermissionMap
                    .keys
                    .firstOrNull { i -> mDialogByPermissionMap[i] == di }
                    ?.also {
                        mDialogByPermissionMap.remove(it)
                    }
            }
            mDialogByPermissionMap[info.permission] = dialog
            dialog.show()
        } else {
            // 没有需要展示权限用途的权限，提交系统申请
            requestWithRationale(context, permissions, callback)
        }
    }

    /**
     * 向系统申请权限提示理由
     */
    private fun requestWithRationale(
        context: Context,
        permissions: Array<String>,
        callback: PermissionCallback?
    ) {
        // Snapshot taken before the system prompt, to be compared with the state afterwards.
        val needRationalePermissions = PermissionHelper.getRationalePermissions(context, permissions)
        // 记录是否需要弹出系统提示理由
        val isRationaleNeeded = needRationalePermissions.isNotEmpty()

        PermissionActivity.startPermissionRequest(
            context,
            permissions
        ) {
            // A permission that needed a rationale before the prompt but needs none after is
            // reported as isNeverAskAgain. Example: CAMERA needs one, the user denies with "don't
            // ask again", the list becomes empty, so true.
            val stillNeedRationalePermissions =
                PermissionHelper.getRationalePermissions(context, permissions)
            // 记录是否跳过系统提示理由
            val isRationaleSkipped =
                isRationaleNeeded && stillNeedRationalePermissions.isEmpty()

            // One denied permission makes the whole request denied; onDenied receives only the
            // denied subset, while onGranted receives the full array.
            val deniedPermissions = PermissionHelper.getDeniedPermissions(context, permissions)

            // 拒绝/允许
            if (deniedPermissions.isEmpty()) {
                // 允许通过
                notifyGranted(permissions, callback)
            } else {
                // 拒绝
                // 是否跳过了理由提示
                notifyDenied(deniedPermissions, callback, false, isRationaleSkipped)
            }
        }
    }

    /**
     * 申请权限
     */
    fun execute(
        context: Context?,
        permissions: Array<String>?,
        callback: PermissionCallback?
    ) {
        // Null or empty input returns without any callback and without starting a queued request.
        if (permissions == null || permissions.isEmpty()) {
            // 没有可以申请的权限
            return
        }

        // Before API 23 permissions are granted at install time, so success is reported without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // SDK 版本低于23，默认申请成功
            notifyGranted(permissions, callback)
            return
        }

        // 1. 筛选出需要申请的权限
        val deniedPermissions = PermissionHelper.getDeniedPermissions(context, permissions)
        if (deniedPermissions.isEmpty()) {
            // 所有权限都已通过
            notifyGranted(permissions, callback)
            return
        }

        // 2. 筛选出需要提示用户申请理由的权限
        val needRationalePermissions = PermissionHelper.getRationalePermissions(context, permissions)
        // The callback receives the full array, not just the permissions needing a rationale;
        // enqueueRequest is public and does not repeat this check.
        if (needRationalePermissions.isNotEmpty()) {
            // 存在需要提示理由的权限，通知调用处进行提示
            notifyRationaleNeeded(permissions, callback)
            return
        }

        enqueueRequest(context, permissions, callback)
    }

    /**
     * 获取权限的显示名
     * @param permission 权限
     * @return 权限的显示名，如果没有配置则为空字符串
     */
    fun getPermissionName(permission: String?): String? {
        val info = permission?.let { loadPermissionMap()[it] }
        // Returns the empty string, not null, when the permission is null, unconfigured or has
        // nameRes 0, the default.
        return if (info != null && info.nameRes > 0) {
            BaseApplication.appContext.resources.getString(info.nameRes)
        } else ""
    }

    /**
     * 获取权限的信息
     * @param permission 权限
     * @return 权限信息，如果没有配置则为空
     */
    fun getPermissionInfo(permission: String?): PermissionInfo? {
        return permission?.let { loadPermissionMap()[it] }
    }

    /**
     * 将权限申请请求加入队列
     */
    fun enqueueRequest(
        context: Context?,
        permissions: Array<String>,
        callback: PermissionCallback?
    ) {
        val request = PermissionRequest(context, permissions, callback)

        // Only Android 10 and above are held back in the background; on older versions a
        // background request runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isForeground) {
            // Android 10 及以上处于后台时，等回到前台再执行
            pendingRequests.addLast(request)
        } else {
            // A new request runs immediately in the foreground even while others wait in
            // pendingRequests, so it can overtake them.
            execRequest(request)
        }
    }
}
