/*
 * Serializable user record for fastjson. Five fields map from snake_case JSON keys, while phone,
 * email and gender bind by their own names, and missing numbers stay 0.
 */
package com.baidu.duer.superapp.service.user;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DumiUserInfo implements Serializable {
    @JSONField(name = "user_id")
    public long userId;

    @JSONField(name = "user_name")
    public String userName;

    @JSONField(name = "nickname")
    public String nickName;

    @JSONField(name = "dumi_id")
    public long dumiId;

    @JSONField(name = "head_img")
    public String headImg;

    public String phone;
    public String email;
    public int gender;
}
