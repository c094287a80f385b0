/*
 * getVersionName is annotated NotNull, so implementations must return a string and never null.
 */
package com.baidu.duer.superapp.appinfo;

import org.jetbrains.annotations.NotNull;

/**
 * 应用信息接口：负责表示宿主 App 的版本、国内外属性等基础信息。
 */
public interface AppInfo {
    boolean isOverseaApp();

    @NotNull
    String getVersionName();
}
