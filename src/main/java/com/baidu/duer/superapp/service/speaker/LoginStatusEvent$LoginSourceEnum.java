/*
 * Fixed set of login source constants, numbered by declaration order.
 */
package com.baidu.duer.superapp.service.speaker;

public enum LoginStatusEvent$LoginSourceEnum {
    FULLSCREEN_HOME,
    FULLSCREEN_ACCOUNT,
    FAVORITE,
    CHANGE_ACCOUNT,
    WILL_EXPIRED,
    TAB_SHOW,
    OTHERS
}
