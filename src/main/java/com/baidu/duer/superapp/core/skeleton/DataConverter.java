/*
 * Turns a JSON card response into the list of CommonItemInfo cards that a skeleton list shows.
 * parseCards finds where the resources live (data.pages, data.list, data.resources or
 * payload.resources). parseModules walks module arrays and passes each module's resources to
 * parseResources. parseResources builds each card by joining the resource header's namespace and
 * name into a type string, which Skeleton turns into item data. Item data of type
 * BaseItemDataWithAttr receives the module it came from, so a card can read its module id and
 * attributes.
 */
package com.baidu.duer.superapp.core.skeleton;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CommonItemInfo;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataConverter {

    /**
     * Returns an empty list for null or empty input. Only the first matching source is read: data
     * wins over payload, and within data a pages array wins over list, which wins over resources.
     * Any exception is logged, and the cards added before it are returned.
     */
    public static List<CommonItemInfo> parseCards(String jsonData) {
        List<CommonItemInfo> cards = new ArrayList<>();
        if (TextUtils.isEmpty(jsonData)) {
            return cards;
        }

        try {
            JSONObject rootObject = new JSONObject(jsonData);
            JSONObject dataObject = rootObject.optJSONObject("data");
            JSONObject payloadObject = rootObject.optJSONObject("payload");

            if (dataObject != null) {
                JSONArray pageArray = dataObject.optJSONArray("pages");
                if (pageArray != null) {
                    for (int i = 0; i < pageArray.length(); i++) {
                        JSONObject pageObject = pageArray.optJSONObject(i);
                        String type = pageObject.optString("type");
                        // Pages of any type other than LIST and XIAODUQQ_MUSIC_SWITCH add no
                        // cards.
                        if ("LIST".equals(type)) {
                            JSONArray moduleArray = pageObject.optJSONArray("moduleList");
                            cards.addAll(parseModules(moduleArray));
                        } else if ("XIAODUQQ_MUSIC_SWITCH".equals(type)) {
                            JSONArray moduleArray = pageObject.optJSONArray("moduleList");
                            for (int j = 0; j < moduleArray.length(); j++) {
                                JSONObject moduleObj = moduleArray.optJSONObject(j);
                                JSONObject moduleDataObj = moduleObj.optJSONObject("data");
                                // fastjson maps the whole module object, so only its id and attrs
                                // keys fill the Module.
                                BaseItemDataWithAttr.Module moduleInfo = JSON.parseObject(moduleObj.toString(), BaseItemDataWithAttr.Module.class);

                                JSONArray resourcesArray = moduleDataObj.optJSONArray("resources");
                                for (int k = 0; k < resourcesArray.length(); k++) {
                                    JSONObject resourcesObj = resourcesArray.optJSONObject(k);
                                    JSONObject headerObj = resourcesObj.optJSONObject("header");
                                    if (headerObj == null) continue;

                                    String dialog = headerObj.optString("namespace") + "." + headerObj.optString("name");
                                    // The module's attrs.name renames two headers. For example,
                                    // operation.RenderSixSquare becomes xiaodu.music when the name
                                    // is xiaodu and qplay.music for any other name. Other dialogs
                                    // keep the joined form.
                                    if ("ai.dueros.resource.audio_music.RenderMusicDailyRecommend".equals(dialog)) {
                                        //xiaodu
                                        if ("xiaodu".equals(moduleInfo.attrs.name)) {
                                            dialog = "xiaodu_music.recommend";
                                        } else {
                                            //qq
                                            dialog = "qq_music.recommend";
                                        }
                                    } else if ("operation.RenderSixSquare".equals(dialog)) {
                                        if ("xiaodu".equals(moduleInfo.attrs.name)) {
                                            dialog = "xiaodu.music";
                                        } else {
                                            dialog = "qplay.music";
                                        }
                                    }
                                    String payload = resourcesObj.optString("payload");
                                    // A null result drops this resource, because the card built
                                    // below is only added for non-null item data.
                                    BaseItemData itemData = Skeleton.getInstance().parseItemFromJson(dialog, payload);
                                    CommonItemInfo cardInfo = new CommonItemInfo();
                                    if (itemData != null) {
                                        if (itemData instanceof BaseItemDataWithAttr) {
                                            ((BaseItemDataWithAttr) itemData).module = moduleInfo;
                                        }

                                        cardInfo.setType(dialog);
                                        cardInfo.setTypeId(itemData.mTypeId);
                                        cardInfo.setItemData(itemData);
                                        cards.add(cardInfo);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Without pages, a list of modules is tried, then a bare resources array,
                    // which has no module to attach.
                    JSONArray moduleArray = dataObject.optJSONArray("list");
                    if (moduleArray != null) {
                        cards.addAll(parseModules(moduleArray));
                    } else {
                        JSONArray resourcesArray = dataObject.optJSONArray("resources");
                        if (resourcesArray != null) {
                            cards.addAll(parseResources(resourcesArray, null));
                        }
                    }
                }
            } else if (payloadObject != null) {
                // Only reached when data is absent; these resources carry no module either.
                JSONArray resourcesArray = payloadObject.optJSONArray("resources");
                if (resourcesArray != null) {
                    cards.addAll(parseResources(resourcesArray, null));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.t("DataConverter").e(e.toString());
        }
        return cards;
    }

    /**
     * Each element must have a data object with a resources array. Every card from one module
     * shares the same parsed Module instance.
     */
    private static List<CommonItemInfo> parseModules(JSONArray moduleArray) throws JSONException {
        List<CommonItemInfo> cards = new ArrayList<>();
        for (int i = 0; i < moduleArray.length(); i++) {
            JSONObject moduleObject = moduleArray.optJSONObject(i);
            JSONObject moduleDataObject = moduleObject.optJSONObject("data");
            BaseItemDataWithAttr.Module moduleInfo = JSON.parseObject(moduleObject.toString(), BaseItemDataWithAttr.Module.class);
            cards.addAll(parseResources(moduleDataObject.optJSONArray("resources"), moduleInfo));
        }
        return cards;
    }

    /**
     * moduleInfo is null for top-level resources, and it is attached to every card whose item data
     * is a BaseItemDataWithAttr. Resources without a header are skipped. One resource can yield
     * zero, one or several cards, kept in array order.
     */
    public static List<CommonItemInfo> parseResources(
            JSONArray resourcesArray, BaseItemDataWithAttr.Module moduleInfo) throws JSONException {
        List<CommonItemInfo> cards = new ArrayList<>();
        for (int i = 0; i < resourcesArray.length(); i++) {
            // Set by branches that add their own cards, so the common add at the end does not add
            // a second one.
            boolean shouldSkipAdd = false;
            JSONObject resourceObject = resourcesArray.optJSONObject(i);
            JSONObject headerObj = resourceObject.optJSONObject("header");
            if (headerObj == null) continue;

            String dialog = headerObj.optString("namespace") + "." + headerObj.optString("name");
            BaseItemData itemData = null;
            // Native render resources are typed by their template. For example, a templateName of
            // banner gives ai.dueros.resource.homecard.RenderNative.banner, parsed from the whole
            // payload object. A missing payload, cardItem or templateName leaves itemData null, so
            // no card is added.
            if ("ai.dueros.resource.homecard.RenderNative".equals(dialog) ||
                    "ai.dueros.resource.guidance.RenderNative".equals(dialog)) {
                JSONObject payloadObj = resourceObject.optJSONObject("payload");
                if (payloadObj != null) {
                    JSONObject cardItemObj = payloadObj.optJSONObject("cardItem");
                    if (cardItemObj != null) {
                        String templateName = cardItemObj.optString("templateName");
                        if (!TextUtils.isEmpty(templateName)) {
                            dialog += "." + templateName;
                            itemData = Skeleton.getInstance().parseItemFromJson(dialog, payloadObj.toString());
                        } else {
                            itemData = null;
                        }
                    } else {
                        itemData = null;
                    }
                } else {
                    itemData = null;
                }
            } else if ("operation.RenderKingKongCategory".equals(dialog)) {
                // each category becomes its own card, so the shared add below is skipped
                shouldSkipAdd = true;
                JSONObject payloadObj = resourceObject.optJSONObject("payload");
                if (payloadObj != null) {
                    JSONArray categoryList = payloadObj.optJSONArray("categoryList");
                    if (categoryList != null && categoryList.length() != 0) {
                        for (int j = 0; j < categoryList.length(); j++) {
                            // Each category element is parsed on its own under the same dialog, so
                            // a categoryList of three entries yields up to three cards with the
                            // same type and module.
                            String payload = categoryList.opt(j).toString();
                            itemData = Skeleton.getInstance().parseItemFromJson(dialog, payload);
                            CommonItemInfo cardInfo = new CommonItemInfo();
                            if (itemData != null) {
                                if (itemData instanceof BaseItemDataWithAttr) {
                                    ((BaseItemDataWithAttr) itemData).module = moduleInfo;
                                }
                                cardInfo.setType(dialog);
                                cardInfo.setTypeId(itemData.mTypeId);
                                cardInfo.setItemData(itemData);
                                cards.add(cardInfo);
                            }
                        }
                    }
                }

            } else if ("operation.RenderBaiduFeed".equals(dialog)) {
                //添加feed header
                BaseItemData headerItemData = Skeleton.getInstance().parseItemFromJson("operation.RenderBaiduFeedHeader", null);
                CommonItemInfo cardInfo = new CommonItemInfo();
                // The header card is parsed with no payload and gets no module. It is added before
                // the feed card, so the feed follows its header in the list.
                if (headerItemData != null) {
                    cardInfo.setType("operation.RenderBaiduFeedHeader");
                    cardInfo.setTypeId(headerItemData.mTypeId);
                    cardInfo.setItemData(headerItemData);
                    cards.add(cardInfo);
                }

                String payload = resourceObject.optString("payload");
                itemData = Skeleton.getInstance().parseItemFromJson(dialog, payload);
            } else if ("ai.dueros.resource.appserver_search.SearchSug".equals(dialog)) {
                //搜索联想词
                JSONObject payloadObject = resourceObject.optJSONObject("payload");
                // The module's attrs.name is written into the payload as currentQuery before
                // parsing; with no module the payload is passed unchanged. The put also changes
                // the JSONObject held inside resourcesArray.
                String currentQuery = moduleInfo != null ? moduleInfo.attrs.name : null;
                if (currentQuery != null) {
                    payloadObject.put("currentQuery", currentQuery);
                }
                itemData = Skeleton.getInstance().parseItemFromJson(dialog, payloadObject.toString());
            } else {
                // optString gives an empty string when payload is absent, and an object payload is
                // passed as its JSON text.
                String payload = resourceObject.optString("payload");
                itemData = Skeleton.getInstance().parseItemFromJson(dialog, payload);
            }

            // Runs for every branch except the category one. The card's type is the final dialog,
            // and its typeId comes from the parsed item data.
            if (!shouldSkipAdd) {
                CommonItemInfo cardInfo = new CommonItemInfo();
                if (itemData != null) {
                    if (itemData instanceof BaseItemDataWithAttr) {
                        ((BaseItemDataWithAttr) itemData).module = moduleInfo;
                    }
                    cardInfo.setType(dialog);
                    cardInfo.setTypeId(itemData.mTypeId);
                    cardInfo.setItemData(itemData);
                    cards.add(cardInfo);
                }
            }

        }
        return cards;
    }

}
