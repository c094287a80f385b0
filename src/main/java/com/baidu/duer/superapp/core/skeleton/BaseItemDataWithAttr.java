/*
 * Card item data that also carries the Module (id and attrs) it was parsed from; DataConverter
 * sets module after Skeleton parses the item.
 */
package com.baidu.duer.superapp.core.skeleton;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;

public class BaseItemDataWithAttr extends BaseItemData {
    public Module module;

    @Override
    public boolean isInvalid() {
        // Always false, so no item of this type is reported invalid.
        return false;
    }

    public static class Module implements Serializable {
        public String id;
        public Attrs attrs;
    }

    public static class Attrs implements Serializable {
        public String name;
        public String title;

        // 列表名称
        public String getReportLaber(){
            return title;
        }
    }
}
