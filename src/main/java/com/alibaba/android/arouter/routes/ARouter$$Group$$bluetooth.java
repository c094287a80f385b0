/*
 * Registers the "bluetooth" group by putting a single activity route for VoiceCommandActivity
 * under "/bluetooth/VoiceCommandActivity", with no declared parameter types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.baidu.duer.superapp.bt.VoiceCommandActivity;

import java.util.Map;

public class ARouter$$Group$$bluetooth implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/bluetooth/VoiceCommandActivity", RouteMeta.build(RouteType.ACTIVITY, VoiceCommandActivity.class, "/bluetooth/voicecommandactivity", "bluetooth", null, -1, -2147483648));
  }
}
