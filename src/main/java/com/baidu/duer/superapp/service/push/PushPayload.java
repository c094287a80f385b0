/*
 * Plain holder of a push message's int type and its content string.
 */
package com.baidu.duer.superapp.service.push;

/**
 * 推送的消息类型及内容
 */
public class PushPayload {
    public int type;
    public String content;
}
