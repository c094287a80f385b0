package com.baidu.duer.superapp.flag;

/**
 * Declares no methods, so any class can implement it with no code.
 */
public interface Selector {

}
