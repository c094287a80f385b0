package com.baidu.duer.superapp.core;

import android.content.Context;
import android.content.res.Configuration;

import com.baidu.android.skeleton.bootstrap.CoreContainerFactory;
import com.baidu.android.skeleton.bootstrap.DlpNotifyServiceModule;
import com.baidu.android.skeleton.lifecycle.AppLifecycleListener;

/**
 * The core module: on registration it injects the core container factory and registers the core
 * services; the lifecycle callbacks have nothing to do.
 */
public class CoreSkeletonModule implements AppLifecycleListener {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onRegistered() {
        new CoreContainerFactory().initialize();
        new DlpNotifyServiceModule().reload();
    }

    @Override
    public void onPreCreate(Context appContext) {
    }

    @Override
    public void onCreate(Context appContext) {
    }

    @Override
    public void onPostCreate(Context appContext) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onDestroy() {
    }
}
