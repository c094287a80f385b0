/*
 * Turns permission results into the app's dialogs. On confirm, the rationale dialog re-queues the
 * same permissions through PermissionHelper.requestAfterRationale with this very callback, so the
 * grant or denial that follows comes back here. A denial shows a dialog only in the
 * never-ask-again case, and its button opens this app's page in system settings. Both messages
 * list the names built by names().
 */
package com.baidu.duer.superapp.core.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.R;

/**
 * A {@link PermissionCallback} with the app's standard dialogs: when a rationale is needed it
 * explains why and, on confirm, asks again; when the system will not ask any more it offers the
 * app's settings page. Subclasses override {@link #onGranted} (and call super for the others).
 */
public class SuperPermissionCallback implements PermissionCallback {
    protected final Context context;

    public SuperPermissionCallback(Context context) {
        this.context = context;
    }

    /**
     * Joins the configured display names, skipping empty ones and any already contained in the
     * text, so two permissions mapped to one name show it once; the result can be empty.
     */
    private String names(String[] permissions) {
        StringBuilder sb = new StringBuilder();
        for (String permission : permissions) {
            String name = PermissionHelper.getPermissionName(permission);
            if (!TextUtils.isEmpty(name) && sb.indexOf(name) < 0) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(name);
            }
        }
        return sb.toString();
    }

    @Override
    public void onRationaleNeeded(final String[] permissions) {
        // Without a context no dialog can be built, so the callback does nothing; onDenied uses
        // the same guard.
        if (context == null) {
            return;
        }
        new CommonDialog.Builder(context)
                .setTitle(R.string.core_permission_dialog_title)
                .setMessage(context.getString(R.string.core_permission_dialog_rationale_message) + "\n" + names(permissions))
                .setNegativeButton(R.string.core_permission_dialog_cancel, v -> {
                })
                .setPositiveButton(R.string.core_permission_dialog_confirm,
                        v -> PermissionHelper.requestAfterRationale(context, permissions, SuperPermissionCallback.this))
                .show();
    }

    @Override
    public void onGranted(String[] permissions) {
    }

    @Override
    public void onDenied(String[] permissions, boolean isPurposePermission, boolean isNeverAskAgain) {
        // An ordinary denial, including one at the purpose dialog, shows nothing; only
        // never-ask-again needs the settings route, because asking again would bring no prompt.
        if (context == null || !isNeverAskAgain) {
            return;
        }
        new CommonDialog.Builder(context)
                .setTitle(R.string.core_permission_dialog_title)
                .setMessage(context.getString(R.string.core_permission_dialog_always_failed_message) + "\n" + names(permissions))
                .setNegativeButton(R.string.core_permission_dialog_cancel, v -> {
                })
                .setPositiveButton(R.string.core_permission_dialog_goto_settings, v -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    // NEW_TASK lets the settings page start even when the context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .show();
    }
}
