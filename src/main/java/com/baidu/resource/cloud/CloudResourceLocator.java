/*
 * Maps a file name to a resource; a null result makes the engine stop silently.
 */
package com.baidu.resource.cloud;

/**
 * <p/>
 * 云资源定位器
 */
public interface CloudResourceLocator {

    CloudResource find(String file);

}
