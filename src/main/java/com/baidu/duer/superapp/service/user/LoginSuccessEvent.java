/*
 * Login event whose code and message pass unchanged to BaseLoginEvent.
 */
package com.baidu.duer.superapp.service.user;

public class LoginSuccessEvent extends BaseLoginEvent {

    public LoginSuccessEvent(int resultCode, String resultMsg){
        super(resultCode, resultMsg);
    }
}
