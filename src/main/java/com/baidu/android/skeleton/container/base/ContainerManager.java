/*
 * Process-wide registry of ContainerFactory objects that turns JSON into ContainerInfo and
 * ContainerInfo into Container instances. Each lookup asks the factories in registration order and
 * takes the first non-null answer, so an earlier factory shadows later ones for the same input.
 */
package com.baidu.android.skeleton.container.base;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Container的管理类，这里做Container的创建。
 * 集中管理Container映射和数据解析映射。
 * 只负责增加Container数据解析器，数据的解析需要container自己完成。
 */
public class ContainerManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile ContainerManager instance;
    /**
     * Kept in registration order with duplicates allowed; with no factories registered, every
     * lookup returns null.
     */
    private ArrayList<ContainerFactory> factories = new ArrayList<>();
    
    private ContainerManager() {
    }

    public static ContainerManager getInstance() {
        if (instance == null) {
            synchronized (ContainerManager.class) {
                if (instance == null) {
                    instance = new ContainerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Chooses by type when getType() is non-empty; for example, a null or empty type falls through
     * to createContainerById.
     */
    public Container createContainer(@NonNull ContainerInfo containerInfo) {
        if (!TextUtils.isEmpty(containerInfo.getType())) {
            return createContainerByType(containerInfo);
        } else {
            return createContainerById(containerInfo);
        }
    }

    public Container createContainerByType(@NonNull ContainerInfo containerInfo) {
        for (ContainerFactory factory : factories) {
            Container container = factory.createContainerByType(containerInfo);
            if (container != null) {
                // Only BaseContainer subclasses get the type id stamped; other Container
                // implementations are returned as they are.
                if (container instanceof BaseContainer) {
                    ((BaseContainer) container).mContainerId = containerInfo.getTypeId();
                }
                return container;
            }
        }
        return null;
    }

    public Container createContainerById(@NonNull ContainerInfo containerInfo) {
        for (ContainerFactory factory : factories) {
            Container container = factory.createContainerById(containerInfo);
            if (container != null) {
                if (container instanceof BaseContainer) {
                    ((BaseContainer) container).mContainerId = containerInfo.getTypeId();
                }
                return container;
            }
        }
        return null;
    }

    public void registerFactory(ContainerFactory factory) {
        if (factory != null) {
            factories.add(factory);
        }
    }

    public ContainerInfo parseContainerInfo(JSONObject data) {
        if (data == null) {
            return null;
        }
        ContainerInfo info = null;
        for (ContainerFactory factory : factories) {
            // Stops at the first factory that recognises the data; null means none did.
            if ((info = factory.parseContainerInfo(data)) != null) {
                break;
            }
        }
        return info;
    }
}
