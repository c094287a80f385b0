package com.baidu.duer.superapp.core.container.info;

/**
 * Corner sign of a tab (JSON in the tab's extra "cornerSign"): how it is drawn (renderInfo.type,
 * e.g. CLICKREMINDER) and what a tap does (actionInfo.type BOTHTTP / APPHIDE with its url).
 */
public class TabCornerSignInfo {
    public RenderInfo renderInfo;
    public ActionInfo actionInfo;

    public static class RenderInfo {
        public String type;
    }

    public static class ActionInfo {
        public String type;
        public String url;
    }
}
