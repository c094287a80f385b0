/*
 * Serializable entry for one danmaku item: reply id, portrait URL, comment text, liked flag and
 * like count, all set by the constructor.
 */
package com.baidu.duer.superapp.service.danmaku;

import java.io.Serializable;

public class DanmakuInfo implements Serializable {

    public DanmakuInfo(String replyId, String portraitUrl, String comment, boolean liked, long likeCount) {
        this.replyId = replyId;
        this.portraitUrl = portraitUrl;
        this.comment = comment;
        this.liked = liked;
        this.likeCount = likeCount;
    }

    public String replyId;
    public String portraitUrl;
    public String comment;
    public boolean liked;
    public long likeCount;

    /**
     * Prefixes Object's default class@hash text and lists every field except replyId, e.g.
     * ClassName@hash{portraitUrl='a', comment='hi', liked=true, likeCount=3}.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer("{");
        buffer.append("portraitUrl=").append("'").append(portraitUrl).append("'")
                .append(", comment='").append(comment).append("'").append(", liked=").append(liked)
                .append(", likeCount=").append(likeCount).append("}");
        return super.toString() + buffer.toString();
    }
}
