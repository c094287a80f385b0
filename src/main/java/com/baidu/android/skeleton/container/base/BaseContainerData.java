package com.baidu.android.skeleton.container.base;

import java.io.Serializable;

/**
 * 模块数据的基类
 */
@Deprecated
public abstract class BaseContainerData implements Serializable {
    /**
     * 数据是否过期或是不可用
     */
    public abstract boolean isInvalid();

    /**
     * 数据解析后，后处理方法
     */
    public void postProcess() {};
}
