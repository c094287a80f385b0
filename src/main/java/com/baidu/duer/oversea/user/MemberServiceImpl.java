package com.baidu.duer.oversea.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.service.member.MemberService;

/**
 * The family-circle members the web page reports (BaseWebFragment's sendData: type 12 added, type 11
 * removed, with the circle id and the member's profile id), kept on the phone as records. The membership
 * the page asks about (hasAdminAuth -> CommonWebActivity.isReady -> isVip) is a paid one, which nothing
 * in the app buys or learns of: isVip answers not a member.
 */
public class MemberServiceImpl implements MemberService {

    private static SharedPreferences members() {
        return BaseApplication.appContext.getSharedPreferences("member_service", Context.MODE_PRIVATE);
    }

    @Override
    public void addMember(Long memberCard, String token) {
        if (memberCard != null && token != null) {
            members().edit().putLong(token, memberCard).apply();
        }
    }

    @Override
    public void removeMember(Long time, String token) {
        if (time != null && token != null && members().getLong(token, 0) == time) {
            members().edit().remove(token).apply();
        }
    }

    @Override
    public boolean isVip() {
        return false;
    }
}
