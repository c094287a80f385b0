/*
 * Contract for a module that gives CardCreatorRegistry card creators, recycling limits and row
 * payload parsing.
 */
package com.baidu.android.skeleton.card.base;

public interface CardCreatorProvider {

    void register();

    BaseCardCreator createCardCreator(int typeId);

    void setRecycledViewLimits();

    BaseItemData parseItemData(String type, String typeId);
}
