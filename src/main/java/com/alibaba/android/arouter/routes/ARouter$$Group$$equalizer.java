/*
 * Registers the "equalizer" group by putting a single activity route for EqualizerActivity under
 * "/equalizer/EqualizerActivity", with no declared parameter types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.baidu.duer.oversea.equalizer.EqualizerActivity;

import java.util.Map;

public class ARouter$$Group$$equalizer implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/equalizer/EqualizerActivity", RouteMeta.build(RouteType.ACTIVITY, EqualizerActivity.class, "/equalizer/equalizeractivity", "equalizer", null, -1, -2147483648));
  }
}
