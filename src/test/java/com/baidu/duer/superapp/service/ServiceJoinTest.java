/*
 * Checks the skeleton's service lookup against a table pairing each interface with the
 * implementation class name expected for it. The names are compared as strings, so the test needs
 * no compile-time access to those classes. TwsConnector is checked separately, and ItemProvider
 * must come back null.
 */
package com.baidu.duer.superapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.item.ItemProvider;
import com.baidu.duer.superapp.service.dma.DmaListener;
import com.baidu.duer.superapp.service.dma.DmaStateObserver;
import com.baidu.duer.superapp.service.dma.PassThroughController;
import com.baidu.duer.superapp.service.dma.TwsConnector;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.duer.superapp.task.TaskRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * After the app's start-up (SuperApp's skeleton modules), each service interface a job looks up
 * resolves to the implementation the program registers; one nobody provides stays unresolved.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJoinTest {
    @Test
    public void lookedUpServicesResolveToTheRegisteredImplementations() {
        Object[][] joins = {
                {UserService.class, "com.baidu.duer.oversea.user.UserServiceImpl"},
                {PassThroughController.class, "com.baidu.duer.superapp.device.provider.AvrcpProviderImpl"},
                {DmaListener.class, "com.baidu.duer.superapp.device.provider.TwsFindProviderImpl"},
                {DmaStateObserver.class, "com.baidu.duer.oversea.equalizer.provider.EqualizerProviderImpl"},
                {TaskRunner.class, "com.baidu.duer.superapp.dlp.client.DlpTaskRunner"},
        };
        for (Object[] join : joins) {
            // A lookup that returns null fails here with an exception from getClass rather than
            // with an assertion message.
            Object service = Skeleton.getInstance().generateServiceInstance((Class<?>) join[0]);
            assertEquals(join[1], service.getClass().getName());
        }
        assertEquals("com.baidu.duer.superapp.device.provider.CallTransConnectorProviderImpl",
                Skeleton.getInstance().generateServiceInstance(TwsConnector.class).getClass().getName());
        // the web page's image-course provider (BaseWebFragment) is registered by no module
        assertNull(Skeleton.getInstance().generateServiceInstance(ItemProvider.class));
    }
}
