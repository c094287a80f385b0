/*
 * Empty marker interface, and TokenConsumer accepts any implementation of it.
 */
package com.baidu.duer.superapp.token;

public interface Token {
}
