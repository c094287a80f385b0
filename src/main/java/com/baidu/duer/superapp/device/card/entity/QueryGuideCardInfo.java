/*
 * Data for a query-guide card: a title and a list of suggested queries, each with an icon and a
 * text. isInvalid always returns false.
 */
package com.baidu.duer.superapp.device.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

public class QueryGuideCardInfo extends BaseItemData {
    public static class Query implements Serializable {
        public String icon;
        public String text;
    }

    public String title;
    public List<Query> querys;

    @Override
    public boolean isInvalid() {
        return false;
    }
}
