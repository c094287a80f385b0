package com.baidu.duer.superapp.service.user;

/**
 * The signed-in user's profile, as delivered to IUserInfoListener.
 */
public class UserInfo {
}
