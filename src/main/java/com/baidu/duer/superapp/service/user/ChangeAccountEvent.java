/*
 * Login event adding nothing; the implicit constructor leaves code 0 and message null.
 */
package com.baidu.duer.superapp.service.user;

public class ChangeAccountEvent extends BaseLoginEvent {
}
