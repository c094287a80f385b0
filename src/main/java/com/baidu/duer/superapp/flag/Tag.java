/*
 * Empty interface that declares no methods and can serve only as a type marker.
 */
package com.baidu.duer.superapp.flag;

public interface Tag {
}
