/*
 * Carries one public label string, set at construction and writable later.
 */
package com.baidu.duer.superapp.core.event;

public class LabelEvent {
    public String label;

    public LabelEvent(String label) {
        this.label = label;
    }
}
