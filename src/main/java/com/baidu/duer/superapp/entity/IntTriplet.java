/*
 * Plain mutable holder for three int values, each set and read through its own final setter and
 * getter, with all three starting at zero.
 */
package com.baidu.duer.superapp.entity;

public final class IntTriplet {

    private int first;
    private int second;
    private int third;

    public final void setThird(int third) {
        this.third = third;
    }

    public final void setFirst(int first) {
        this.first = first;
    }

    public final void setSecond(int second) {
        this.second = second;
    }

    public final int getFirst() {
        return first;
    }

    public final int getSecond() {
        return second;
    }

    public final int getThird() {
        return third;
    }
}
