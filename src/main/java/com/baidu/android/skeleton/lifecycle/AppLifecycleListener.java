/*
 * Callbacks that follow the application's lifecycle. ModuleManager calls onRegistered when a
 * listener is added and forwards the other events through its dispatch methods.
 */
package com.baidu.android.skeleton.lifecycle;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

public interface AppLifecycleListener {

    boolean isEnabled();

    void onRegistered();

    void onPreCreate(@NonNull Context appContext);

    void onCreate(@NonNull Context appContext);

    void onPostCreate(@NonNull Context appContext);

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);

    void onDestroy();
}
