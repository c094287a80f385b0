package com.baidu.commonlib.interfaces;

/**
 * What the update SDK reads about the system it updates.
 */
public interface ISystemInfo {
    String getCPU();

    String getModel();

    String getVersion();
}
