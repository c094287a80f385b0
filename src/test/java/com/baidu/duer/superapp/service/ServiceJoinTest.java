package com.baidu.duer.superapp.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.bootstrap.UserServiceModule;
import com.baidu.duer.oversea.user.UserServiceImpl;
import com.baidu.duer.superapp.service.dma.TwsConnector;
import com.baidu.duer.superapp.service.user.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A service interface resolves, through the program's own registration module, to the
 * implementation the program registers; an interface nobody registers stays unresolved.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJoinTest {
    @Test
    public void registeredServicesResolveToTheirImplementations() {
        new UserServiceModule().reload();
        UserService user = Skeleton.getInstance().generateServiceInstance(UserService.class);
        assertTrue(user instanceof UserServiceImpl);
        assertFalse(user.isLogin());
        assertNull(Skeleton.getInstance().generateServiceInstance(TwsConnector.class));
    }
}
