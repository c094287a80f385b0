/*
 * View holder that owns one card creator and forwards the adapter's lifecycle calls to it. The
 * constructor makes the creator inflate the card view before the holder exists. The holder stores
 * the row it last bound, so attach can fire the first-show callback once per row. The divider
 * getters pass the creator's values on to decoration code.
 */
package com.baidu.android.skeleton.card.base;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private BaseCardCreator mCreator;

    private CommonItemInfo mItemInfo;

    BaseViewHolder(Context context, LayoutInflater inflater, BaseCardCreator creator,
                   ViewGroup parent, RecyclerView recyclerView, BaseListAdapter baseListAdapter) {

        // super needs the inflated view, so createView runs before mCreator is assigned.
        super(creator.createView(context, inflater, parent, recyclerView, baseListAdapter));
        mCreator = creator;
    }

    public int getFirstPositionDivider() {
        return mCreator.dividerAtFirstPositionVertical();
    }

    public int getLastPositionDivider() {
        return mCreator.dividerAtLastPositionVertical();
    }

    public SparseIntArray getDifferentTypeDividers() {
        return mCreator.dividerInDifferentTypeCardVerticalInternal();
    }

    public int getSameTypeDivider() {
        return mCreator.dividerInSameTypeCardVertical();
    }

    public int getAnyCardDivider() {
        return mCreator.dividerWithAnyCardExcludeSelfVertical();
    }

    public SparseIntArray getNextCardDividers() {
        return mCreator.dividerWithNextCardVerticalInternal();
    }

    void bind(Context context, CommonItemInfo itemInfo, int position,
              RecyclerView recyclerView, BaseListAdapter baseListAdapter) {
        // The list and adapter are rewritten on every bind and attach, so the creator refers to
        // the ones now using this holder rather than those present at creation.
        mCreator.mRecyclerView = recyclerView;
        mCreator.mBaseListAdapter = baseListAdapter;
        mItemInfo = itemInfo;
        mCreator.bindView(itemInfo, position);
    }

    void destroy() {
        mCreator.onDestroy();
    }

    void pause() {
        mCreator.pause();
    }

    void resume() {
        mCreator.resume();
    }

    void stop() {
        mCreator.stop();
    }

    void attach(Context context, RecyclerView recyclerView, BaseListAdapter baseListAdapter) {
        mCreator.mRecyclerView = recyclerView;
        mCreator.mBaseListAdapter = baseListAdapter;
        // The flag lives on the row data, so onFirstViewAttachedToWindow fires once per row until
        // resetState, however many holders show that row.
        if (mItemInfo.isFirstShow()) {
            mItemInfo.setIsShowed();
            mCreator.onFirstViewAttachedToWindow();
        }
        mCreator.onAttached();
    }

    void detach() {
        mCreator.onDetached();
    }

    void recycle() {
        mCreator.onViewRecycled();
    }

    public int getTypeId() {
        return mCreator.typeId();
    }
}
