/*
 * Holds the style ids of the common dialogs as constants copied from the core module's R; each
 * field keeps its R entry's name and value, so a theme is passed on as this int.
 */
package com.baidu.duer.superapp.commonui;

import com.baidu.duer.superapp.core.R;

/** Styles of the common dialogs (read from R). */
public final class CommonUiStyles {
    private CommonUiStyles() {
    }

    public static final int BottomDialogAnim = R.style.BottomDialogAnim;
    public static final int BottomDialogTheme = R.style.BottomDialogTheme;
    public static final int DialogNoTitle = R.style.DialogNoTitle;
    public static final int XiaoduLoadingDialog = R.style.XiaoduLoadingDialog;
    public static final int theme_common_dialog = R.style.theme_common_dialog;
    public static final int theme_progress_dialog = R.style.theme_progress_dialog;
    public static final int theme_trans_dialog = R.style.theme_trans_dialog;
}
