/*
 * Base for screen controllers that take part in voice interaction. Each subclass names its type
 * and the payload it currently shows. It registers with UiControlManager, whose top handler
 * receives click-link and unknown-utterance callbacks.
 */
package com.baidu.duer.superapp.core.uicontrol;

import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.CustomUserInteractionModule;

/**
 * 屏幕控制器处理类
 *
 */

public abstract class UiControlHandler implements CustomUserInteractionModule.InteractionListener {

    /**
     * 获取控制器类型，用于多个同类型的相同显示内容的控制器
     *
     * @return 控制器类型
     */
    public abstract int getHandlerType();

    /**
     * 获取当前显示的控制器内容，用于用户语音选择
     *
     * @return 当前显示的信息
     */
    public abstract Payload getPayload();

    /**
     * 控制器注册时回调
     */
    public void onRegistered() {

    }

    /**
     * 控制器解注册时回调
     */
    public void onUnregistered() {

    }

    /**
     * 控制器注册
     */
    public void register() {

        // Before UiControlManager.init has run, its handler list does not exist, so registering
        // does nothing.
        if (!UiControlManager.getInstance().isInitialized()) {
            return;
        }

        UiControlManager.getInstance().addHandler(this);

        // Called even when the manager kept an existing handler of the same type instead of this
        // one.
        onRegistered();
    }

    /**
     * 控制器解注册
     */
    public void unregister() {

        if (!UiControlManager.getInstance().isInitialized()) {
            return;
        }

        // The manager removes the first handler with the same type, which may be a different
        // instance.
        UiControlManager.getInstance().removeHandler(this);

        onUnregistered();
    }

}
