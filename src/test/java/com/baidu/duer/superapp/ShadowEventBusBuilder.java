package com.baidu.duer.superapp;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Test host: Robolectric creates the Application again for every test inside one reused class loader, where a device
 * starts a new process; this lets SuperApp's start-up install its default EventBus each time, as in a fresh process.
 */
@Implements(EventBusBuilder.class)
public class ShadowEventBusBuilder {
    @RealObject
    private EventBusBuilder builder;

    @Implementation
    protected EventBus installDefaultEventBus() throws ReflectiveOperationException {
        EventBus bus = builder.build();
        Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, bus);
        return bus;
    }
}
