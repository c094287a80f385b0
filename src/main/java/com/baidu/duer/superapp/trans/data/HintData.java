/*
 * Serializable value object for one translation hint, filled by HintParser from one payload entry.
 * The title, from and to fields come from the three '#'-separated parts of tagTitle, id comes from
 * id, and url comes from link with its scheme prefix removed.
 */
package com.baidu.duer.superapp.trans.data;

import java.io.Serializable;

public class HintData implements Serializable {
    private String id;
    private String title;
    private String from;
    private String to;
    /**
     * HintParser sets neither languageFlag nor isLeft, so parsed hints keep 0 and false.
     */
    private int languageFlag;
    private String url;
    private boolean isLeft;

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public int getLanguageFlag() {
        return languageFlag;
    }

    public String getTitle() {
        return title;
    }

    public String getTo() {
        return to;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguageFlag(int languageFlag) {
        this.languageFlag = languageFlag;
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
