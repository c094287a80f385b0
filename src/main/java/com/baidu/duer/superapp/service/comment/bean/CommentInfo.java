/*
 * Generic envelope pairing a header of namespace, name and version strings with a payload of any
 * type T.
 */
package com.baidu.duer.superapp.service.comment.bean;

import java.io.Serializable;

/**
 * 评论管理
 */
public class CommentInfo<T> implements Serializable {
    public Header header;
    public T payload;

    public static class Header implements Serializable {
        public String namespace;
        public String name;
        public String version;
    }
}
