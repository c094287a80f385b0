/*
 * Registers six service implementations with the Skeleton singleton on each reload, mapping each
 * interface class to an implementation class given by its fully qualified name. The names are only
 * strings, so the compiler cannot catch a renamed or moved implementation.
 */
package com.baidu.android.skeleton.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.registry.Reloadable;
import com.baidu.duer.superapp.service.user.UserService;

public final class UserServiceModule implements Reloadable {

    @Override
    public void reload() {
        Skeleton.getInstance().registerService(UserService.class, "com.baidu.duer.oversea.user.UserServiceImpl");
        // The remaining interfaces are written fully qualified instead of imported; each line
        // works like the first.
        Skeleton.getInstance().registerService(com.baidu.duer.superapp.service.member.MemberService.class, "com.baidu.duer.oversea.user.MemberServiceImpl");
        Skeleton.getInstance().registerService(com.baidu.duer.superapp.token.TokenConsumer.class, "com.baidu.duer.oversea.user.SmartHomeUserComponent");
        Skeleton.getInstance().registerService(com.baidu.duer.superapp.activity.ActivityListener.class, "com.baidu.duer.superapp.activity.CallSelectedDeviceListener");
        Skeleton.getInstance().registerService(com.baidu.duer.superapp.auth.AuthRequester.class, "com.baidu.duer.superapp.auth.XbuUpdateRequester");
        Skeleton.getInstance().registerService(com.baidu.duer.superapp.viewmodel.SessionController.class, "com.baidu.duer.superapp.viewmodel.MeshSessionController");
    }
}
