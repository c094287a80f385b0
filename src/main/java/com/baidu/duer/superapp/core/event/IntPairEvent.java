/*
 * Carries two public int values, first and second, set together.
 */
package com.baidu.duer.superapp.core.event;

public class IntPairEvent {
    public int first;
    public int second;


    public IntPairEvent(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
