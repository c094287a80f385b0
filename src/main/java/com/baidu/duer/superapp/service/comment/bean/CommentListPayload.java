/*
 * Holds one page of comments with paging and display metadata, mapped from snake_case JSON keys by
 * fastjson. plus folds a later page into this object in place: scalar fields, detail and hotList
 * take the incoming values, while list items accumulate, so repeated calls build up every page
 * loaded so far.
 */
package com.baidu.duer.superapp.service.comment.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论信息
 */
public class CommentListPayload implements Serializable {
    /**
     * A freshly built payload has page 0, so plus accepts any incoming page above 0.
     */
    public int page;
    public int pageSize;
    public String sourceType;
    public String sourceToken;
    @JSONField(name = "is_show")
    public int isShow; //	是否显示评论入口
    @JSONField(name = "comment_count")
    public long commentCount;//	当前文章评论数量
    @JSONField(name = "is_over")
    public boolean isOver; // 是否已加载完最后一页数据
    public Comment detail; // 单评论信息
    @JSONField(name = "hot_list")
    public List<Comment> hotList; // 热评列表
    public List<ListItem> list; // 全部评论列表

    public static class ListItem implements Serializable {
        public Comment detail;
        @JSONField(name = "reply_list")
        public List<Comment> replyList;
    }

    public static class Comment implements Serializable {
        @JSONField(name = "reply_id")
        public String replyId;
        public String avatar;
        public String uname;
        public String content;
        @JSONField(name = "create_time")
        public String createTime;
        @JSONField(name = "like_count")
        public long likeCount;
        @JSONField(name = "dislike_count")
        public long dislikeCount;
        @JSONField(name = "reply_to_uname")
        public String replyToUname;
        @JSONField(name = "reply_count")
        public long replyCount;
        @JSONField(name = "is_uped")
        public boolean isUped;
        @JSONField(name = "is_author")
        public boolean isAuthor;
        @JSONField(name = "hot_level")
        public boolean hotLevel;
        @JSONField(name = "reply_to_comment")
        public ReplyToComment replyToComment;
    }

    public static class ReplyToComment implements Serializable {
        @JSONField(name = "reply_id")
        public String replyId;
        public String uname;
        public String content;
    }
    /**
     * Mutates this and returns it for chaining. Null input returns this unchanged. Example: if
     * this is at page 1 with 10 items and the incoming payload is page 2 with 10 items, the result
     * is page 2 with 20 items; passing page 2 again is then ignored.
     */
    public CommentListPayload plus(CommentListPayload dataList) {
        if (null == dataList) {
            return this;
        }
        // Pages that are equal to or older than the current one are dropped, so a repeated page
        // response does not duplicate items.
        if (dataList.page <= this.page) {
            return this;
        }
        // These fields are replaced rather than merged, so they reflect the latest page only; a
        // null incoming detail or hotList overwrites the existing value.
        this.page = dataList.page;
        this.pageSize = dataList.pageSize;
        this.sourceType = dataList.sourceType;
        this.sourceToken = dataList.sourceToken;
        this.isShow = dataList.isShow;
        this.commentCount = dataList.commentCount;
        this.isOver = dataList.isOver;
        this.detail = dataList.detail;
        this.hotList = dataList.hotList;
        // Incoming items are appended; if this.list is null, a new list holding them is created.
        if (null != dataList.list) {
            if (null == this.list) {
                // Copying the list means later additions here do not change dataList.list.
                this.list = new ArrayList<>(dataList.list);
            } else {
                this.list.addAll(dataList.list);
            }
        }
        return this;
    }

}
