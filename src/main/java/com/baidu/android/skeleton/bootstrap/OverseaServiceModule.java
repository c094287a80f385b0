/*
 * Registers ten service implementations with the Skeleton singleton on each reload, binding each
 * interface class to the fully qualified name of its implementation. Implementations are
 * referenced only by string, so the compiler does not tie them to these interfaces. Moving or
 * renaming one of those classes therefore requires editing the matching string here.
 */
package com.baidu.android.skeleton.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.registry.Reloadable;
import com.baidu.duer.superapp.feedback.FeedbackService;
import com.baidu.duer.superapp.appinfo.AppInfo;

public final class OverseaServiceModule implements Reloadable {

    @Override
    public void reload() {
        Skeleton.getInstance().registerService(AppInfo.class, "com.baidu.duer.superapp.provider.OverseaProviderImpl");
        Skeleton.getInstance().registerService(FeedbackService.class, "com.baidu.duer.superapp.settings.provider.AboutProviderImpl");
        // From here on the interfaces are written with fully qualified names instead of imports;
        // otherwise each call works like the two above.
        Skeleton.getInstance().registerService(com.baidu.duer.superapp.service.share.ShareProvider.class, "com.baidu.duer.superapp.service.share.ShareProviderImpl");
        Skeleton.getInstance().registerService(com.baidu.duer.superapp.core.iqiyi.IqiyiBridge.class, "com.baidu.duer.superapp.core.iqiyi.IqiyiBridgeStandIn");
        Skeleton.getInstance().registerService(com.baidu.duer.superapp.progress.ProgressListener.class, "com.baidu.duer.superapp.progress.ProgressListenerImpl");
        Skeleton.getInstance().registerService(com.baidu.duer.superapp.event.EventSink.class, "com.baidu.duer.superapp.event.EventSinkImpl");
        Skeleton.getInstance().registerService(com.baidu.duer.superapp.file.FileLoader.class, "com.baidu.duer.superapp.file.FileLoaderImpl");
        Skeleton.getInstance().registerService(com.baidu.duer.superapp.launcher.JsonCallback.class, "com.baidu.duer.superapp.launcher.JsonCallbackImpl");
        Skeleton.getInstance().registerService(com.baidu.duer.superapp.config.ConfigRepository.class, "com.baidu.duer.superapp.config.ConfigRepositoryImpl");
        Skeleton.getInstance().registerService(com.baidu.duer.superapp.launcher.AppLauncher.class, "com.baidu.duer.superapp.launcher.AppLauncherImpl");
    }
}
