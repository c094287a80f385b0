package com.baidu.android.skeleton.container.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * 模块基类接口，有场景需要只接实现此接口。
 * 所有onXXX函数为事件传递而支持，主要在有依赖Container的场景，
 * 比如Container A依赖Container B，B做了一些事件处理后需要事件通知到A。
 */
@Deprecated
public interface Container {

    /**
     * 得到container的View，每个container对应一个View，大部分container的View是一个ViewGroup。
     */
    View getRootView();

    /**
     * 是否已经创建
     */
    boolean isCreated();

    /**
     * 设置container的数据
     *
     * @param bundle
     */
    void setBundle(Bundle bundle);

    /**
     * Component解析完成后调用此方法，便于使用模块的ContainerInfo.
     *
     * @param info
     */
    void setContainerInfo(ContainerInfo info);

    /**
     * A依赖B，可以在containers里面找到B，持有引用。
     *
     * @param containers
     */
    void setDependency(List<Container> containers);

    /**
     * 此接口相当于Activity的onCreate接口，这里初始化Container需要的对象或传递参数值。
     */
    void onInit();

    /**
     * 事件传递接口：Container创建
     */
    void onCreate();

    /**
     * 创建Container的View接口。此方法返回一个View对象，用于布局的layout使用。
     */
    View onCreateView(FragmentActivity activity, Fragment fragment, ViewGroup parent,
            Bundle savedInstanceState);

    /**
     * 事件传递接口：Container开始
     */
    void onStart();

    /**
     * 事件传递接口：Container等待交互
     */
    void onResume();

    /**
     * 事件传递接口：Container暂停
     */
    void onPause();

    /**
     * 事件传递接口：Container停止
     */
    void onStop();

    /**
     * 事件传递接口：处理container的事件 返回true表示消费了事件
     */
    boolean onBackPressed();

    /**
     * 事件传递接口：View销毁
     */
    void onDestroyView();

    /**
     * 事件传递接口：存储实例
     */
    void onSaveInstanceState(Bundle outState);

    /**
     * 事件传递接口：Activity的回调传递
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
