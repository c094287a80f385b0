/*
 * Receives screen-navigation directives from the DCS engine and rebroadcasts each recognised one
 * on the default EventBus as a NavigationEvent that carries only the directive name.
 * supportPayload tells the engine which payload class to use for each namespaced directive name,
 * and handleDirective then dispatches on the header name alone. The module keeps no state, reports
 * no client context and has nothing to release.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.page;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Navigator
 */
public class NavigationDeviceModule extends BaseDeviceModule {


    public NavigationDeviceModule(IMessageSender messageSender) {
        // Registers under the screen-navigation namespace, which also prefixes every key returned
        // by supportPayload.
        super(NavigationApiConstants.SCREEN_NAVIGATION, messageSender);
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        String name = directive.header.getName();
        // Matching is exact and case-sensitive; a name outside these six falls through every
        // branch and is dropped without an exception.
        if (name.equals("Scroll")) {
            // Every branch posts the same event type, so subscribers must tell directives apart by
            // the name field; the payload, such as ScrollPayload's direction, is not forwarded.
            EventBus.getDefault().post(new NavigationEvent(name));
        } else if (name.equals("NextPage")) {
            EventBus.getDefault().post(new NavigationEvent(name));

        } else if (name.equals("PreviousPage")) {
            EventBus.getDefault().post(new NavigationEvent(name));
        } else if (name.equals("GoBack")) {
            EventBus.getDefault().post(new NavigationEvent(name));
        } else if (name.equals("GotoHomepage")) {
            EventBus.getDefault().post(new NavigationEvent(name));
        } else if (name.equals("Exit")) {
            EventBus.getDefault().post(new NavigationEvent(name));
        }
    }

    /**
     * Empty because the module holds no listeners or other resources.
     */
    @Override
    public void release() {

    }

    /**
     * @return the list of payload this directive can handle.
     */
    @Override
    public HashMap<String, Class<?>> supportPayload() {
        // Keys join the namespace and the directive name with no separator, so the Scroll key is
        // the namespace string immediately followed by Scroll.
        HashMap<String, Class<?>> message = new HashMap<>();
        message.put(getNameSpace() + "Scroll", ScrollPayload.class);
        message.put(getNameSpace() + "NextPage", NextPagePayload.class);
        message.put(getNameSpace() + "PreviousPage", PreviousPagePayload.class);
        message.put(getNameSpace() + "GoBack", GoBackPayload.class);
        message.put(getNameSpace() + "GotoHomepage", GotoHomepagePayload.class);
        message.put(getNameSpace() + "Exit", ExitPayload.class);
        return message;
    }

    /**
     * @return the list of state for the component. The state will be sent to dcs by context.
     */
    @Override
    public ClientContext clientContext() {
        // This module adds no state of its own.
        return null;
    }
}
