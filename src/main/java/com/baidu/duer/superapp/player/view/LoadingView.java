/*
 * Supplies a loading indicator: createLoadingView builds its ViewGroup from a Context and may
 * return null, and the other two methods show or hide it.
 */
package com.baidu.duer.superapp.player.view;

import android.content.Context;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * LoadingView
 */
public interface LoadingView {


    @Nullable
    ViewGroup createLoadingView(@NotNull Context context);

    /**
     * 显示Loading
     */
    void setLoadingVisible(boolean visible);

    /**
     * 隐藏Loading
     */
    void hideLoading();
}
