package com.baidu.duer.superapp.core.dialog;

import com.baidu.duer.superapp.core.container.BaseDialogContainer;

import java.util.List;

/**
 *
 * 弹窗Container的宿主，负责子Container的添加和移除
 */

public interface DialogContainerHost {

    /**
     * 添加弹出框.
     *
     * @param container the container
     */
    void addContainer(BaseDialogContainer container);

    /**
     * In DialogActivity this is the live internal list, sorted by priority with the topmost last.
     * Changing it bypasses view and lifecycle handling.
     */
    List<BaseDialogContainer> getDialogContainers();

    /**
     * 移除弹窗.
     *
     * @param container the container
     */
    void removeContainer(BaseDialogContainer container);


    /**
     * 是否显示悬浮按钮.
     *
     * @param isShow the is show
     */
    void showAsrFloatingButton(boolean isShow);

    /**
     * Whether the asr dialog is shown at the bottom.
     *
     * @return the boolean
     */
    boolean isAsrDialogBottom();
}
