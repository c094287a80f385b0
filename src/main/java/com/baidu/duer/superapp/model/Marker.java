/*
 * Final class with no members beyond the implicit default constructor.
 */
package com.baidu.duer.superapp.model;

public final class Marker {

}
