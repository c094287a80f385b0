/*
 * Empty interface, the callback type taken by IqiyiBridge.loadPoster.
 */
package com.baidu.duer.superapp.core.iqiyi;

public interface ProgressCallback {

}
