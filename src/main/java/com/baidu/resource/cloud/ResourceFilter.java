/*
 * Called by the engine for resources with flag 0; the engine ignores its result.
 */
package com.baidu.resource.cloud;

/**
 * <p/>
 * 资源过滤器
 */
public interface ResourceFilter {

    boolean accept(CloudResource resource);

}
