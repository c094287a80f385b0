/*
 * Base for login events: a public result code and message, which the no-arg constructor leaves at
 * 0 and null.
 */
package com.baidu.duer.superapp.service.user;

public class BaseLoginEvent {
    public String resultMsg;
    public int resultCode;

    public BaseLoginEvent(){

    }

    public BaseLoginEvent(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }
}
