/*
 * ModuleManager.loadModules builds each such class through its public no-argument constructor and
 * then calls initialize.
 */
package com.baidu.android.skeleton.lifecycle;

/**
 * 每个模块生成一个名为Module的类去实现 ModuleInitializer接口，
 * 启动时扫描生成代码并调用initialize方法。
 */
public interface ModuleInitializer {

    void initialize();
}
