/*
 * Declares an interface with one method a taking an int position; unlike a_2 beside it, it is not
 * deprecated.
 */
package com.youth.banner.f;

public interface b_2 {
    void a(int position);
}
