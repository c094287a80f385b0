/*
 * Login event fixed at code 2 and message "Bduss expired", carrying one string value.
 */
package com.baidu.duer.superapp.service.user;

public class BdussExpiredEvent extends BaseLoginEvent {
    String value;
    public BdussExpiredEvent(String value) {
        super(2, "Bduss expired");
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
