package com.baidu.android.skeleton.container.base;

import org.json.JSONObject;

/**
 * 模块工厂类，用于限定模块的创建方法
 */
public interface ContainerFactory {

    /**
     * 初始化方法
     */
    void initialize();

    /**
     * 此方法用于根据 type 创建模块
     *
     * @param containerInfo 模块信息
     * @return 创建的模块，不能识别的类型返回 null
     */
    Container createContainerByType(ContainerInfo containerInfo);

    /**
     * 此方法用于根据 id 创建模块
     *
     * @param containerInfo 模块信息
     * @return 创建的模块，不能识别的类型返回 null
     */
    Container createContainerById(ContainerInfo containerInfo);

    /**
     * 此方法用于解析模块信息
     *
     * @param data
     */
    ContainerInfo parseContainerInfo(JSONObject data);

}
