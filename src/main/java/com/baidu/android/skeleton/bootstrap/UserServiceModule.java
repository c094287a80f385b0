package com.baidu.android.skeleton.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.registry.Reloadable;
import com.baidu.duer.superapp.service.user.UserService;

/**
 * Registers the implementation by name string, which the compiler does not verify exists.
 */
public final class UserServiceModule implements Reloadable {

    @Override
    public void reload() {
        Skeleton.getInstance().registerService(UserService.class, "com.baidu.duer.oversea.user.UserServiceImpl");
    }
}
