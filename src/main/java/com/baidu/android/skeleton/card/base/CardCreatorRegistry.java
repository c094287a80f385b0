/*
 * Process-wide singleton that holds card creator providers and asks them, in registration order,
 * for a creator for a view type or for a parsed row payload. Negative type ids skip the providers
 * and get a DynamicItemCreator.
 */
package com.baidu.android.skeleton.card.base;

import com.baidu.android.skeleton.card.creator.DynamicItemCreator;

import java.util.ArrayList;

public class CardCreatorRegistry {

    /**
     * The field is volatile and getInstance locks twice, so one instance is created and published
     * across threads.
     */
    private static volatile CardCreatorRegistry instance;

    private CardCreatorRegistry() {
    }

    public static CardCreatorRegistry getInstance() {
        if (instance == null) {
            synchronized (CardCreatorRegistry.class) {
                if (instance == null) {
                    instance = new CardCreatorRegistry();
                }
            }
        }
        return instance;
    }

    private ArrayList<CardCreatorProvider> mProviders = new ArrayList<>();

    /**
     * Returns the first non-null creator, or null when no provider knows the type id; the adapter
     * replaces null with EmptyCardCreator.
     */
    public BaseCardCreator findCreator(int typeId) {
        BaseCardCreator creator = null;

        if (typeId < 0) {
            creator = new DynamicItemCreator();
        } else {
            for (CardCreatorProvider provider : mProviders) {
                creator = provider.createCardCreator(typeId);
                if (creator == null) {
                    continue;
                } else {
                    return creator;
                }
            }
        }
        return creator;
    }

    public void register(CardCreatorProvider provider) {
        if (provider != null) {
            mProviders.add(provider);
            // Recycling limits are applied as soon as a provider registers.
            provider.setRecycledViewLimits();
        }
    }

    public BaseItemData findItemData(String type, String typeId) {
        BaseItemData itemData = null;
        // The first provider that returns a non-null payload wins; the result is null when none
        // does.
        for (CardCreatorProvider provider : mProviders) {
            itemData = provider.parseItemData(type, typeId);
            if (itemData != null) {
                break;
            }
        }
        return itemData;
    }

}
