/*
 * Registers six service implementations with the Skeleton singleton, pairing each interface class
 * with the fully qualified name of its implementation class. The names are plain strings, so the
 * compiler does not catch a renamed or moved implementation. reload performs the registrations in
 * the order written each time it is called.
 */
package com.baidu.android.skeleton.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.registry.Reloadable;
import com.baidu.duer.superapp.task.TaskListener;
import com.baidu.duer.superapp.task.TaskRunner;

public final class DlpNotifyServiceModule implements Reloadable {

    @Override
    public void reload() {
        Skeleton.getInstance().registerService(TaskListener.class, "com.baidu.duer.superapp.core.impl.DlpNotifyProviderImpl");
        Skeleton.getInstance().registerService(TaskRunner.class, "com.baidu.duer.superapp.dlp.client.DlpTaskRunner");
        // From here on the interfaces are written fully qualified instead of imported;
        // registration works the same as on the lines above.
        Skeleton.getInstance().registerService(com.baidu.duer.superapp.service.audio.AudioPlayerController.class, "com.baidu.duer.superapp.core.audio.AudioPlayerControllerImpl");
        Skeleton.getInstance().registerService(com.baidu.duer.superapp.service.audio.AudioFragmentHost.class, "com.baidu.duer.superapp.player.AudioFragmentHostImpl");
        Skeleton.getInstance().registerService(com.baidu.duer.superapp.service.audio.AudioCallbackHandler.class, "com.baidu.duer.superapp.core.audio.AudioCallbackHandlerImpl");
        Skeleton.getInstance().registerService(com.baidu.duer.superapp.core.audio.FocusManagerProvider.class, "com.baidu.duer.superapp.core.audio.FocusManagerProviderImpl");
    }
}
