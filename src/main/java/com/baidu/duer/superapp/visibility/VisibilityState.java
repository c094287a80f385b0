package com.baidu.duer.superapp.visibility;

/**
 * Final class; visible is set only through the constructor.
 */
public final class VisibilityState {
    private boolean visible;

    public VisibilityState(boolean visible) {
        this.visible = visible;
    }
}
