/*
 * Card item that wraps one TransData record for the history detail list.
 */
package com.baidu.duer.superapp.trans.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.trans.data.TransData;

public class TransHistoryDetailInfo extends BaseItemData {
    public TransData mTransData;

    @Override
    public boolean isInvalid() {
        // Never reports the item as invalid, whatever mTransData holds, including null.
        return false;
    }
}
