/*
 * Serializable holder whose head image and user id fastjson maps from the keys head_img and
 * user_id.
 */
package com.baidu.duer.superapp.service.user;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SaiyaUserInfo implements Serializable {

    @JSONField(name = "head_img")
    public String headImg;

    @JSONField(name = "user_id")
    public long userId;
}
