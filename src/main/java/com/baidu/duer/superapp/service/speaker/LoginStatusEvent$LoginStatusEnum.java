/*
 * Fixed set of login status constants, including dialog and guide states.
 */
package com.baidu.duer.superapp.service.speaker;

public enum LoginStatusEvent$LoginStatusEnum {
    LOGINED,
    UNLOGINED,
    SHOW_DIALOG,
    SHOW_GUIDE,
    LOGIN_SUCCESSFUL,
}
