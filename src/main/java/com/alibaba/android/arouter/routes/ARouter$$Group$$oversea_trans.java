/*
 * Registers the "oversea_trans" group: four activity routes go into the supplied map under the
 * "/oversea_trans/" prefix, and only SelectLanguageActivity declares typed extras, through an
 * inline map from extra name to integer type code.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.baidu.duer.trans.AiTranslationActivity;
import com.baidu.duer.trans.MultiTranslationActivity;
import com.baidu.duer.trans.SelectLanguageActivity;
import com.baidu.duer.trans.SimultaneousInterpretationActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$oversea_trans implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group name keeps its underscore in both the key and the stored path; only the class-name
    // part is lowercased.
    atlas.put("/oversea_trans/AiTranslationActivity", RouteMeta.build(RouteType.ACTIVITY, AiTranslationActivity.class, "/oversea_trans/aitranslationactivity", "oversea_trans", null, -1, -2147483648));
    atlas.put("/oversea_trans/MultiTranslationActivity", RouteMeta.build(RouteType.ACTIVITY, MultiTranslationActivity.class, "/oversea_trans/multitranslationactivity", "oversea_trans", null, -1, -2147483648));
    // language_type and trans_type both map to type code 8, the same code that calltrans uses for
    // noteTitle. The map is built by an instance initializer, so a new one is created on every
    // loadInto call.
    atlas.put("/oversea_trans/SelectLanguageActivity", RouteMeta.build(RouteType.ACTIVITY, SelectLanguageActivity.class, "/oversea_trans/selectlanguageactivity", "oversea_trans", new HashMap<String, Integer>() {{put("language_type", 8); put("trans_type", 8); }}, -1, -2147483648));
    atlas.put("/oversea_trans/SimultaneousInterpretationActivity", RouteMeta.build(RouteType.ACTIVITY, SimultaneousInterpretationActivity.class, "/oversea_trans/simultaneousinterpretationactivity", "oversea_trans", null, -1, -2147483648));
  }
}
