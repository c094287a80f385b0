/*
 * Reads and writes a cached hint response string in preferences and parses it into groups of
 * hints. parseHints walks data.list. parseHintGroup reads each group's first resource payload list
 * and keeps only entries whose link is non-empty and whose tagTitle splits into exactly three
 * parts. A malformed structure makes parseHints return null rather than a partial result.
 */
package com.baidu.duer.superapp.trans.data;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.duer.superapp.utils.PrefsHelper;

import java.util.ArrayList;

public class HintParser {
    public static String readCache(Context context, String key ,String defaultValue){
        return PrefsHelper.getValue(context,key,defaultValue);
    }

    /**
     * Expects an object of the form {"data":{"list":[...]}}. Returns null when the list is missing
     * or empty, or when any exception is thrown, including one from a missing data object or a
     * list element that is not an object.
     */
    public static ArrayList<ArrayList<HintData>> parseHints(String cacheString) {
        try {
            JSONObject jsonObject = JSON.parseObject(cacheString);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            JSONArray listJSONArray = dataObject.getJSONArray("list");
            if (listJSONArray == null || listJSONArray.size() <= 0) {
                return null;
            }
            ArrayList<ArrayList<HintData>> responseList = new ArrayList();
            for (Object item : listJSONArray) {
                JSONObject listObject = (JSONObject) item;
                ArrayList<HintData> hintDatas = parseHintGroup(listObject);
                if (hintDatas != null) {
                    com.orhanobut.logger.Logger.t("HintParse").d("hintDatas size: "+hintDatas.size());
                }
                // Null groups are added too, so the outer list keeps one slot per list element and
                // callers must handle null entries.
                responseList.add(hintDatas);
            }
            com.orhanobut.logger.Logger.t("HintParse").d("responseList size: "+responseList.size());
            return responseList;
        } catch (Exception e) {
            e.printStackTrace();
            com.orhanobut.logger.Logger.t("HintParse").e("HintParse Exception: "+e.getMessage());
            return null;
        }
    }

    /**
     * Exceptions are not caught here, so when this is called from parseHints they abort the whole
     * parse. Only the first element of resources is read. Returns null for a missing or empty
     * resources or payload list, but returns an empty list when every entry is skipped.
     */
    public static ArrayList<HintData> parseHintGroup ( JSONObject jsonObject){
        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONArray resourcesJSONArray = dataObject.getJSONArray("resources");
                        if (resourcesJSONArray == null || resourcesJSONArray.size() <= 0){
                            return null;
                        }
                        JSONArray payloadlist = resourcesJSONArray
                                .getJSONObject(0)
                                .getJSONObject("payload")
                                .getJSONArray("list");
                        if (payloadlist == null || payloadlist.size() <= 0){
                            return null;
                        }
                        ArrayList<HintData> hintDatas = new ArrayList<>();
                        for (Object item : payloadlist) {
                            JSONObject listObject = (JSONObject) item;
                            String id = listObject.getString("id");
                            String link = listObject.getString("link");
                            // Strip the "xiaoduapp://" scheme prefix
                            if ( !TextUtils.isEmpty(link) && link.startsWith("xiaoduapp://")) {
                                link = link.substring(12);
                            }
                            String title = listObject.getString("tagTitle");
                            com.orhanobut.logger.Logger.t("HintParse").d("id: "+id+ " tagTitle: "+title+ " link: "+link);
                            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(link)) {
                                continue;
                            }
                            // tagTitle is expected as "title#from#to"
                            String[] splits = title.split("#");
                            // String.split drops trailing empty parts, so "Hi#en#" yields two
                            // parts and is skipped, and so is "a#b#c#d" with four. "Hi#en#zh"
                            // gives title Hi, from en and to zh.
                            if (splits.length != 3) {
                                continue;
                            }
                            HintData hintData = new HintData();
                            hintData.setTitle(splits[0]);
                            hintData.setFrom(splits[1]);
                            hintData.setTo(splits[2]);
                            hintData.setId(id);
                            hintData.setUrl(link);

                            hintDatas.add(hintData);
                        }
                        return hintDatas;
    }

    public static void writeCache(Context context, String key ,String value){
        PrefsHelper.putValue(context,key,value);
    }
}
