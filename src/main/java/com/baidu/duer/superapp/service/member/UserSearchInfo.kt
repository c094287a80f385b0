/*
 * A serializable user search record whose numeric IDs default to 0L and whose text fields default
 * to null until they are assigned.
 */
package com.baidu.duer.superapp.service.member

import java.io.Serializable

class UserSearchInfo : Serializable {

    // 用户ID
    var userId: Long = 0L

    // 用户令牌
    var uid: String? = null

    // 用户名称
    var name: String? = null

    // 用户头像
    var avatar: String? = null

    // 用户数字ID
    var dumiId: Long = 0L

}
