/*
 * Fetcher that builds the whole list in one pass with no paging, either from items already held in
 * the list info or by parsing its JSON string on a background mission. Each JSON item is turned
 * into item data by the Skeleton parser, and the callback receives only the items that parsed.
 */
package com.baidu.duer.superapp.core.container;

import com.baidu.android.captain.Captain;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.android.skeleton.fetcher.FetchCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonListFetcher extends Fetcher {
    @Override
    public void fetch(final FetchCallback callback) {
        switch (getListContainer().getListInfo().getDataSource()) {
            case STRING:
                // Both handled sources mark the list as having no next page, so this one fetch is
                // the complete list.
                setHasNextPage(false);
                Captain.getInstance().newMissionFromRunnable(new Runnable() {
                    @Override
                    public void run() {
                        setIsFetching(true);
                        try {
                            JSONObject jsonObject = new JSONObject(getListContainer().getListInfo().getJsonString());
                            // Expects {"data":{"list":[...]}}; a missing data or list key throws
                            // JSONException, and the callback gets error 2 instead of items.
                            JSONArray array = jsonObject.getJSONObject("data").getJSONArray("list");
                            List<CommonItemInfo> resultList = new ArrayList<CommonItemInfo>(array.length());
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.getJSONObject(i);
                                String id = item.optString("id");
                                String type = item.optString("type");
                                // optString yields an empty string for absent keys, so an item
                                // with no type still reaches the parser.
                                String data = item.optString("data");
                                CommonItemInfo itemInfo = new CommonItemInfo();

                                BaseItemData itemData = Skeleton.getInstance().parseItemFromJson(type, data);
                                // Items the parser returns null for are dropped: with three
                                // entries where one returns null, two items are delivered.
                                if (itemData != null) {
                                    itemInfo.setId(id);
                                    itemInfo.setType(type);
                                    itemInfo.setTypeId(itemData.mTypeId);
                                    itemInfo.setItemData(itemData);
                                    resultList.add(itemInfo);
                                }
                            }
                            callback.onItemsLoaded(resultList);
                        } catch (JSONException e) {
                            callback.onError(2);
                        } finally {
                            // Cleared whether parsing succeeded or failed.
                            setIsFetching(false);
                        }
                    }
                }).start();
                break;
            case ENTITY:
                setHasNextPage(false);
                // Delivered synchronously on the caller's thread; the fetching flag is not touched
                // on this path.
                callback.onItemsLoaded(getListContainer().getListInfo().list);
                break;
            // Any other data source returns without calling the callback.
            default:
                break;
        }
    }
}
