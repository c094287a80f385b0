/*
 * Describes a resource that the engine checks by flags and attaches callbacks to; implementations
 * also define an ordering among resources.
 */
package com.baidu.resource.cloud;

import java.io.File;

/**
 * <p/>
 * 云资源抽象
 */
public interface CloudResource extends Comparable<CloudResource> {

    boolean hasFlag(int... flags);

    boolean isAvailable();

    void addCallback(ResourceCallback callback);

    String getVersion();

    File getFile();

}
