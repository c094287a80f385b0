/*
 * Callbacks through which a player reports being shown, hidden, dismissed or laid out, and its
 * view being attached or detached; every view argument may be null.
 */
package com.baidu.duer.superapp.player.event;

import android.view.View;

import org.jetbrains.annotations.Nullable;

/**
 * Player各种状态监听
 */
public interface PlayerStateListener {
    /**
     * 是否消失
     */
    void onDismiss();

    /**
     * 是否显示
     */
    void onViewAttached(@Nullable View view, int position);

    /**
     * 是否隐藏
     */
    void onViewDetached(@Nullable View view, int position);

    /**
     * 是否显示
     */
    void onShow();

    /**
     * 是否隐藏
     */
    void onHide();

    void onLayout(@Nullable View view, boolean show, int position, int extra);
}
