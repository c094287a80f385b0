/*
 * Holds the parsed response of a token refresh: a status, a message and the new access token data.
 */
package com.baidu.duer.superapp.dcs.framework.oauth.message;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class RefreshTokenInfo {

    public String msg;
    public RefreshTokenData data;
    public int status;

    @Keep
    public static class RefreshTokenData {
        /**
         * JSONField binds the snake_case JSON keys to these camelCase fields; the expiry stays a
         * String as sent.
         */
        @JSONField(name = "access_token")
        public String accessToken;//access_token	字符串	认证授权后所获取到的access token，
        @JSONField(name = "expires_in")
        public String expireIn;//expires_in	该access token的有效期，以秒为单位。
        public String scope;//scope	字符串	本次access token所覆盖到的权限范围
    }

}
