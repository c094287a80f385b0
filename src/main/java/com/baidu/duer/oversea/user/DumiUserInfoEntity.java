/*
 * Response entity that adds a DumiUserInfo payload, held in data, to what BaseEntity carries.
 */
package com.baidu.duer.oversea.user;

import com.baidu.duer.superapp.network.BaseEntity;
import com.baidu.duer.superapp.service.user.DumiUserInfo;

public class DumiUserInfoEntity extends BaseEntity {
    public DumiUserInfo data;
}
