/*
 * Models a hints response: a status code and message, plus a list of hints. Each hint ties a page
 * name to a banner title, a display time and typed items. The nested classes are inner, not
 * static, so each instance needs an enclosing one.
 */
package com.baidu.duer.superapp.core.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AsrHintsBean {
    public int status;
    public String message;
    public Data data;

    @Keep
    public class Data {
        public List<Hint> hints;

        @Keep
        public class Hint {
            public String pageName;
            public String bannerTitle;
            public List<HintItem> hintItems;
            public long displayTime;

            @Keep
            public class HintItem {
                public String type;
                public String item;
            }
        }
    }

}
