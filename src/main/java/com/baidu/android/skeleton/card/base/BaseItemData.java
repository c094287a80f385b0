/*
 * Abstract serializable payload for one list row, carrying a type id, a validity check, and empty
 * creation, destruction and post-processing hooks for subclasses.
 */
package com.baidu.android.skeleton.card.base;

import java.io.Serializable;

/**
 * 每个列表数据的超类
 */
public abstract class BaseItemData implements Serializable {

    public int mTypeId;

    /**
     * 判断数据是否为非法数据
     *
     * @return true为非法数据
     */
    public abstract boolean isInvalid();

    public void onCreate() {
    }

    /**
     * 素材被释放时调用
     */
    public void onDestroy() {
    }

    /**
     * 数据结构化之后做的后期处理
     */
    public void postProcess() {
    }
}
