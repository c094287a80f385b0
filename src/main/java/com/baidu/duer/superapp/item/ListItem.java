/*
 * Immutable row model whose title, subtitle and enabled flag are fixed once the constructor runs.
 */
package com.baidu.duer.superapp.item;

public class ListItem {
    public final String title;
    public final String subtitle;
    public final boolean enabled;

    public ListItem(String title, String subtitle, boolean enabled) {
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
    }
}
