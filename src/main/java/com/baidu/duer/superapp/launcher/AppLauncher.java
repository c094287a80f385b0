/*
 * Starts an app by package name, either plainly through open or through launch with an optional
 * map of extras that may be null.
 */
package com.baidu.duer.superapp.launcher;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface AppLauncher {

    void open(@NonNull Context context, @NonNull String packageName);

    void launch(@NonNull Context context,
                @NonNull String packageName,
                @Nullable Map<String, Object> extras);
}
