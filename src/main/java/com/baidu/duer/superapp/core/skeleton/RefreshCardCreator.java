/*
 * Base card creator whose binding of the card at position 0 adds or removes first-position
 * dividers, both on the adapter's container and on its fragment, according to isRefreshEnabled.
 * Subclasses override isRefreshEnabled (true by default) and the divider values. Binding at any
 * other position does nothing here.
 */
package com.baidu.duer.superapp.core.skeleton;

import androidx.fragment.app.Fragment;

import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.container.ListContainer;
import com.baidu.duer.superapp.core.container.CommonListContainer;
import com.baidu.duer.superapp.core.fragment.card.CommonCardListFragment;
import com.baidu.duer.superapp.core.fragment.card.CommonCardListFragment2;

import org.jetbrains.annotations.Nullable;

public abstract class RefreshCardCreator extends BaseCardCreator {
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public int dividerAtFirstPositionVertical() {
        return 0;
    }

    @Override
    public int dividerAtLastPositionVertical() {
        return 0;
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected void onBindView(@Nullable CommonItemInfo itemInfo, int position) {
        // Only the card at position 0 toggles the dividers, so their state follows whichever
        // creator binds that position last.
        if (position == 0) {
            if (isRefreshEnabled()) {
                ListContainer container = getAdapter().getContainer();
                // Containers that are not CommonListContainer are left untouched.
                if (container instanceof CommonListContainer) {
                    ((CommonListContainer) container).addFirstPositionDivider();
                }
                Fragment fragment = getAdapter().getFragment();
                if (fragment instanceof CommonCardListFragment) {
                    ((CommonCardListFragment) fragment).addDivider();
                }
                // The fragment is read again and checked separately, so each matching fragment
                // class gets its own addDivider call.
                fragment = getAdapter().getFragment();
                if (fragment instanceof CommonCardListFragment2) {
                    ((CommonCardListFragment2) fragment).addDivider();
                }
            } else {
                // Same steps as the refresh case, but undoing them: the container and fragment
                // dividers are removed.
                ListContainer container = getAdapter().getContainer();
                if (container instanceof CommonListContainer) {
                    ((CommonListContainer) container).removeFirstPositionDivider();
                }
                Fragment fragment = getAdapter().getFragment();
                if (fragment instanceof CommonCardListFragment) {
                    ((CommonCardListFragment) fragment).removeDivider();
                }
                if (fragment instanceof CommonCardListFragment2) {
                    ((CommonCardListFragment2) fragment).removeDivider();
                }
            }
        }
    }
}
