/*
 * Empty interface, the callback type taken by IqiyiBridge.loadAlbum.
 */
package com.baidu.duer.superapp.core.iqiyi;

public interface ErrorCallback {

}
