/*
 * Empty class with no fields or methods.
 */
package com.baidu.duer.superapp.placeholder;

public class Placeholder {
}
