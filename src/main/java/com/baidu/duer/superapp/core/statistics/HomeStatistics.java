/*
 * Posts home-page analytics events through StatisticsUtil. The public currentTab field is shared
 * state that callers set so reportTabScrolled can decide whether a vertical scroll gets reported.
 */
package com.baidu.duer.superapp.core.statistics;

import android.text.TextUtils;

import java.util.HashMap;

public class HomeStatistics {
    // 记录首页当前选中tab
    public static String currentTab = "";


    public static void reportDeviceSettingClicked() {
        StatisticsUtil.postAppServerEventSimple( "dueros://app_core/DeviceSettingClicked",
                null );
    }

    public static void reportTabDisplayed(String ext0) {
        HashMap< String, String > params = new HashMap<>();
        params.put( "ext0", ext0 );
        params.put( "XCategory", "首页横滑tab" );
        StatisticsUtil.postAppServerEventWithTags( "dueros://appserver/app_home/TabDisplayed",
                null, params );
    }

    public static void reportTabScrolled() {
        // Only the two tab titles compared here produce a scroll event. Any other value, including
        // the initial empty string, sends nothing, and TextUtils.equals handles a null currentTab
        // without throwing.
        if (TextUtils.equals( currentTab, "探索" ) || TextUtils.equals(currentTab, "推荐" )) {
            StatisticsUtil.postAppServerEventSimple("dueros://appserver/app_home/TabPageScrolledVertically",
                    null);
        }

    }

    public static void reportDeviceSettingEntryClicked( String ext0 ) {
        HashMap< String, String > params = new HashMap<>();
        params.put( "ext0", ext0 );
        params.put( "XCategory", "首页设备设置" );
        StatisticsUtil.sendAppServerLog( "dueros://appserver/app_home/ClickDeviceSetting",
                null, params,false );
    }

}
