/*
 * Declares a deprecated interface with one method that takes an int position.
 */
package com.youth.banner.f;

@Deprecated
public interface a_2 {
    void a(int position);
}
