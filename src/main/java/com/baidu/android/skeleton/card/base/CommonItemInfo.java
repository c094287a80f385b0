/*
 * Serializable row record used by the adapter: a card id, the integer type id used as the view
 * type, the type string and the payload. It also tracks whether the row has been shown; the view
 * holder clears this on first attach and resetState sets it again.
 */
package com.baidu.android.skeleton.card.base;

import java.io.Serializable;

public class CommonItemInfo implements Serializable {

    private String mId; //卡片的id
    private int mTypeId;//卡片类型的id
    private String mType; //具体卡片的类型
    private BaseItemData mData = null;

    /**
     * Starts true; setIsShowed clears it after the first attach.
     */
    private boolean mIsFirstShow = true;

    public String getId() {
        return mId;
    }

    public BaseItemData getItemData() {
        return mData;
    }

    public String getType() {
        return mType;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public boolean isFirstShow() {
        return mIsFirstShow;
    }

    public void resetState() {
        mIsFirstShow = true;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setIsShowed() {
        mIsFirstShow = false;
    }

    public void setItemData(BaseItemData data) {
        this.mData = data;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setTypeId(int typeId) {
        this.mTypeId = typeId;
    }
}
