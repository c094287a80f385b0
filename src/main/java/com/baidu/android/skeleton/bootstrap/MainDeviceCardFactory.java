/*
 * Handles a single card type. parseItemData turns device.my_device_state JSON into a
 * MainDeviceCardInfo tagged 4006, and createCardCreator maps 4006 to MainDeviceCardCreator.
 * setRecycledViewLimits gives that id a limit of one recycled view in the shared pool.
 */
package com.baidu.android.skeleton.bootstrap;

import com.baidu.android.skeleton.JsonStringAdapter;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardCreatorProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.card.creator.MainDeviceCardCreator;
import com.baidu.duer.superapp.entity.MainDeviceCardInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

/**
 * 
 * 我的设备卡片
 * */
public class MainDeviceCardFactory implements CardCreatorProvider {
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
        // Each call for 4006 returns a new creator; every other id returns null.
        switch (cardType) {
            case 4006: return new MainDeviceCardCreator();
            default: return null;

        }

    }

    @Override
    public void setRecycledViewLimits() {
     GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4006, 1);
    }

    @Override
    public BaseItemData parseItemData(String type, String data) {
        MainDeviceCardInfo cardInfo = null;
        switch (type) {
            case "device.my_device_state": {
                cardInfo = buildGson().fromJson(data, MainDeviceCardInfo.class);
                // Null or blank data falls back to a default MainDeviceCardInfo, which is kept
                // only if isInvalid accepts it. The parsed or fallback model is then validated and
                // post-processed, and finally given id 4006, the one id createCardCreator accepts.
                if (cardInfo == null) {
                    cardInfo = new MainDeviceCardInfo();
                    if (cardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (cardInfo.isInvalid()) {
                    return null;
                }
                cardInfo.postProcess();
                cardInfo.mTypeId = 4006;
            }
            break;
            default: {
                // Any other type string produces no card.
                cardInfo = null;
            }
        }
        return cardInfo;
    }
}
