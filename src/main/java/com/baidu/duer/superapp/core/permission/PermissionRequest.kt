/*
 * Bundles a request's permissions and callback, holding the context weakly and substituting the
 * application context when it is null or has been collected.
 */
package com.baidu.duer.superapp.core.permission

import android.content.Context
import com.baidu.duer.superapp.core.BaseApplication
import java.lang.ref.WeakReference

class PermissionRequest(
    context: Context?,
    val permissions: Array<String>,
    val callback: PermissionCallback?
) {
    private val contextRef = WeakReference<Context>(context ?: BaseApplication.appContext)
    val context: Context get() = contextRef.get() ?: BaseApplication.appContext
}
