/*
 * Card creator base that turns off the refresh divider handling and returns the fixed divider
 * values 11, 12, 13 and 13 instead of the parent's 0 and Integer.MAX_VALUE.
 */
package com.baidu.duer.superapp.core.skeleton;

public abstract class NoRefreshCardCreator extends RefreshCardCreator {
    @Override
    public boolean isRefreshEnabled() {
        // With this false, the parent's onBindView removes the first-position dividers instead of
        // adding them.
        return false;
    }

    @Override
    public int dividerAtFirstPositionVertical() {
        return 11;
    }

    @Override
    public int dividerAtLastPositionVertical() {
        return 12;
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        return 13;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return 13;
    }

}
