package com.baidu.android.skeleton.card.base;

/**
 * Supplies creators and item data by type. Returning null lets the next registered provider
 * answer.
 */
public interface CardCreatorProvider {

    void init();

    BaseCardCreator createCreator(int typeId);

    void onRegistered();

    BaseItemData findItemData(String type, String typeId);
}
