/*
 * Registers the "app" route group: loadInto fills a caller-supplied map from path string to
 * RouteMeta, with one entry per activity class in the main app packages. Each entry pairs a lookup
 * key with a RouteMeta.build call that takes the route type, target class, lowercased path, group
 * name, parameter types, priority and extra. The map passed in is the only state touched, so
 * calling loadInto again just overwrites the same ten keys with equal values.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.baidu.duer.superapp.MainActivity;
import com.baidu.duer.superapp.activity2.AboutActivity;
import com.baidu.duer.superapp.activity2.DeviceGuideActivity;
import com.baidu.duer.superapp.guide.LoginProtocolActivity;
import com.baidu.duer.superapp.login.LoginActivity;
import com.baidu.duer.superapp.settings.OverseaDmaSettingActivity;
import com.baidu.duer.superapp.settings.OverseaTwsSettingsActivity;
import com.baidu.duer.superapp.settings.OverseaTwsTapSettingsActivity;
import com.baidu.duer.superapp.test.DebugActivity;
import com.baidu.duer.superapp.user.UserCenterActivity;

import java.util.Map;

/**
 * Group loader for routes whose path begins with "/app/"; every RouteMeta.build call here passes
 * the group string "app", which matches that first path segment.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  /**
   * Adds ten activity routes to atlas through Map.put, so an entry already under the same key is
   * replaced, and a null atlas fails on the first put.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the class name's capitals while the path stored inside RouteMeta is all
    // lowercase; the map is looked up by key, so "/app/AboutActivity" is the spelling that matches
    // here. A null parameter-type map means no typed extras are declared, and -1 and -2147483648
    // (Integer.MIN_VALUE) fill the priority and extra arguments.
    atlas.put("/app/AboutActivity", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/app/aboutactivity", "app", null, -1, -2147483648));
    atlas.put("/app/DebugActivity", RouteMeta.build(RouteType.ACTIVITY, DebugActivity.class, "/app/debugactivity", "app", null, -1, -2147483648));
    atlas.put("/app/DeviceGuideActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceGuideActivity.class, "/app/deviceguideactivity", "app", null, -1, -2147483648));
    atlas.put("/app/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/loginactivity", "app", null, -1, -2147483648));
    atlas.put("/app/LoginProtocolActivity", RouteMeta.build(RouteType.ACTIVITY, LoginProtocolActivity.class, "/app/loginprotocolactivity", "app", null, -1, -2147483648));
    atlas.put("/app/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/mainactivity", "app", null, -1, -2147483648));
    atlas.put("/app/OverseaDmaSettingActivity", RouteMeta.build(RouteType.ACTIVITY, OverseaDmaSettingActivity.class, "/app/overseadmasettingactivity", "app", null, -1, -2147483648));
    atlas.put("/app/OverseaTwsSettingsActivity", RouteMeta.build(RouteType.ACTIVITY, OverseaTwsSettingsActivity.class, "/app/overseatwssettingsactivity", "app", null, -1, -2147483648));
    atlas.put("/app/OverseaTwsTapSettingsActivity", RouteMeta.build(RouteType.ACTIVITY, OverseaTwsTapSettingsActivity.class, "/app/overseatwstapsettingsactivity", "app", null, -1, -2147483648));
    atlas.put("/app/UserCenterActivity", RouteMeta.build(RouteType.ACTIVITY, UserCenterActivity.class, "/app/usercenteractivity", "app", null, -1, -2147483648));
  }
}
