/*
 * Serializable description of one container, filled in by a factory's parseContainerInfo and read
 * by ContainerManager when it picks a factory. A non-empty type makes createContainer look up by
 * type, otherwise by id. The type id is also copied into a created BaseContainer's mContainerId.
 */
package com.baidu.android.skeleton.container.base;

import java.io.Serializable;

/**
 * Container模块Component在解析并创建即可，如果需要设置data则需要遍历注册解析器调用
 * {@link ContainerFactory#parseContainerInfo(org.json.JSONObject)} 来解析data。
 */
@Deprecated
public class ContainerInfo implements Serializable {
    /**
     * container类型
     */
    private String mType;
    /**
     * 多实例container的实例分组
     */
    private String mInstanceMangerGroup;
    /**
     * 是否使用多实例
     */
    private boolean mUseInstanceManager;

    /**
     * 模块ID
     */
    private int mTypeId;
    /**
     * container 数据，根据container的类型，外部进行存储
     */
    private BaseContainerData mData;

    /**
     * This can hold any BaseContainerData subclass, which is Serializable as well, so it travels
     * with the info when the info is serialized.
     */
    public BaseContainerData getData() {
        return mData;
    }

    public String getInstanceMangerGroup() {
        return mInstanceMangerGroup;
    }

    public String getType() {
        return mType;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public boolean isUseInstanceManager() {
        return mUseInstanceManager;
    }

    public void setData(BaseContainerData data) {
        this.mData = data;
    }

    public void setInstanceMangerGroup(String instanceMangerGroup) {
        this.mInstanceMangerGroup = instanceMangerGroup;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setTypeId(int typeId) {
        this.mTypeId = typeId;
    }

    public void setUseInstanceManager(boolean useInstanceManager) {
        this.mUseInstanceManager = useInstanceManager;
    }

}
