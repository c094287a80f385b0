/*
 * Empty class with no fields or methods, usable only as a type.
 */
package com.baidu.duer.superapp.empty;

public class EmptyHolder {
}
