/*
 * Empty interface, the callback type of six IqiyiBridge load methods.
 */
package com.baidu.duer.superapp.core.iqiyi;

public interface ResponseCallback {

}
