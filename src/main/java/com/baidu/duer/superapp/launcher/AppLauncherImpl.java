package com.baidu.duer.superapp.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.core.scheme.SchemeDispatcher;
import com.orhanobut.logger.Logger;

import java.util.Map;

/**
 * Opens an installed app by its package name, or a link: the app's own pages through its scheme dispatcher,
 * any other link through the app the system picks. Extras go on the intent as strings.
 */
public class AppLauncherImpl implements AppLauncher {

    @Override
    public void open(@NonNull Context context, @NonNull String packageName) {
        launch(context, packageName, null);
    }

    @Override
    public void launch(@NonNull Context context, @NonNull String packageName, @Nullable Map<String, Object> extras) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            if (SchemeDispatcher.getInstance().dispatch(packageName)) {
                return;
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
        }
        if (extras != null) {
            for (Map.Entry<String, Object> e : extras.entrySet()) {
                intent.putExtra(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Logger.t("AppLauncher").w("nothing opens " + packageName);
        }
    }
}
