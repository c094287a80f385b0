/*
 * Card for one translation in a history detail list: onCreateView caches the two text views, then
 * each onBindView fills them with the source and translated text of the bound
 * TransHistoryDetailInfo.
 */
package com.baidu.duer.superapp.trans.history;

import android.view.View;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.skeleton.RefreshCardCreator;
import com.baidu.duer.superapp.trans.TransLayouts;
import com.baidu.duer.superapp.trans.TransViewIds;
import com.baidu.duer.superapp.trans.card.entity.TransHistoryDetailInfo;

public class TransHistoryDetailItemCard extends RefreshCardCreator {
    private TextView fromText;
    private TextView toText;
    private TransHistoryDetailInfo detailInfo;

    @Override
    protected int layout() {
        return TransLayouts.trans_history_detail_item;
    }

    @Override
    protected void onBindView(CommonItemInfo info, int position) {
        // The item data must be a TransHistoryDetailInfo; any other type fails this cast.
        detailInfo = (TransHistoryDetailInfo) info.getItemData();
        fromText.setText(detailInfo.mTransData.getTransFrom());
        toText.setText(detailInfo.mTransData.getTransTo());
    }

    @Override
    protected void onCreateView(View view) {
        fromText = view.findViewById(TransViewIds.trans_history_detail_item_from);
        toText = view.findViewById(TransViewIds.trans_history_detail_item_to);
    }

    @Override
    protected int typeId() {
        // Type id 4109 differs from TransHistoryItemCard's 4104, keeping the two card kinds apart.
        return 4109;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return 2;
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        return 8;
    }
}
