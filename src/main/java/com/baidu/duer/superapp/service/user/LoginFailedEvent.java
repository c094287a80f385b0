/*
 * Login event whose code and message pass straight to BaseLoginEvent.
 */
package com.baidu.duer.superapp.service.user;

public class LoginFailedEvent extends BaseLoginEvent {

    public LoginFailedEvent(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
