/*
 * Mutable holder for one public label string, which stays null until assigned.
 */
package com.baidu.duer.superapp.screen;

public class LabelHolder {
    public String label;
}
