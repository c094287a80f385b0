/*
 * Event type with no fields; constructing it sets no state.
 */
package com.baidu.duer.superapp.service.user;

public class PreLogoutEvent {

    public PreLogoutEvent() {
    }
}
