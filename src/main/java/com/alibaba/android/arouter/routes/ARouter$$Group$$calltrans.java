/*
 * Registers the "calltrans" group: four activity routes go into the supplied map, and two of them
 * declare typed parameters through a map from extra name to an integer type code passed to
 * RouteMeta.build.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.baidu.duer.oversea.calltrans.activity.CallRecordDetailActivity;
import com.baidu.duer.oversea.calltrans.activity.CallTranscriptionDetailsActivity;
import com.baidu.duer.oversea.calltrans.activity.CallTranscriptionListActivity;
import com.baidu.duer.oversea.calltrans.activity.CallTranscriptionSearchActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$calltrans implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The anonymous HashMap subclass fills the parameter-type table inline through an instance
    // initializer, so each loadInto call creates a new map; noteTitle, sessionId and searchKey all
    // get code 8, while position gets 3.
    atlas.put("/calltrans/CallRecordDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CallRecordDetailActivity.class, "/calltrans/callrecorddetailactivity", "calltrans", new HashMap<String, Integer>() {{put("noteTitle", 8); put("sessionId", 8); put("position", 3); put("searchKey", 8); }}, -1, -2147483648));
    // This entry declares the same four extras with the same codes as CallRecordDetailActivity,
    // but in a separate map instance.
    atlas.put("/calltrans/CallTranscriptionDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, CallTranscriptionDetailsActivity.class, "/calltrans/calltranscriptiondetailsactivity", "calltrans", new HashMap<String, Integer>() {{put("noteTitle", 8); put("sessionId", 8); put("position", 3); put("searchKey", 8); }}, -1, -2147483648));
    // Routes that declare no extras pass null rather than an empty map.
    atlas.put("/calltrans/CallTranscriptionListActivity", RouteMeta.build(RouteType.ACTIVITY, CallTranscriptionListActivity.class, "/calltrans/calltranscriptionlistactivity", "calltrans", null, -1, -2147483648));
    atlas.put("/calltrans/CallTranscriptionSearchActivity", RouteMeta.build(RouteType.ACTIVITY, CallTranscriptionSearchActivity.class, "/calltrans/calltranscriptionsearchactivity", "calltrans", null, -1, -2147483648));
  }
}
