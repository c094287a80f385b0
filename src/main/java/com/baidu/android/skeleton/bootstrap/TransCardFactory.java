/*
 * Supplies models and creators for two history cards. parseItemData parses either type string into
 * a TransHistoryDetailInfo and tags it 4104 or 4109. createCardCreator maps those ids to
 * TransHistoryItemCard and TransHistoryDetailItemCard, and setRecycledViewLimits gives each id a
 * limit of one recycled view. register hands the provider to the shared Skeleton instance.
 */
package com.baidu.android.skeleton.bootstrap;

import com.baidu.android.skeleton.JsonStringAdapter;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardCreatorProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.trans.card.entity.TransHistoryDetailInfo;
import com.baidu.duer.superapp.trans.history.TransHistoryDetailItemCard;
import com.baidu.duer.superapp.trans.history.TransHistoryItemCard;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

public class TransCardFactory implements CardCreatorProvider {
    /**
     * Builds a new Gson per parse, with null-safe string handling and Long-or-Double numbers.
     */
    private Gson buildGson() {
        return new GsonBuilder()
                .registerTypeAdapter(String.class, new JsonStringAdapter().nullSafe())
                .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .create();
    }

    @Override
    public void register() {
        Skeleton.getInstance().injectCardFactory(this);
    }

    @Override
    public BaseCardCreator createCardCreator(int cardType) {
        // A new creator is built on each call; unknown ids return null.
        switch (cardType) {
            case 4104:
                return new TransHistoryItemCard();

            case 4109:
                return new TransHistoryDetailItemCard();
            default:
                return null;
        }

    }

    @Override
    public void setRecycledViewLimits() {
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4104, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4109, 1);

    }

    @Override
    public BaseItemData parseItemData(String type, String data) {
        BaseItemData cardInfo = null;

        // Both cases share one model class and one pipeline: parse, default on null, validate,
        // postProcess, then set the id. trans.history_item and trans.history_detail_item differ
        // only in the id they leave, which decides the card that draws them.
        switch (type) {
            case "trans.history_item": {
                cardInfo = buildGson().fromJson(data, TransHistoryDetailInfo.class);
                if (cardInfo == null) {
                    cardInfo = new TransHistoryDetailInfo();
                    if (cardInfo.isInvalid()){
                        return null;
                    }
                }

                if (cardInfo.isInvalid()){
                    return null;
                }
                cardInfo.postProcess();
                // The id is set after postProcess, so 4104 is the final value whatever postProcess
                // did.
                cardInfo.mTypeId = 4104;

            }
            break;
            case "trans.history_detail_item": {
                cardInfo = buildGson().fromJson(data, TransHistoryDetailInfo.class);
                if (cardInfo == null) {
                    cardInfo = new TransHistoryDetailInfo();
                    if (cardInfo.isInvalid()){
                        return null;
                    }
                }

                if (cardInfo.isInvalid()){
                    return null;
                }
                cardInfo.postProcess();
                cardInfo.mTypeId = 4109;

            }
            break;
            // Unknown types return null, and no model class is tried.
            default:
                cardInfo = null;
        }

        return cardInfo;
    }
}
