package com.baidu.duer.superapp.core.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Invisible screen that asks the system for permissions and reports back when the user has
 * answered; the caller then reads the grant state itself.
 */
class PermissionActivity : Activity() {

    companion object {
        private const val EXTRA_PERMISSIONS = "permissions"
        private const val EXTRA_ID = "request_id"
        private val nextId = AtomicInteger(1)
        private val pending = ConcurrentHashMap<Int, () -> Unit>()

        fun startPermissionRequest(context: Context, permissions: Array<String>, onResult: () -> Unit) {
            val id = nextId.getAndIncrement()
            pending[id] = onResult
            val intent = Intent(context, PermissionActivity::class.java)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_ID, id)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var requestId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestId = intent.getIntExtra(EXTRA_ID, 0)
        val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS)
        if (savedInstanceState == null) {
            if (permissions.isNullOrEmpty()) {
                finishWithResult()
            } else {
                requestPermissions(permissions, requestId)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        finishWithResult()
    }

    private fun finishWithResult() {
        finish()
    }

    // the caller hears the answer once this screen is gone, so the screen that asked is on top again
    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) pending.remove(requestId)?.invoke()
    }
}
