/*
 * Fills ARouter's route table for group "album" with one activity route. The key keeps the path's
 * case, while the path stored in RouteMeta is lower-cased and carries no parameter types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.baidu.duer.superapp.album.PhoneAlbumSelectActivity;

import java.util.Map;

public class ARouter$$Group$$album implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/album/PhoneAlbumSelectActivity", RouteMeta.build(RouteType.ACTIVITY, PhoneAlbumSelectActivity.class, "/album/phonealbumselectactivity", "album", null, -1, -2147483648));
  }
}
