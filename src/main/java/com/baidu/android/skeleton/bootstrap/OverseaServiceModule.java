package com.baidu.android.skeleton.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.registry.Reloadable;
import com.baidu.duer.superapp.feedback.FeedbackService;
import com.baidu.duer.superapp.appinfo.AppInfo;

/**
 * Binds each service interface to an implementation named only by a string, so the compiler never
 * checks that these class names exist.
 */
public final class OverseaServiceModule implements Reloadable {

    @Override
    public void reload() {
        Skeleton.getInstance().registerService(AppInfo.class, "com.baidu.duer.superapp.provider.OverseaProviderImpl");
        Skeleton.getInstance().registerService(FeedbackService.class, "com.baidu.duer.superapp.settings.provider.AboutProviderImpl");
    }
}
