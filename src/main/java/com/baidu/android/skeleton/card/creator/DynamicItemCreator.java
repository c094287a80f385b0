/*
 * Renders a card whose view tree comes from a parsed layout component carried in the item's data.
 * The inflated root is kept on create. On the first bind the component's view is built and added
 * to that root, and every bind, including the first, then rebinds that same view.
 */
package com.baidu.android.skeleton.card.creator;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.android.skeleton.ContainerLayouts;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;

/**
 * @ClassName DynamicItemCreator
 */
@Keep
public class DynamicItemCreator extends BaseCardCreator {

    private CommonItemInfo mCommonItemInfo;
    private ViewGroup mRootView;
    private DynamicItemInfo mDynamicItemInfo;
    private ConstraintLayout mConstraintLayout;

    @Override
    protected int layout() {
        return ContainerLayouts.dynamic_item_layout;
    }

    @Override
    protected void onCreateView(View itemView) {
        mRootView = (ViewGroup) itemView;
    }

    @Override
    protected void onBindView(CommonItemInfo itemInfo, int position) {
        mCommonItemInfo = itemInfo;
        // The cast requires the item's data to be a DynamicItemInfo, such as one built by its
        // parseFromJson.
        mDynamicItemInfo = (DynamicItemInfo) itemInfo.getItemData();
        // Only the first bind creates and attaches the view, so a recycled holder keeps the layout
        // built from the first item it received and later binds only rebind it.
        if (mConstraintLayout == null) {
            mConstraintLayout = mDynamicItemInfo.mLayout.createView(getContext());
            mRootView.addView(mConstraintLayout, mDynamicItemInfo.mLayout.generateLayoutParams());
        }
        mDynamicItemInfo.mLayout.bindView(getContext(), mConstraintLayout, null);
    }

    @Override
    protected int typeId() {
        // Reads the item stored by onBindView, so it depends on a bind having run first.
        return mCommonItemInfo.getTypeId();
    }

}
