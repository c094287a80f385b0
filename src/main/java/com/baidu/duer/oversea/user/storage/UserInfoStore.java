/*
 * Stores the session record and the profile as JSON strings in preferences under fixed keys, and
 * removes them, together with two address keys, on sign-out. Both readers return null when their
 * key is missing or empty, without attempting a parse.
 */
package com.baidu.duer.oversea.user.storage;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.service.user.BaiduUserInfo;
import com.baidu.duer.superapp.service.user.DumiUserInfo;
import com.baidu.duer.superapp.utils.PrefsHelper;

public class UserInfoStore {

    public static DumiUserInfo getDumiUserInfo(Context context) {
        // The empty default turns a missing key into "", which the check below turns into null.
        String userInfoStr = PrefsHelper.getValue(context, "key_dumi_user_info", "");
        DumiUserInfo userInfo = null;
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfo = JSON.parseObject(userInfoStr, DumiUserInfo.class);
        }
        return userInfo;
    }

    /**
     * 清理userInfo缓存
     */
    public static void clearUserInfo(Context context) {
        // After this, both getUserInfo and getDumiUserInfo return null until something is saved
        // again.
        PrefsHelper.removeKey(context, "user_info");
        PrefsHelper.removeKey(context, "key_map_home_addr");
        PrefsHelper.removeKey(context, "key_map_company_addr");
        PrefsHelper.removeKey(context, "key_dumi_user_info");
    }

    public static void saveDumiUserInfo(Context context, DumiUserInfo userInfo) {
        String userInfoStr = JSON.toJSONString(userInfo);
        PrefsHelper.putValue(context, "key_dumi_user_info", userInfoStr);
    }

    /**
     * The signed-in account's session, under the key clearUserInfo removes.
     */
    public static BaiduUserInfo getUserInfo(Context context) {
        String userInfoStr = PrefsHelper.getValue(context, "user_info", "");
        return TextUtils.isEmpty(userInfoStr) ? null : JSON.parseObject(userInfoStr, BaiduUserInfo.class);
    }

    public static void saveUserInfo(Context context, BaiduUserInfo userInfo) {
        // Overwrites any earlier record under the same key, which getUserInfo reads.
        PrefsHelper.putValue(context, "user_info", JSON.toJSONString(userInfo));
    }
}
