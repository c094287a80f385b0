package com.baidu.duer.superapp.core.permission;

/**
 * Outcome of a runtime-permission request made through {@link PermissionHelper}.
 */
public interface PermissionCallback {
    /** Some permissions need their rationale shown first; nothing was asked of the system. */
    void onRationaleNeeded(String[] permissions);

    /** Every requested permission is granted. */
    void onGranted(String[] permissions);

    /**
     * Some permissions stay denied.
     *
     * @param isPurposePermission the user declined at the app's purpose dialog, before the system prompt
     * @param isNeverAskAgain     the system skipped its prompt ("don't ask again")
     */
    void onDenied(String[] permissions, boolean isPurposePermission, boolean isNeverAskAgain);
}
