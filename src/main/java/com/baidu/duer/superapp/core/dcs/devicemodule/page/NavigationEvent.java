/*
 * Event posted on the EventBus that holds the name of a received navigation directive.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.page;

public class NavigationEvent {

    public String name;

    public NavigationEvent(String name) {
        this.name = name;
    }
}
