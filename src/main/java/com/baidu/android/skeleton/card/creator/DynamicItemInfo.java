/*
 * Item data holding a constraint layout component parsed from the "layout" object of a card's
 * JSON.
 */
package com.baidu.android.skeleton.card.creator;

import com.baidu.android.prometheus.component.ConstraintLayoutComponent;
import com.baidu.android.skeleton.card.base.BaseItemData;

import dynamic.layout.component.parser.LayoutParser;

import org.json.JSONObject;

/**
 * @ClassName DynamicItemInfo
 */
public class DynamicItemInfo extends BaseItemData {

    public ConstraintLayoutComponent mLayout;
    /**
     * Returns null when the parser yields no component, so callers must skip such items; a missing
     * "layout" key passes null to the parser.
     */
    public static DynamicItemInfo parseFromJson(JSONObject json) {
        ConstraintLayoutComponent layout = LayoutParser.getInstance().parse(json.optJSONObject("layout"));
        if(layout == null) {
            return null;
        }
        DynamicItemInfo info = new DynamicItemInfo();
        info.mLayout = layout;
        return info;
    }
    @Override
    public boolean isInvalid() {
        // Always reports valid.
        return false;
    }

}
