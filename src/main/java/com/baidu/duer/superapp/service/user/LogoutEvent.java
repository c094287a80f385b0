/*
 * Logout event with a silent flag; the code stays 0 and the message null.
 */
package com.baidu.duer.superapp.service.user;

public class LogoutEvent extends BaseLoginEvent {
    public boolean silentLogout;

    public LogoutEvent(boolean silentLogout) {
        this.silentLogout = silentLogout;
    }
}
