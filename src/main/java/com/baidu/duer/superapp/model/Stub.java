/*
 * Class with no state and only an explicit public no-argument constructor.
 */
package com.baidu.duer.superapp.model;

public class Stub {
    public Stub(){}
}
