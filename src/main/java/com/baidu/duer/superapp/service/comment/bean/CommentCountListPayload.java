/*
 * Deserialization target for per-resource comment counts; fastjson maps the snake_case keys
 * count_list and is_success onto the camelCase fields.
 */
package com.baidu.duer.superapp.service.comment.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 评论数列表
 */
public class CommentCountListPayload implements Serializable {

    @JSONField(name = "count_list")
    public List<CountInfo> countList;

    public static class CountInfo implements Serializable {
        public String resource; // 唯一id
        public long count; // 评论数量
        @JSONField(name = "is_success")
        public boolean isSuccess; // 是否成功
    }
}
