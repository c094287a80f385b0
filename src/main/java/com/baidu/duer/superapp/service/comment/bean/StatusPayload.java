/*
 * Result of posting a comment: status code, reply id mapped from reply_id, and message.
 */
package com.baidu.duer.superapp.service.comment.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 评论管理
 */
public class StatusPayload implements Serializable {
    public int status; // 发表状态
    @JSONField(name = "reply_id")
    public String replyId;
    public String message; // 评论信息
}
