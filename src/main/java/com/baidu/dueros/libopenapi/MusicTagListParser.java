/*
 * Parses a music tag list response directly with a plain Gson, bypassing the builder's
 * deserializers. It wraps the result in an EntryResponseInter, and returns null for empty,
 * unparseable or null input.
 */
package com.baidu.dueros.libopenapi;

import android.text.TextUtils;

import com.baidu.dueros.libopenapi.bean.MusicTagList;
import com.google.gson.Gson;

public class MusicTagListParser extends BaseParser {

    public MusicTagListParser() {
        super(MusicTagList.class);
    }

    @Override
    public EntryResponseInter<MusicTagList> parse(String resultJson) {
        if (!TextUtils.isEmpty(resultJson)) {
            MusicTagList musicTagList = null;
            try {
                Gson gson = new Gson();
                musicTagList = gson.fromJson(resultJson, MusicTagList.class);
                if (musicTagList == null) {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
            EntryResponseInter<MusicTagList> entryResponseInter = new EntryResponseInter<>();
            entryResponseInter.setData(musicTagList);
            // Status takes (code, msg), so the list's getStatus value becomes the code and its
            // getCode value the message.
            entryResponseInter.setStatus(new Status(musicTagList.getStatus(), musicTagList.getCode()));
            return entryResponseInter;
        } else {
            return null;
        }
    }
}
