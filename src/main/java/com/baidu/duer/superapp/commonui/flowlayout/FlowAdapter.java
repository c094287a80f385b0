/*
 * Empty generic type with no members, taken by the setAdapter methods of FlowLayout.
 */
package com.baidu.duer.superapp.commonui.flowlayout;

public abstract class FlowAdapter<T> {
}
