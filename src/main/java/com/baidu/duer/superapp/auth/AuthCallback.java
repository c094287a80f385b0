/*
 * Empty marker type that AuthRequester.requestAuth takes as its final parameter.
 */
package com.baidu.duer.superapp.auth;

public interface AuthCallback {
}
