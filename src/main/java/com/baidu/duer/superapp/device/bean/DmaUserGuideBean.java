/*
 * Holds a list of per-serial-number entries that record whether a guide should still be shown.
 * @Keep stops code shrinkers from removing or renaming these members.
 */
package com.baidu.duer.superapp.device.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class DmaUserGuideBean {

    public List<DmaItem> list;

    @Keep
    public static class DmaItem {

        public String sn;
        /**
         * The no-arg constructor leaves this true, so an entry whose flag is never set shows the
         * guide.
         */
        public Boolean isNeedShowGuide = true;

        public DmaItem() {
        }

        public DmaItem(String sn, Boolean isNeedShowGuide) {
            this.sn = sn;
            this.isNeedShowGuide = isNeedShowGuide;
        }
    }
}
